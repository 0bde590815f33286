/*
 * Checks the notification preferences screen against the backend that BackendRule serves. The
 * setup signs in, loads the account and waits for an operator id, which the test uses to fetch
 * that operator's stored preference map. The map is edited before launch so the screen reads the
 * change, and it is read again after a toggle to see what was saved. The contract switch covers
 * more than one key: turning it off must set both of its mobile keys to zero while the email key
 * of the same kind stays at one.
 */
package com.quavitro.messenger.account.notification.preferences.ui.activities

import android.os.Looper
import androidx.appcompat.widget.SwitchCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.notification.preferences.services.NotificationPreferencesService
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.tracking.initTrackingLibrary
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.stubs.backend.BackendAccount
import com.quavitro.messenger.stubs.backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationPreferencesActivityTest {

    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        initCoreServices(ApplicationProvider.getApplicationContext())
        initTrackingLibrary(ApplicationProvider.getApplicationContext(), JSONObject("{ \"app\": \"android\"}"))
        NotificationPreferencesService.init(TEST_ENDPOINT)
        signIn("expert@example.test", "expert-pass")
        AccountService().getAccount()
        waitUntil { Profile.instance.operatorId != 0 }
    }

    @Test
    fun showsTheStoredPreferencesAndSavesAToggleOfASharedSwitch() {
        // The backend serves this same map, so a write here changes what the screen loads and a
        // later read shows what it saved.
        val stored = BackendAccount.preferencesOf(backend.backend.store, Profile.instance.operatorId)
        // The badge switch stands for two keys: it is on only when both are.
        stored["email.badge.upgraded"] = 0
        ActivityScenario.launch(NotificationPreferencesActivity::class.java).onActivity { activity ->
            val contracts = activity.findViewById<SwitchCompat>(R.id.notification_preferences_mobile_application_accepted_refused)
            // The contract switch turning on shows that the preferences have loaded, so the other
            // switches are checked only after that.
            waitUntil { contracts.isChecked }
            // Off because one of its two keys was set to zero above, while the other stays on.
            assertFalse(activity.findViewById<SwitchCompat>(R.id.notification_preferences_email_badge).isChecked)
            assertTrue(activity.findViewById<SwitchCompat>(R.id.notification_preferences_mobile_publication_liked).isChecked)

            contracts.performClick()
            // Both keys of the contract switch must reach zero; waiting on only one would pass on
            // a partial save.
            waitUntil { stored["mobile.contract.approved"] == 0 && stored["mobile.contract.declined"] == 0 }
            // Lets the work posted after the save finish on the main looper before the scenario
            // closes.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(0, stored["mobile.contract.approved"])
        assertEquals(0, stored["mobile.contract.declined"])
        // The email contract key is not tied to the mobile switch, so it keeps its value of one.
        assertEquals(1, stored["email.contract.approved"])
    }
}
