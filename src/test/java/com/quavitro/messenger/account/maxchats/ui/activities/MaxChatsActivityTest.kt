/*
 * Checks the max-chats screen end to end. The setup signs in the expert account against the
 * backend that BackendRule serves, loads the account and waits for Profile to hold an operator id,
 * so the screen opens on a filled profile. The test reads the stored limit of three from the radio
 * buttons and taps the option for two. It then checks that the shared Profile and the backend's
 * user record both hold two.
 */
package com.quavitro.messenger.account.maxchats.ui.activities

import android.os.Looper
import android.widget.RadioButton
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.maxchats.services.MaxChatsService
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.tracking.initTrackingLibrary
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.extensions.maxChats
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
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MaxChatsActivityTest {

    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        initCoreServices(ApplicationProvider.getApplicationContext())
        initTrackingLibrary(ApplicationProvider.getApplicationContext(), JSONObject("{ \"app\": \"android\"}"))
        // MaxChatsService is pointed at the test endpoint before the screen is launched and calls
        // it.
        MaxChatsService.init(TEST_ENDPOINT)
        signIn("expert@example.test", "expert-pass")
        AccountService().getAccount()
        // Profile.instance is filled by the account load, which the test does not wait on
        // directly; an operator id of zero means the account has not arrived yet.
        waitUntil { Profile.instance.operatorId != 0 }
    }

    @Test
    fun choosingAnotherMaxChatsSavesItThroughTheBackend() {
        assertEquals(3, Profile.instance.maxChats)
        ActivityScenario.launch(MaxChatsActivity::class.java).onActivity { activity ->
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(activity.findViewById<RadioButton>(R.id.max_chats_fragment_radio_button_3).isChecked)
            activity.findViewById<RadioButton>(R.id.max_chats_fragment_radio_button_2).performClick()
            // The save does not complete within the click, so the wait stays inside onActivity
            // until Profile reflects the new limit.
            waitUntil { Profile.instance.maxChats == 2 }
        }
        assertEquals(2, Profile.instance.maxChats)
        // The backend record shows the choice reached the server, not just the local Profile.
        assertEquals(2, backend.backend.store.users.first { it.email == "expert@example.test" }.maxchat)
    }
}
