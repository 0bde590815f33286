/*
 * Robolectric tests that sign a user in, build the main activity, switch its bottom navigation to
 * the profile tab, then drive that tab's rows, switches, badge events and rewards component. Each
 * test checks one of three outcomes: which activity was started, which preference was written, or
 * what the backend rule's store now holds. profileTab assigns the activity controller, and with
 * connect also the service controller, and tearDown later takes both down. Waits are done by
 * waitUntil polling flags that event observers set, so each observer is registered before the call
 * that fires its event.
 */
package com.quavitro.messenger.account.fragments

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.quavitro.messenger.account.badges.ui.activities.BadgesDetailActivity
import com.quavitro.messenger.account.badges.ui.events.ClickOnBadgeEvent
import com.quavitro.messenger.account.badges.ui.events.From
import com.quavitro.messenger.account.badges.ui.utils.BadgesService
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.rewards.services.models.Reward
import com.quavitro.messenger.core.rewards.ui.activities.RewardsActivity
import com.quavitro.messenger.core.rewards.ui.components.RewardsComponent
import java.net.URL
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quavitro.messenger.R
import com.quavitro.messenger.account.components.AvailabilitySwitch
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
import com.quavitro.messenger.core.preferences.getPreference
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.events.WebsiteEvents
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.utils.network.NetworkManager
import com.quavitro.messenger.core.utils.network.event.XmppConnectedEvent
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.services.QuaviTroConversationService
import com.quavitro.messenger.stubs.backend.BackendRule
import com.quavitro.messenger.stubs.chat.ChatRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController

/** The account tab as the main screen's profile tab shows it, in App, against the backend and chat stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AccountFragmentTest {

    /**
     * Built as a plain field rather than as a rule, so that the chat rule can be given it and the
     * chain below can order the two.
     */
    private val backend = BackendRule()
    private val chat = ChatRule(backend)

    /**
     * The chain starts backend before chat and closes them in reverse, so the chat server never
     * runs without the backend it was built on.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(chat)

    /**
     * Assigned only in profileTab; every test here calls it, and tearDown would throw on an
     * unassigned lateinit if one did not.
     */
    private lateinit var controller: ActivityController<QuaviTroMainActivity>
    /**
     * Stays null unless profileTab ran with connect, so tearDown destroys a service only for the
     * tests that started one.
     */
    private var service: ServiceController<QuaviTroConversationService>? = null

    @After
    fun tearDown() {
        // Walks the activity down its lifecycle in order, so the tab's fragment and views are
        // released before the next test builds a new activity.
        controller.pause().stop().destroy()
        service?.destroy()
        // Waiting until the status leaves CONNECTED keeps the next test's connection wait from
        // being satisfied by this test's connection.
        waitUntil { NetworkManager.status != NetworkManager.Status.CONNECTED }
    }

    /** The main screen of the signed-in user, on its profile tab; with `connect`, the chat service that it started runs. */
    private fun profileTab(email: String, password: String, connect: Boolean = false): QuaviTroMainActivity {
        // Flag set from the observer below; the observer is registered before getAccount so the
        // success event cannot fire unseen.
        var websites = false
        WebsiteEvents.Succeed::class.java.observeEvent { websites = true }
        signIn(email, password)
        AccountService().getAccount()
        waitUntil { websites }
        // setup() drives the activity through create, start and resume, so its views exist before
        // the tab is switched.
        controller = Robolectric.buildActivity(QuaviTroMainActivity::class.java).setup()
        val main = controller.get()
        if (connect) {
            var connected = false
            // The OR keeps the flag true once any event reports connected, so a later disconnected
            // event does not undo the wait.
            XmppConnectedEvent::class.java.observeEvent { connected = connected || it.connected }
            // Start flags 0 and start id 1; the service is kept so tearDown can destroy it.
            service = Robolectric.buildService(QuaviTroConversationService::class.java).create().startCommand(0, 1)
            waitUntil { connected }
        }
        // Selecting the item only queues the fragment switch; idling the main looper on the next
        // line runs it so the profile tab's views can be found.
        main.findViewById<BottomNavigationView>(R.id.main_navigation_view).selectedItemId = R.id.navigation_profile_item
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /**
     * The tests read and click the inner switch that AvailabilitySwitch returns, since its checked
     * and enabled state is what they assert.
     */
    private fun QuaviTroMainActivity.availability(id: Int) = findViewById<AvailabilitySwitch>(id).getSwitch()

    @Test
    fun theProfileTabRowsOpenTheirScreens() {
        // nextStartedActivity pops the oldest recorded start, so each click is checked against the
        // activity it started, in map order, and nothing is left over for the next row.
        val main = profileTab("expert@example.test", "expert-pass")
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
            // The component is non-null only for an explicit intent; an implicit one would fail
            // here with a null pointer.
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun anAvailabilitySwitchReachesThePlatformAndTheStateReadAgainShows() {
        // Connected because the availability switches are checked while the chat service runs.
        val main = profileTab("operator@example.test", "operator-pass", connect = true)
        val chatSwitch = main.availability(R.id.account_fragment_chat_availability_switch)
        val videoSwitch = main.availability(R.id.account_fragment_video_availability_switch)
        // The seed's operator: chat on (busy, as offline), video off
        waitUntil { chatSwitch.isEnabled && chatSwitch.isChecked }
        assertTrue(videoSwitch.isEnabled && !videoSwitch.isChecked)

        chatSwitch.performClick()
        // The operator is found by its chat id, and its channel map is read directly to see what
        // the click reached.
        val operator = backend.backend.store.users.first { it.jid == "operator@localhost" }
        // The click reaches the store asynchronously, so the test waits before asserting that the
        // chat channel was turned off.
        waitUntil { !operator.channels.getValue("chat").isEnabled }
        assertFalse(operator.channels.getValue("chat").isEnabled)

        // A change made on the chat server side must reach the tab: video turns on while chat
        // stays off as the click left it.
        chat.server.switchAvailability(operator, "video", true)
        waitUntil { videoSwitch.isChecked }
        assertTrue(videoSwitch.isChecked)
        assertFalse(chatSwitch.isChecked)
    }

    @Test
    fun theCannedAnswersSwitchTurnsTheSuggestionsOff() {
        val main = profileTab("expert@example.test", "expert-pass")
        // The switch starts checked for this user.
        val switch = main.findViewById<SwitchCompat>(R.id.account_fragment_canned_answers_switch)
        assertTrue(switch.isChecked)
        switch.performClick()
        // The default true is returned only when the key was never written, so reading false
        // proves that the click stored the new value.
        assertFalse(getPreference(main.getString(R.string.intent_key_activate_canned_answer), true))
    }

    @Test
    fun theNightModeSwitchTurnsNightModeOnForTheScreens() {
        val main = profileTab("expert@example.test", "expert-pass")
        val switch = main.findViewById<SwitchCompat>(R.id.account_fragment_night_mode_switch)
        // The night mode switch starts off for this user.
        assertFalse(switch.isChecked)
        switch.performClick()
        // Here the default is false, so a true result can only come from the click writing the
        // preference.
        assertTrue(getPreference(main.getString(R.string.intent_key_activate_night_mode), false))
    }

    @Test
    fun anOperatorHasNoLegalInformationRow() {
        val main = profileTab("operator@example.test", "operator-pass")
        // GONE rather than INVISIBLE, so the row takes no space in the operator's tab.
        assertEquals(View.GONE, main.findViewById<View>(R.id.account_fragment_legal_information_parent).visibility)
    }

    @Test
    fun aBadgeTapInTheTabOpensOneDetailAndTheGridsTapsAreLeftToTheGrid() {
        val main = profileTab("expert@example.test", "expert-pass")
        // Badges arrive with the account load, so the test waits for at least one before indexing
        // badges[0].
        waitUntil { Profile.instance.badges.isNotEmpty() }
        // The tab starts the badges service each time its view is made: one service, started twice
        val badgesService = Robolectric.buildService(BadgesService::class.java).create()
        // Start ids 0 and 1 on the same created service match the comment above: one service, two
        // starts.
        repeat(2) { badgesService.startCommand(0, it) }
        val app = shadowOf(main.application)
        // Idles the main looper, then drains every start recorded by the application shadow until
        // the first null, and counts those aimed at the badge detail screen.
        fun detailsOpened() = shadowOf(Looper.getMainLooper()).idle().let { generateSequence { app.nextStartedActivity }.count { it.component?.className == BadgesDetailActivity::class.java.name } }
        // The first call drains starts left over from setup, so the counts below see only the
        // events sent after it.
        detailsOpened()

        sendEvent(ClickOnBadgeEvent(Profile.instance.badges[0], From.LIST))
        // A LIST tap opens exactly one detail, so a second listener reacting to the same event
        // would show up here as 2.
        assertEquals(1, detailsOpened())
        sendEvent(ClickOnBadgeEvent(Profile.instance.badges[0], From.GRID))
        // The same badge sent as a GRID tap opens no detail from here, which leaves handling of
        // grid taps to the grid.
        assertEquals(0, detailsOpened())
    }

    @Test
    fun theTabsRewardsSeeAllOpensTheRewardsAndAComponentThatDoesNotAskShowsNoLink() {
        val main = profileTab("expert@example.test", "expert-pass")
        // One reward with an image under the test endpoint; the list is later compared whole with
        // the extra the rewards screen receives.
        val rewards = arrayListOf(Reward("first-sale", "First sale", URL("$TEST_ENDPOINT/files/rewards/first-sale.png"), 2))
        main.findViewById<RewardsComponent>(R.id.account_fragment_rewards_component).setRewards(rewards)
        val seeAll = main.findViewById<View>(R.id.rewards_component_header_see_all_button)
        // Visible and enabled once rewards are set on the tab's component.
        assertTrue(seeAll.isShown && seeAll.isEnabled)
        seeAll.performClick()
        val opened = shadowOf(main.application).nextStartedActivity
        assertEquals(RewardsActivity::class.java.name, opened.component!!.className)
        // The whole list passes through the intent as a parcelable list and must compare equal to
        // what was set.
        assertEquals(rewards, opened.getParcelableArrayListExtra<Reward>(RewardsActivity.EXTRA_REWARDS))

        // A component built in code, with no layout attributes, is the one that does not ask for a
        // link.
        val plain = RewardsComponent(main)
        // Measuring with an exact width of 1080 and an unspecified height lays the view out, so
        // its header button's visibility can be checked.
        plain.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        assertEquals(View.GONE, plain.findViewById<View>(R.id.rewards_component_header_see_all_button).visibility)
    }

    @Test
    fun anOperatorsHeaderShowsTheirNameAndNoConversationCountWithoutAScore() {
        val main = profileTab("operator@example.test", "operator-pass")
        // The name comes from the account load for this user.
        assertEquals("Omar Bensaid", main.findViewById<TextView>(R.id.profile_full_name).text.toString())
        // With no score the conversation count label is GONE, so it takes no space in the header.
        assertEquals(View.GONE, main.findViewById<View>(R.id.profile_conversation_count_label).visibility)
    }
}
