package com.quavitro.messenger.account.fragments

import android.os.Looper
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quavitro.messenger.R
import com.quavitro.messenger.account.badges.ui.activities.BadgesActivity
import com.quavitro.messenger.account.edit.ui.activities.EditProfileActivity
import com.quavitro.messenger.account.legal.information.ui.activities.LegalInformationActivity
import com.quavitro.messenger.account.licences.ui.activities.LicensesActivity
import com.quavitro.messenger.account.maxchats.ui.activities.MaxChatsActivity
import com.quavitro.messenger.account.notification.preferences.ui.activities.NotificationPreferencesActivity
import com.quavitro.messenger.account.payments.ui.activities.PaymentHistoryActivity
import com.quavitro.messenger.account.support.ui.activities.SupportActivity
import com.quavitro.messenger.activities.QuaviTroMainActivity
import com.quavitro.messenger.canned_answers.ui.activities.CannedAnswersActivity
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.events.WebsiteEvents
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.stubs.backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The account tab as the main screen's profile tab shows it, in App, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountFragmentTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun theProfileTabRowsOpenTheirScreens() {
        var websites = false
        WebsiteEvents.Succeed::class.java.observeEvent { websites = true }
        signIn("expert@example.test", "expert-pass")
        AccountService().getAccount()
        waitUntil { websites }
        val main = Robolectric.buildActivity(QuaviTroMainActivity::class.java).setup().get()
        main.findViewById<BottomNavigationView>(R.id.main_navigation_view).selectedItemId = R.id.navigation_profile_item
        shadowOf(Looper.getMainLooper()).idle()

        mapOf(
            R.id.account_fragment_header to EditProfileActivity::class.java,
            R.id.account_fragment_badges_see_all to BadgesActivity::class.java,
            R.id.account_fragment_legal_information_parent to LegalInformationActivity::class.java,
            R.id.account_fragment_payments to PaymentHistoryActivity::class.java,
            R.id.account_fragment_notification_preferences to NotificationPreferencesActivity::class.java,
            R.id.account_fragment_max_chat_content to MaxChatsActivity::class.java,
            R.id.account_fragment_canned_answers_management to CannedAnswersActivity::class.java,
            R.id.account_fragment_support to SupportActivity::class.java,
            R.id.account_fragment_licences to LicensesActivity::class.java
        ).forEach { (row, screen) ->
            main.findViewById<View>(row).performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }
}
