/*
 * Checks the support screen. Tapping the help centre entry must start an ACTION_VIEW intent whose
 * link is built from the test endpoint and the access token returned by signIn. Tapping the crash
 * report switch must store false under its preference key. The setup runs inside the test so that
 * the returned token can be kept for the expected link.
 */
package com.quavitro.messenger.account.support.ui.activities

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.help.services.HelpCenterService
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.tracking.initTrackingLibrary
import com.quavitro.messenger.core.preferences.getPreference
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.stubs.backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SupportActivityTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun theHelpCentreOpensWithTheTokenAndTheCrashReportSwitchIsSaved() {
        initCoreServices(ApplicationProvider.getApplicationContext())
        initTrackingLibrary(ApplicationProvider.getApplicationContext(), JSONObject("{ \"app\": \"android\"}"))
        HelpCenterService.init(TEST_ENDPOINT)
        val token = signIn("expert@example.test", "expert-pass")
        ActivityScenario.launch(SupportActivity::class.java).onActivity { activity ->
            activity.findViewById<View>(R.id.support_help_center).performClick()
            val opened = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, opened.action)
            // An exact match, so the token must appear unchanged as the access_token parameter,
            // with nothing else appended.
            assertEquals("$TEST_ENDPOINT/connectors/zendesk/token?access_token=$token", opened.data.toString())

            activity.findViewById<SwitchCompat>(R.id.support_send_crash_switch).performClick()
            // Reading with a default of true means the check fails if the click writes nothing;
            // only a stored false passes.
            assertFalse(getPreference(activity.getString(R.string.pref_key_send_crash_report), true))
        }
    }
}
