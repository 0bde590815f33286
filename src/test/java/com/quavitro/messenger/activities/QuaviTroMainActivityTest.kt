/*
 * Drives the main screen through Robolectric against the backend and the chat server of ChatRule,
 * chained so that the backend wraps the chat rule built from it. Each test signs in through start,
 * which waits for the websites event and then builds and sets up the activity. connect then runs
 * the conversation service by hand and waits for an XMPP connection. The tests cover the tabs per
 * role, logout, a conversation arriving from the chat server, the tablet pane, a lost network, a
 * second session of the same user and a notification tap. tearDown closes the screen and service
 * and waits for the network status to leave CONNECTED.
 */
package com.quavitro.messenger.activities

import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quavitro.messenger.App
import com.quavitro.messenger.R
import com.quavitro.messenger.conversation.ui.activities.ConversationActivity
import com.quavitro.messenger.conversation.ui.dialog.ConnectionConflictDialog
import com.quavitro.messenger.conversation.ui.fragments.ConversationFragment
import com.quavitro.messenger.core.conversation.services.events.ConversationOpen
import com.quavitro.messenger.core.conversation.ui.models.UIConversation
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.events.WebsiteEvents
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.utils.network.NetworkManager
import com.quavitro.messenger.core.utils.network.event.XmppConnectedEvent
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.login.activities.LoginActivity
import com.quavitro.messenger.notification.services.models.PushNotification
import com.quavitro.messenger.services.QuaviTroConversationService
import com.quavitro.messenger.stubs.backend.BackendRule
import com.quavitro.messenger.stubs.chat.ChatRule
import com.quavitro.messenger.stubs.chat.ChatServer
import java.net.InetAddress
import org.jivesoftware.smack.ConnectionConfiguration
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.jxmpp.jid.parts.Resourcepart
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config

/** The main screen, in App, against the backend and chat stand-ins. */
@RunWith(RobolectricTestRunner::class)
class QuaviTroMainActivityTest {

    /**
     * Plain fields rather than separate rules, so that the RuleChain below fixes their order: chat
     * is built on backend and runs inside it.
     */
    private val backend = BackendRule()
    private val chat = ChatRule(backend)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(chat)

    /**
     * Set by start and reused to log a second client in as the same user.
     */
    private lateinit var token: String
    private lateinit var controller: ActivityController<QuaviTroMainActivity>
    /**
     * Stays null unless connect ran, so tearDown destroys the service only in tests that started
     * it.
     */
    private var service: ServiceController<QuaviTroConversationService>? = null

    /** Closes the screen and the chat service as the system does, and lets the service's disconnection arrive. */
    @After
    fun tearDown() {
        // The isInitialized check covers a test that fails before start has built the screen.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        service?.destroy()
        // NetworkManager.status is read across tests, so each test waits here for the service's
        // disconnection to reach it before the next one begins.
        waitUntil { NetworkManager.status != NetworkManager.Status.CONNECTED }
    }

    private fun start(email: String, password: String, intent: Intent? = null): QuaviTroMainActivity {
        // The observer is registered before signIn, so a Succeed event sent during the account
        // load is not missed.
        var websites = false
        WebsiteEvents.Succeed::class.java.observeEvent { websites = true }
        token = signIn(email, password)
        AccountService().getAccount()
        waitUntil { websites }
        // setup runs create, start and resume, so the returned screen is visible and has already
        // asked for its services.
        controller = Robolectric.buildActivity(QuaviTroMainActivity::class.java, intent).setup()
        return controller.get()
    }

    /** Runs the chat service that the main screen started, as the system does, until it is connected. */
    private fun QuaviTroMainActivity.connect() = apply {
        var connected = false
        // Once any event reports a connection, connected stays true, so a later event with false
        // does not undo it.
        XmppConnectedEvent::class.java.observeEvent { connected = connected || it.connected }
        // Robolectric records services that an activity starts but does not run them, so the
        // service is built and started here with flags 0 and start id 1.
        service = Robolectric.buildService(QuaviTroConversationService::class.java).create().startCommand(0, 1)
        waitUntil { connected }
    }

    private val QuaviTroMainActivity.tabs get() = findViewById<BottomNavigationView>(R.id.main_navigation_view)

    @Test
    fun expertHasFourTabsSwitchesThemAndTheChatServiceStarts() {
        val main = start("expert@example.test", "expert-pass")
        // The expert account gets four tabs, where the operator test below sees three.
        assertEquals(4, main.tabs.menu.size())
        assertTrue(App.authenticated)
        // generateSequence drains the recorded started services until it gets null, so the check
        // finds the conversation service wherever it sits among them.
        assertTrue(generateSequence { shadowOf(main).nextStartedService }.any { it.component!!.className == QuaviTroConversationService::class.java.name })

        main.tabs.selectedItemId = R.id.navigation_activity_item
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Only fragments in main_activity_content that are not hidden count, so exactly one
        // visible fragment must remain after the switch.
        val shown = main.supportFragmentManager.fragments.filter { it.id == R.id.main_activity_content && !it.isHidden }
        assertEquals(listOf("ActivityFragment"), shown.map { it.javaClass.simpleName })
    }

    @Test
    fun operatorHasNoFeedTabAndLogoutReturnsToTheLogin() {
        val main = start("operator@example.test", "operator-pass")
        assertEquals(3, main.tabs.menu.size())

        main.findViewById<View>(R.id.account_fragment_logout).performClick()
        // Logout completes after the click returns, and the screen finishing marks its end.
        waitUntil { main.isFinishing }
        assertFalse(App.authenticated)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // The state arrives as an enum ordinal; the default of -1 makes a missing extra fail.
        assertEquals(LoginActivity.State.LOGOUT.ordinal, next.getIntExtra(LoginActivity.STATE_EXTRA, -1))
    }

    @Test
    fun aVisitorsConversationBadgesTheChatsTabAndOpensFromItsNotificationOrTheList() {
        val main = start("operator@example.test", "operator-pass").connect()
        // The chat server starts conv-1 for the operator's account, which the badge below must
        // count as one.
        chat.server.startConversation("operator@localhost", "conv-1", "vuid-1", 12, 42)
        val badge = main.findViewById<TextView>(R.id.bottom_navigation_conversation_badge)
        waitUntil { badge.visibility == View.VISIBLE }
        assertEquals("1", badge.text.toString())

        // Each call waits for the next started activity, checks that it is the conversation screen
        // and returns its open event; reading it also removes it, so one call serves one start.
        val opened = {
            waitUntil { shadowOf(main).peekNextStartedActivity() != null }
            val next = shadowOf(main).nextStartedActivity
            assertEquals(ConversationActivity::class.java.name, next.component!!.className)
            next.getParcelableExtra<ConversationOpen>("ConversationActivity.OPEN_EVENT_EXTRA")!!
        }
        val notifications = shadowOf(main.getSystemService(NotificationManager::class.java))
        waitUntil { notifications.getNotification("conv-1", PushNotification.Type.CONVERSATIONS.id) != null }
        // The notification's content intent is delivered as a new intent to the running screen, as
        // a tap does while the screen is open.
        controller.newIntent(shadowOf(notifications.getNotification("conv-1", PushNotification.Type.CONVERSATIONS.id).contentIntent).savedIntent)
        // The open event records that this conversation came from the notification.
        assertTrue(opened().fromNotif)

        val list = main.findViewById<RecyclerView>(R.id.conversation_list_fragment_recycler)
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        // The second opened() reads the start caused by this click, since the first call already
        // removed the one from the notification.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("conv-1", opened().uiConversation.id)
    }

    @Test
    @Config(qualifiers = "sw720dp")
    fun onATabletTheConversationOpensInTheRightPane() {
        val main = start("operator@example.test", "operator-pass").connect()
        chat.server.startConversation("operator@localhost", "conv-1", "vuid-1", 12, 42)
        // Looks up the fragment in the right-hand container that the sw720dp layout provides.
        val pane = { main.supportFragmentManager.findFragmentById(R.id.conversation_list_fragment_right_container) }
        waitUntil { pane() != null }
        assertEquals("conv-1", (pane() as ConversationFragment).requireArguments()
            .getParcelable<UIConversation>("ConversationFragment.UI_CONVERSATION_EXTRA")!!.id)
        // On the tablet no activity is started, because the conversation opens within the same
        // screen.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun aLostNetworkShowsTheBanner() {
        val main = start("operator@example.test", "operator-pass").connect()
        // The device loses its network, and the chat connection with it
        shadowOf(main.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        main.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        chat.server.stop()
        val banner = main.findViewById<TextView>(R.id.network_banner)
        waitUntil { banner.visibility == View.VISIBLE }
        // The banner must show the no-internet text specifically, not just be visible.
        assertEquals(main.getString(R.string.global_banner_no_internet_connection), banner.text.toString())
    }

    @Test
    fun anotherSessionOfTheUserShowsTheConnectionConflictDialog() {
        val main = start("operator@example.test", "operator-pass").connect()
        // A second client logs in as the same operator with the same token and the operators
        // resource, so the app's session meets another connection of its own user.
        XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain("localhost")
            .setHostAddress(InetAddress.getLoopbackAddress()).setPort(ChatServer.PORT)
            .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build())
            .apply { connect(); login("operator", token, Resourcepart.from("operators")) }
        waitUntil { main.supportFragmentManager.findFragmentByTag(ConnectionConflictDialog.TAG) != null }
        assertTrue((main.supportFragmentManager.findFragmentByTag(ConnectionConflictDialog.TAG) as ConnectionConflictDialog).isShowing)
    }

    @Test
    fun aSatisfactionNotificationTapOpensTheActivityTab() {
        // The push carried in the launch intent must select the activity tab when the screen is
        // created.
        val push = PushNotification(null, "New rating", null, PushNotification.Type.STATS_SATISFACTION)
        val main = start("expert@example.test", "expert-pass", Intent().putExtra("NotificationService_PUSH_NOTIFICATION_INTENT", push))
        assertEquals(R.id.navigation_activity_item, main.tabs.selectedItemId)

        // With the screen open, the tap comes as a new intent
        main.tabs.selectedItemId = R.id.navigation_conversation_item
        controller.newIntent(Intent().putExtra("NotificationService_PUSH_NOTIFICATION_INTENT", push))
        // The chats tab was selected just before, so this passes only if the new intent moved the
        // selection back.
        assertEquals(R.id.navigation_activity_item, main.tabs.selectedItemId)
    }
}
