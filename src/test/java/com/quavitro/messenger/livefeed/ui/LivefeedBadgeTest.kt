/*
 * Checks the main screen's live feed badge. Backend and chat servers start in a chain, and the
 * test signs in and waits for the account's websites before building the main activity. It builds
 * the conversation service from the intent the activity started and waits for an XMPP connection.
 * It then pushes a publication announcement over chat: the badge must appear, and tapping the
 * see-news banner must hide it again.
 */
package com.quavitro.messenger.livefeed.ui

import android.view.View
import com.quavitro.messenger.R
import com.quavitro.messenger.activities.QuaviTroMainActivity
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.events.WebsiteEvents
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.utils.network.event.XmppConnectedEvent
import com.quavitro.messenger.core.waitDrawn
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.services.QuaviTroConversationService
import com.quavitro.messenger.stubs.backend.BackendLivefeed
import com.quavitro.messenger.stubs.backend.BackendRule
import com.quavitro.messenger.stubs.chat.ChatRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main screen's feed tab, in App, against the backend and chat stand-ins. */
@RunWith(RobolectricTestRunner::class)
class LivefeedBadgeTest {

    private val backend = BackendRule()
    /**
     * The chat server is built on the backend rule it depends on.
     */
    private val chat = ChatRule(backend)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(chat)

    @Test
    fun aPublicationAnnouncedOverXmppShowsTheFeedTabsBadgeUntilTheFeedIsRefreshed() {
        var websites = false
        var connected = false
        // Observers are registered before signing in, so events sent during sign-in and account
        // loading are caught.
        WebsiteEvents.Succeed::class.java.observeEvent { websites = true }
        // Latches: once any event reports a connection, a later disconnect event does not reset
        // the flag.
        XmppConnectedEvent::class.java.observeEvent { connected = connected || it.connected }
        signIn("expert@example.test", "expert-pass")
        AccountService().getAccount()
        waitUntil { websites }
        val main = Robolectric.buildActivity(QuaviTroMainActivity::class.java).setup().get()
        // Robolectric records but does not run the service the main screen starts, so it is built
        // from that intent and started by hand.
        val service = Robolectric.buildService(QuaviTroConversationService::class.java, shadowOf(main).nextStartedService).create().startCommand(0, 1)
        // Until the XMPP connection is up the pushed message could not reach the app, so the badge
        // is only checked after it.
        waitDrawn { connected }
        val badge = main.findViewById<View>(R.id.bottom_navigation_livefeed_badge)
        assertEquals(View.GONE, badge.visibility)

        val feedId = BackendLivefeed.of(backend.backend.store).feeds[0].id
        // The pushed body is the command text followed by JSON naming publication 300, its type
        // and the first feed's id.
        chat.server.push("expert@localhost", "!users.publication.created {\"id\":\"300\",\"type\":\"post\",\"feedId\":\"$feedId\"}")
        waitDrawn { badge.visibility == View.VISIBLE }
        // The banner lives in the live feed module's resources, not the app's.
        main.findViewById<View>(com.quavitro.messenger.livefeed.R.id.livefeed_see_news_text).performClick()
        waitDrawn { badge.visibility == View.GONE }
        // Destroying the service ends what it started, so its connection does not outlive the
        // test.
        service.destroy()
    }
}
