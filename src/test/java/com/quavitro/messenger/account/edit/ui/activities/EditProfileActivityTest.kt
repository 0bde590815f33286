/*
 * Robolectric test against the stub backend. It signs in an expert, loads the account, then edits
 * the city and description in EditProfileActivity and submits. It checks that the form starts with
 * the stored city, that the screen finishes, and that the backend's user record and the local
 * Profile both hold the new values.
 */
package com.quavitro.messenger.account.edit.ui.activities

import android.widget.Button
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.edit.services.EditProfileService
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.components.form.TextInputLayout
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.tracking.initTrackingLibrary
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.extensions.getCity
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.stubs.backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditProfileActivityTest {

    @get:Rule
    val backend = BackendRule()

    /**
     * Runs before each test: services must be initialised and Profile.instance filled before the
     * activity reads the profile.
     */
    @Before
    fun setUp() {
        initCoreServices(ApplicationProvider.getApplicationContext())
        initTrackingLibrary(ApplicationProvider.getApplicationContext(), JSONObject("{ \"app\": \"android\"}"))
        EditProfileService.init(TEST_ENDPOINT)
        signIn("expert@example.test", "expert-pass")
        AccountService().getAccount()
        waitUntil { Profile.instance.operatorId != 0 }
    }

    @Test
    fun savingTheEditedFieldsUpdatesTheUserAndClosesTheScreen() {
        // The backend's own stored record, read again after the scenario so that the saved values
        // can be checked on it.
        val user = backend.backend.store.users.first { it.email == "expert@example.test" }
        ActivityScenario.launch(EditProfileActivity::class.java).onActivity { activity ->
            val city = activity.findViewById<TextInputLayout>(R.id.edit_profile_fragment_city)
            assertEquals(user.city, city.text)
            city.text = "Lyon"
            activity.findViewById<TextInputLayout>(R.id.edit_profile_fragment_description).text = "Road bikes only."
            activity.findViewById<Button>(com.quavitro.messenger.core.R.id.submit_button).performClick()
            // The test expects the screen to finish only after saving, so this waits for the save
            // to complete.
            waitUntil { activity.isFinishing }
            assertTrue(activity.isFinishing)
        }
        // Checked after the scenario, on both the backend's record and the local profile, so both
        // update paths are covered.
        assertEquals("Lyon", user.city)
        assertEquals("Road bikes only.", user.description)
        assertEquals("Lyon", Profile.instance.getCity())
    }
}
