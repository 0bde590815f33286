/*
 * Runs ConversationService under Robolectric against a local backend, chat server and mirroring
 * server. They are chained so the backend starts first and stops last. setUp initialises the
 * modules, registers the observers that keep connected and conversations up to date, signs the
 * operator in, waits for that profile and starts the service; tearDown destroys the service and
 * waits for the disconnect. Tests make the servers act as visitors or as the platform, send app
 * events on the event bus, and wait on the observed list, on the servers' records or on the
 * backend store. The observers are registered before the service starts, so its first events are
 * not missed.
 */
package com.quavitro.messenger.conversation.services

import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.account.badges.services.BadgeService
import com.quavitro.messenger.canned_answers.CannedAnswersModule
import com.quavitro.messenger.conversation.ConversationModule
import com.quavitro.messenger.conversation.services.conversation.ConversationService
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.conversation.services.tags.ConversationTagsService
import com.quavitro.messenger.conversation.services.transfer.TransferService
import com.quavitro.messenger.conversation.services.transfer.models.Transferable
import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.utils.service.BaseModule
import com.quavitro.messenger.core.utils.service.ServiceResult
import com.quavitro.messenger.core.type.Language as LanguageCode
import java.util.UUID
import kotlinx.coroutines.runBlocking
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.conversation.services.events.AvailabilityEvents
import com.quavitro.messenger.core.conversation.services.events.ConversationClose
import com.quavitro.messenger.core.conversation.services.events.ConversationListUpdate
import com.quavitro.messenger.core.conversation.services.events.PublicationCreated
import com.quavitro.messenger.core.conversation.services.models.AvailabilityChannel
import com.quavitro.messenger.core.conversation.services.models.Channel
import com.quavitro.messenger.core.conversation.services.models.ConversationType
import com.quavitro.messenger.core.conversation.services.models.Language
import com.quavitro.messenger.core.conversation.services.models.LanguageSettings
import com.quavitro.messenger.core.conversation.services.models.MessageState
import com.quavitro.messenger.core.conversation.services.models.Screenshot
import com.quavitro.messenger.core.conversation.ui.models.UIConversation
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.events.UnlockBadge
import com.quavitro.messenger.core.profile.services.extensions.jid
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.tracking.initTrackingLibrary
import com.quavitro.messenger.core.utils.network.event.XmppConnectedEvent
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.stubs.backend.BackendConversations
import com.quavitro.messenger.stubs.backend.BackendRule
import com.quavitro.messenger.stubs.chat.ChatRule
import com.quavitro.messenger.stubs.mirroring.MirroringRule
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController

/** The conversation service as the app runs it, against the backend and chat server stand-ins. */
@RunWith(RobolectricTestRunner::class)
class ConversationServicesTest {
    private val backend = BackendRule()
    private val chat = ChatRule(backend)
    private val mirroring = MirroringRule(backend)

    /**
     * The backend is outermost, so it is up before the chat and mirroring servers that are given
     * it, and goes down after them.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(chat).around(mirroring)

    /** ConversationService with the foreground notification left out (its activity is the app shell's). */
    class TestConversationService : ConversationService() {
        // Skipping the foreground start lets the service run here without that activity.
        override fun startForegroundService() = Unit
    }

    /**
     * Set by the XmppConnectedEvent observer; startService and tearDown wait on it.
     */
    private var connected = false
    /**
     * Replaced as a whole on each ConversationListUpdate; conversation() searches it.
     */
    private var conversations = listOf<UIConversation>()
    private lateinit var service: ServiceController<TestConversationService>

    @Before
    fun setUp() {
        initCoreServices(ApplicationProvider.getApplicationContext())
        // The translation service too answers on this machine
        BaseModule.init(TEST_ENDPOINT, TEST_ENDPOINT, TEST_ENDPOINT, false)
        initTrackingLibrary(ApplicationProvider.getApplicationContext(), JSONObject("{ \"app\": \"android\"}"))
        ConversationModule.init(TEST_ENDPOINT, TEST_ENDPOINT, "upload", false)
        CannedAnswersModule.init(TEST_ENDPOINT)
        // Registered before the service starts, so the first connect is seen.
        observeEvent(XmppConnectedEvent::class.java) { connected = it.connected }
        observeEvent(ConversationListUpdate::class.java) { conversations = it.model.uiConversations }
        // Sign-in comes after all the module inits and after the observers are registered.
        signIn("operator@example.test", "operator-pass")
        AccountService().getAccount()
        // The profile of an earlier test in this JVM may still be cached
        waitUntil { Profile.instance.jid == "operator@localhost" }
        // Each test begins with a started, connected service.
        startService()
    }

    private fun startService() {
        // create() is followed by startCommand with flags 0 and start id 1.
        service = Robolectric.buildService(TestConversationService::class.java).create().startCommand(0, 1)
        // Returns only once the observer reports a live connection.
        waitUntil { connected }
    }

    /** The service is gone, and its connection closed, before the next test's chat server opens. */
    @After
    fun tearDown() {
        service.destroy()
        // Waiting for the disconnect lets a later startService in the same test begin from a
        // closed connection.
        waitUntil { !connected }
    }

    /**
     * Returns null when the conversation is not, or no longer, in the latest list; the close and
     * transfer tests wait for that.
     */
    private fun conversation(id: String) = conversations.firstOrNull { it.id == id }

    @Test
    fun aVisitorEngagesTalksWithTheOperatorAndTheOperatorCloses() {
        assertTrue(connected)
        val room = chat.server.startConversation("operator@localhost", "conv-1", "vuid-1", 12, 42, firstMessage = "I need a bike")
        // engage_received on the chat server shows that the service answered the engagement, not
        // only that the conversation is listed.
        waitUntil { conversation("conv-1") != null && "engage_received" in room.events }
        assertEquals(listOf("I need a bike"), conversation("conv-1")!!.uiMessages.map { it.content })

        chat.server.visitorSays(room, "A red one")
        waitUntil { conversation("conv-1")!!.uiMessages.size == 2 }
        assertEquals("A red one", conversation("conv-1")!!.uiMessages.last().content)

        // The operator's message is sent as a bus event addressed to the visitor's jid.
        sendEvent(ConversationEvents.SendMessage("conv-1", ConversationType.OnSite(room.visitor.jid), "We have it", null))
        // Waits for the message to reach RECEIVED, not just to appear.
        waitUntil { conversation("conv-1")!!.uiMessages.any { it.content == "We have it" && it.status == MessageState.RECEIVED } }
        // The visitor side got exactly this one message.
        assertEquals(listOf("We have it"), room.messages)

        var closed = false
        // The observer is registered before the close is sent, so the success event cannot slip
        // past.
        observeEvent(ConversationEvents.CloseSucceededEvent::class.java) { closed = true }
        sendEvent(ConversationClose("conv-1", ConversationType.OnSite(room.visitor.jid)))
        waitUntil { closed }
        assertTrue("conversation_closed" in room.events)
        // The backend records the closed state too.
        assertEquals("CLOSED", BackendConversations.of(backend.backend.store).conversations["conv-1"]!!.state)
    }

    @Test
    fun aConversationIsTransferredToARoutingRule() {
        var transferred = false
        // The observer is registered before the conversation starts, so any success event sets the
        // flag; the wait below therefore also checks the backend.
        observeEvent(ConversationEvents.TransferConversationSucceededEvent::class.java) { transferred = true }
        val room = chat.server.startConversation("operator@localhost", "conv-2", "vuid-2", 12, 43)
        waitUntil { conversation("conv-2") != null }

        sendEvent(ConversationEvents.TransferConversation("conv-2", ConversationType.OnSite(room.visitor.jid), Transferable.RoutingRule(SALES, "Sales"), "Bikes"))
        // A success announced late by an earlier test's transfer would not be this one's: the stored target tells
        val stored = BackendConversations.of(backend.backend.store).conversations["conv-2"]!!
        // The conversation must also leave the operator's list.
        waitUntil { transferred && conversation("conv-2") == null && stored.transferredTo != null }
        // The backend stores the Sales rule the event named as the target.
        assertEquals(SALES, stored.transferredTo)
    }

    @Test
    fun aSocialConversationArrivesAndTheOperatorsMessageIsAcknowledgedThenClosed() {
        // A social conversation arrives through its own server call, with its first message.
        chat.server.startSocialConversation("operator@localhost", "social-1", "fb-visitor@localhost", 12, "FACEBOOK", "Is it in stock?")
        waitUntil { conversation("social-1") != null }
        assertEquals(listOf("Is it in stock?"), conversation("social-1")!!.uiMessages.map { it.content })

        // The type is read from the listed conversation and passed back unchanged.
        val type = conversation("social-1")!!.type
        sendEvent(ConversationEvents.SendMessage("social-1", type, "Yes it is"))
        waitUntil { conversation("social-1")!!.uiMessages.any { it.content == "Yes it is" && it.status == MessageState.RECEIVED } }

        chat.server.closeSocial("operator@localhost", "fb-visitor@localhost", "social-1")
        // Closing from the platform side removes the conversation from the list.
        waitUntil { conversation("social-1") == null }
    }

    @Test
    fun aTagNamedLikeAnExistingOneIsRefused() = runBlocking {
        // The name has a trailing space, and the Error result shows it is still taken as a repeat
        // of an existing tag.
        assertTrue(ConversationTagsService().addConversationTag(12, "refund ") is ServiceResult.Error)
    }

    @Test
    fun theTransferListTypesItsUsersAndTheirAvailabilityDependsOnTheChannel() = runBlocking {
        chat.server.startConversation("operator@localhost", "conv-8", "vuid-8", 12, 48)
        waitUntil { conversation("conv-8") != null }

        val service = TransferService()
        // The conversation's own routing rule and group, as the transfer screen passes them; its rule is not a target, the website's other one is
        val routed = conversation("conv-8")!!
        // The listed conversation carries the Sales rule and its group.
        assertEquals(SALES to GROUP, routed.routingRuleId to routed.routingGroupId)
        // UUID.fromString throws on a malformed group id, and !! fails the test on a null result.
        val targets = service.getRoutingRulesAndUsers(Profile.instance.operatorId, 12, routed.routingRuleId, UUID.fromString(routed.routingGroupId), Channel.CHAT)!!
        // Only Returns is offered, since the conversation's own Sales rule is left out.
        assertEquals(listOf("Returns"), targets.filterIsInstance<Transferable.RoutingRule>().map { it.name })
        // Users are mapped back to their emails through the backend store, and both the list order
        // and each role are checked.
        assertEquals(listOf("expert@example.test" to Transferable.User.Role.EXPERT, "lucas@example.test" to Transferable.User.Role.EXPERT,
            "manager@example.test" to Transferable.User.Role.PROFESSIONAL), targets.filterIsInstance<Transferable.User>().map { user -> backend.backend.store.user(user.id)!!.email to user.role })
        // Sales is available for chat but not for calls.
        assertEquals(true, service.getRoutingRuleAvailability(UUID.fromString(SALES), LanguageCode.EN, Channel.CHAT))
        assertEquals(false, service.getRoutingRuleAvailability(UUID.fromString(SALES), LanguageCode.EN, Channel.CALL))
    }

    @Test
    fun aVisitorMessageIsTranslatedAutomatically() {
        val room = chat.server.startConversation("operator@localhost", "conv-9", "vuid-9", 12, 49)
        waitUntil { conversation("conv-9") != null }
        // The language settings are sent before the visitor writes, so the next message goes
        // through translation.
        sendEvent(ConversationEvents.LanguageSettingsUpdated("conv-9", ConversationType.OnSite(room.visitor.jid), LanguageSettings(Language("fr"), Language("en"), true)))

        // From the visitor's language, the target, to the operator's, the source
        chat.server.visitorSays(room, "Un vélo rouge")
        waitUntil { conversation("conv-9")!!.uiMessages.size == 2 }
        // The expected text is what the local translation endpoint returns for this message.
        assertEquals("[en>fr] Un vélo rouge", conversation("conv-9")!!.uiMessages.last().content)
    }

    @Test
    fun anExpiredTokenIsRefreshedAtLoginAndTheOngoingConversationsAreReloaded() {
        val room = chat.server.startConversation("operator@localhost", "conv-10", "vuid-10", 12, 50, firstMessage = "Still there?")
        waitUntil { conversation("conv-10") != null && "engage_received" in room.events }
        // Stops the service mid-test so that startService below opens a new connection.
        tearDown()
        val expired = AuthenticationController.credentials!!.token
        // From here the backend refuses the old token.
        backend.backend.expireToken(expired)
        // Emptied so the later wait only passes once the list has been reloaded.
        conversations = emptyList()

        startService()
        // A new token shows the expired one was refreshed during the restart.
        assertTrue(AuthenticationController.credentials!!.token != expired)
        waitUntil { conversation("conv-10") != null }
        assertEquals(listOf("Still there?"), conversation("conv-10")!!.uiMessages.map { it.content })
        // The reload does not engage the conversation a second time.
        assertEquals(1, room.events.count { it == "engage_received" })
    }

    @Test
    fun theVisitorSendsRichContent() {
        val room = chat.server.startConversation("operator@localhost", "conv-11", "vuid-11", 12, 51)
        waitUntil { conversation("conv-11") != null }
        // The file arrives with a JSON body describing an image upload.
        chat.server.visitorSendsFile(room, "operator@localhost", "$TEST_ENDPOINT/files/frame.jpg",
            "{\"type\":\"upload\",\"data\":{\"name\":\"frame.jpg\",\"type\":\"image/jpeg\",\"url\":\"$TEST_ENDPOINT/files/frame.jpg\"}}")
        waitUntil { conversation("conv-11")!!.uiMessages.size == 2 }
        // Appended, after the visitor's first message
        assertTrue(conversation("conv-11")!!.uiMessages.last().type is UIMessageType.ImageMessage)
    }

    @Test
    fun livefeedAndBadgePushesReachTheirEvents() {
        // The badges are loaded before the push, since the push carries only an id while the test
        // asserts a badge name.
        BadgeService.init(TEST_ENDPOINT, true)
        BadgeService().retrieveBadges("en", Profile.instance.operatorId)
        waitUntil { Profile.instance.badges.isNotEmpty() }
        var created: PublicationCreated? = null
        var unlocked: UnlockBadge? = null
        observeEvent(PublicationCreated::class.java) { created = it }
        observeEvent(UnlockBadge::class.java) { unlocked = it }

        // Each push is a topic prefixed with ! followed by a JSON body.
        chat.server.push("operator@localhost", "!users.publication.created {\"id\":\"pub-7\",\"type\":\"post\",\"feedId\":\"feed-1\"}")
        chat.server.push("operator@localhost", "!user.badge.unlocked {\"id\":2}")
        // Both observers were registered before the pushes, so each push sets its own variable.
        waitUntil { created != null && unlocked != null }
        assertEquals("pub-7", created!!.xmppPublication.id)
        assertEquals("Night owl", unlocked!!.badge.name)
    }

    @Test
    fun theAvailabilityIsReadSwitchedByTheOperatorAndReadAgainWhenThePlatformSwitchesIt() {
        var read: AvailabilityEvents.UpdateSucceed? = null
        // Counts every RequestUpdate, the test's own included.
        var switches = 0
        observeEvent(AvailabilityEvents.UpdateSucceed::class.java) { read = it }
        observeEvent(AvailabilityEvents.RequestUpdate::class.java) { switches++ }
        sendEvent(AvailabilityEvents.Request())
        waitUntil { read != null }
        // The seed's operator is offline: chat is on and busy; a channel switched off is no longer busy
        val availabilities = read!!.availabilities
        assertTrue(availabilities.chatAvailability!!.isAvailable && availabilities.hasAtLeastOneBusy())
        // This switch is made only on the local object and nothing is sent; it clears the busy
        // state.
        availabilities.setAvailability(AvailabilityChannel.CHAT, false)
        assertFalse(availabilities.hasAtLeastOneBusy())

        // The operator's switch reaches the platform, which stores it and pushes it back: the availability is read again
        val operator = backend.backend.store.users.first { it.jid == "operator@localhost" }
        // Cleared so the wait reads an availability fetched after the switch.
        read = null
        sendEvent(AvailabilityEvents.RequestUpdate(AvailabilityChannel.CHAT, false))
        waitUntil { read?.availabilities?.chatAvailability?.isAvailable == false }
        // The backend's record of the operator shows chat disabled.
        assertFalse(operator.channels.getValue("chat").isEnabled)
        assertFalse(read!!.availabilities.chatAvailability!!.isAvailable)

        // A channel switched by the platform is read again, not answered with a switch
        chat.server.switchAvailability(operator, "video", true)
        // The platform's switch leads to a new read that shows video on.
        waitUntil { read!!.availabilities.videoAvailability!!.isAvailable }
        assertTrue(read!!.availabilities.videoAvailability!!.isAvailable)
        // Only the test's own RequestUpdate was sent; the platform's switch did not trigger
        // another one.
        assertEquals(1, switches)
    }

    @Test
    fun aScreenshotOfTheVisitorsPageReachesItsConversation() {
        chat.server.startConversation("operator@localhost", "conv-14", "vuid-14", 12, 54)
        // The mirroring server must know the conversation before it sends a screenshot for it.
        waitUntil { "conv-14" in mirroring.server.registered() }
        mirroring.server.screenshot("conv-14", "Red bikes", "$TEST_ENDPOINT/files/page.png", "https://shop.example/bikes")
        waitUntil { conversation("conv-14")?.screenshot != null }
        // The title, image and page address arrive unchanged on the conversation.
        assertEquals(Screenshot("Red bikes", "$TEST_ENDPOINT/files/page.png", "https://shop.example/bikes"), conversation("conv-14")!!.screenshot)
    }

    companion object {
        /** The routing rule "Sales" of website 12 and its group, in backend-seed.json. */
        const val SALES = "5b0f6d2e-1c1a-4a8e-9a51-0d6c0e7a1b01"
        /**
         * Compared with the conversation's routingGroupId string.
         */
        const val GROUP = "9d3e2b7a-6f1c-4b2d-8e4f-3a5b6c7d8e01"
    }
}
