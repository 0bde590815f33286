/*
 * A single test that sets up core services and tracking, launches the licenses screen and checks
 * its container: four entries, the first titled Retrofit, with text beginning at that library's
 * repository link.
 */
package com.quavitro.messenger.account.licences.ui.activities

import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.account.R
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.tracking.initTrackingLibrary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LicensesActivityTest {

    @Test
    fun listsEveryLicenseOfTheRawFileWithItsLinks() {
        initCoreServices(ApplicationProvider.getApplicationContext())
        initTrackingLibrary(ApplicationProvider.getApplicationContext(), JSONObject("{ \"app\": \"android\"}"))
        ActivityScenario.launch(LicensesActivity::class.java).onActivity { activity ->
            val container = activity.findViewById<LinearLayout>(R.id.licenses_container)
            // One child per license in the raw file, so this count changes with the file.
            assertEquals(4, container.childCount)
            val first = container.getChildAt(0)
            assertEquals("Retrofit", first.findViewById<TextView>(R.id.license_item_title).text.toString())
            assertTrue(first.findViewById<TextView>(R.id.license_item_text).text.startsWith("https://github.com/square/retrofit"))
        }
    }
}
