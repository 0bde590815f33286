package com.quavitro.messenger.conversation.services

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.account.badges.services.BadgeService
import com.quavitro.messenger.canned_answers.CannedAnswersModule
import com.quavitro.messenger.conversation.ConversationModule
import com.quavitro.messenger.conversation.services.conversation.ConversationService
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.conversation.services.tags.ConversationTagsService
import com.quavitro.messenger.conversation.services.transfer.TransferService
import com.quavitro.messenger.conversation.services.transfer.models.Transferable
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.common.ui.activities.UploadFile
import com.quavitro.messenger.core.utils.service.BaseModule
import com.quavitro.messenger.core.utils.service.ServiceResult
import com.quavitro.messenger.core.type.Language as LanguageCode
import java.util.Date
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

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(chat).around(mirroring)

    /** ConversationService with the foreground notification left out (its activity is the app shell's). */
    class TestConversationService : ConversationService() {
        override fun startForegroundService() = Unit
    }

    private var connected = false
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
        observeEvent(XmppConnectedEvent::class.java) { connected = it.connected }
        observeEvent(ConversationListUpdate::class.java) { conversations = it.model.uiConversations }
        signIn("operator@example.test", "operator-pass")
        AccountService().getAccount()
        // The profile of an earlier test in this JVM may still be cached
        waitUntil { Profile.instance.jid == "operator@localhost" }
        startService()
    }

    private fun startService() {
        service = Robolectric.buildService(TestConversationService::class.java).create().startCommand(0, 1)
        waitUntil { connected }
    }

    /** The service is gone, and its connection closed, before the next test's chat server opens. */
    @After
    fun tearDown() {
        service.destroy()
        waitUntil { !connected }
    }

    private fun conversation(id: String) = conversations.firstOrNull { it.id == id }

    @Test
    fun aVisitorEngagesTalksWithTheOperatorAndTheOperatorCloses() {
        assertTrue(connected)
        val room = chat.server.startConversation("operator@localhost", "conv-1", "vuid-1", 12, 42, firstMessage = "I need a bike")
        waitUntil { conversation("conv-1") != null && "engage_received" in room.events }
        assertEquals(listOf("I need a bike"), conversation("conv-1")!!.uiMessages.map { it.content })

        chat.server.visitorSays(room, "A red one")
        waitUntil { conversation("conv-1")!!.uiMessages.size == 2 }
        assertEquals("A red one", conversation("conv-1")!!.uiMessages.last().content)

        sendEvent(ConversationEvents.SendMessage("conv-1", ConversationType.OnSite(room.visitor.jid), "We have it", null))
        waitUntil { conversation("conv-1")!!.uiMessages.any { it.content == "We have it" && it.status == MessageState.RECEIVED } }
        assertEquals(listOf("We have it"), room.messages)

        var closed = false
        observeEvent(ConversationEvents.CloseSucceededEvent::class.java) { closed = true }
        sendEvent(ConversationClose("conv-1", ConversationType.OnSite(room.visitor.jid)))
        waitUntil { closed }
        assertTrue("conversation_closed" in room.events)
        assertEquals("CLOSED", BackendConversations.of(backend.backend.store).conversations["conv-1"]!!.state)
    }

    @Test
    fun aConversationIsTransferredToARoutingRuleAndAnotherSnoozed() {
        var transferred = false
        var snoozed = false
        observeEvent(ConversationEvents.TransferConversationSucceededEvent::class.java) { transferred = true }
        observeEvent(ConversationEvents.SnoozeConversationSucceededEvent::class.java) { snoozed = true }
        val first = chat.server.startConversation("operator@localhost", "conv-2", "vuid-2", 12, 43)
        val second = chat.server.startConversation("operator@localhost", "conv-3", "vuid-3", 12, 44)
        waitUntil { conversation("conv-2") != null && conversation("conv-3") != null }

        sendEvent(ConversationEvents.TransferConversation("conv-2", ConversationType.OnSite(first.visitor.jid), Transferable.RoutingRule(SALES, "Sales"), "Bikes"))
        waitUntil { transferred && conversation("conv-2") == null }
        sendEvent(ConversationEvents.SnoozeConversation("conv-3", ConversationType.OnSite(second.visitor.jid), Date(System.currentTimeMillis() + 3_600_000), true))
        waitUntil { snoozed && conversation("conv-3") == null }

        val stored = BackendConversations.of(backend.backend.store).conversations
        assertEquals(SALES, stored["conv-2"]!!.transferredTo)
        assertTrue(stored["conv-3"]!!.snoozeDelay!! in 3590..3600)
    }

    @Test
    fun aSocialConversationArrivesAndTheOperatorsMessageIsAcknowledgedThenClosed() {
        chat.server.startSocialConversation("operator@localhost", "social-1", "fb-visitor@localhost", 12, "FACEBOOK", "Is it in stock?")
        waitUntil { conversation("social-1") != null }
        assertEquals(listOf("Is it in stock?"), conversation("social-1")!!.uiMessages.map { it.content })

        val type = conversation("social-1")!!.type
        sendEvent(ConversationEvents.SendMessage("social-1", type, "Yes it is"))
        waitUntil { conversation("social-1")!!.uiMessages.any { it.content == "Yes it is" && it.status == MessageState.RECEIVED } }

        chat.server.closeSocial("operator@localhost", "fb-visitor@localhost", "social-1")
        waitUntil { conversation("social-1") == null }
    }

    @Test
    fun tagsAreListedCreatedPredictedAndSent() = runBlocking {
        chat.server.startConversation("operator@localhost", "conv-4", "vuid-4", 12, 45)
        val service = ConversationTagsService()
        assertEquals(true, (service.getConversationTagSettings(12) as ServiceResult.Success).value.project()!!.tagSettings()!!.userCanTag())
        val created = (service.addConversationTag(12, "Warranty") as ServiceResult.Success).value.conversationTagCreate()!!.id()
        assertTrue(service.addConversationTag(12, "warranty ") is ServiceResult.Error)
        val tags = (service.getConversationTags(12) as ServiceResult.Success).value.conversationTags()!!.edges()!!.map { it.node().name() }
        assertEquals(listOf("Delivery", "Refund", "Other", "Warranty"), tags)
        val categories = (service.getConversationTagCategories("7", "en", listOf("I want a refund")) as ApiCoroutinesClient.Result.Success).data
        assertEquals(listOf("Refund"), categories.map { it.name })
        service.ackSelectedTagCategory(categories[0].href)

        assertTrue(service.sendConversationTags("conv-4", listOf(2, created)) is ApiCoroutinesClient.Result.Success)
        val stored = BackendConversations.of(backend.backend.store)
        assertEquals(listOf(2, created), stored.conversations["conv-4"]!!.tagIds)
        assertEquals(listOf(2), stored.categoryExamples)
    }

    @Test
    fun aConversationIsTransferredToAUserPickedFromTheTransferList() = runBlocking {
        var transferred = false
        observeEvent(ConversationEvents.TransferConversationSucceededEvent::class.java) { transferred = true }
        val room = chat.server.startConversation("operator@localhost", "conv-8", "vuid-8", 12, 48)
        waitUntil { conversation("conv-8") != null }

        val service = TransferService()
        // The conversation's own routing rule and group, as the transfer screen passes them; its rule is not a target
        val routed = conversation("conv-8")!!
        assertEquals(SALES to GROUP, routed.routingRuleId to routed.routingGroupId)
        val targets = service.getRoutingRulesAndUsers(Profile.instance.operatorId, 12, routed.routingRuleId, UUID.fromString(routed.routingGroupId), Channel.CHAT)!!
        assertEquals(listOf("expert@example.test" to Transferable.User.Role.EXPERT, "lucas@example.test" to Transferable.User.Role.EXPERT,
            "manager@example.test" to Transferable.User.Role.PROFESSIONAL), targets.map { (it as Transferable.User).let { user -> backend.backend.store.user(user.id)!!.email to user.role } })
        assertEquals(true, service.getRoutingRuleAvailability(UUID.fromString(SALES), LanguageCode.EN, Channel.CHAT))
        assertEquals(false, service.getRoutingRuleAvailability(UUID.fromString(SALES), LanguageCode.EN, Channel.CALL))

        sendEvent(ConversationEvents.TransferConversation("conv-8", ConversationType.OnSite(room.visitor.jid), targets[0], "Bikes"))
        waitUntil { transferred && conversation("conv-8") == null }
        assertEquals((targets[0] as Transferable.User).id, BackendConversations.of(backend.backend.store).conversations["conv-8"]!!.transferredTo)
    }

    @Test
    fun aVisitorMessageIsTranslatedAutomatically() {
        val room = chat.server.startConversation("operator@localhost", "conv-9", "vuid-9", 12, 49)
        waitUntil { conversation("conv-9") != null }
        sendEvent(ConversationEvents.LanguageSettingsUpdated("conv-9", ConversationType.OnSite(room.visitor.jid), LanguageSettings(Language("fr"), Language("en"), true)))

        // From the visitor's language, the target, to the operator's, the source
        chat.server.visitorSays(room, "Un vélo rouge")
        waitUntil { conversation("conv-9")!!.uiMessages.size == 2 }
        assertEquals("[en>fr] Un vélo rouge", conversation("conv-9")!!.uiMessages.last().content)
    }

    @Test
    fun anExpiredTokenIsRefreshedAtLoginAndTheOngoingConversationsAreReloaded() {
        val room = chat.server.startConversation("operator@localhost", "conv-10", "vuid-10", 12, 50, firstMessage = "Still there?")
        waitUntil { conversation("conv-10") != null && "engage_received" in room.events }
        tearDown()
        val expired = AuthenticationController.credentials!!.token
        backend.backend.expireToken(expired)
        conversations = emptyList()

        startService()
        assertTrue(AuthenticationController.credentials!!.token != expired)
        waitUntil { conversation("conv-10") != null }
        assertEquals(listOf("Still there?"), conversation("conv-10")!!.uiMessages.map { it.content })
        assertEquals(1, room.events.count { it == "engage_received" })
    }

    @Test
    fun theOperatorSendsAFileAndTheVisitorSendsRichContent() {
        val room = chat.server.startConversation("operator@localhost", "conv-11", "vuid-11", 12, 51)
        waitUntil { conversation("conv-11") != null }
        sendEvent(ConversationEvents.UploadRequestedEvent("conv-11", UploadFile(Uri.parse("file:///bike.png"), "/bike.png", "image/png", "bike.png")))
        waitUntil { "file_sent" in room.events && conversation("conv-11")!!.uiMessages.size == 2 }
        assertEquals(listOf("conversations"), backend.backend.store.files.values.map { it.path })

        chat.server.visitorSendsFile(room, "operator@localhost", "$TEST_ENDPOINT/files/frame.jpg",
            "{\"type\":\"upload\",\"data\":{\"name\":\"frame.jpg\",\"type\":\"image/jpeg\",\"url\":\"$TEST_ENDPOINT/files/frame.jpg\"}}")
        waitUntil { conversation("conv-11")!!.uiMessages.size == 3 }
        assertTrue(conversation("conv-11")!!.uiMessages.count { it.type is UIMessageType.ImageMessage } == 2)
    }

    @Test
    fun theVisitorIsBlocked() {
        var blocked = false
        observeEvent(ConversationEvents.BlockVisitorSucceededEvent::class.java) { blocked = true }
        val room = chat.server.startConversation("operator@localhost", "conv-12", "vuid-12", 12, 52)
        waitUntil { conversation("conv-12") != null && "engage_received" in room.events }
        // The visitor's profile (its uuid, which the block names) answers the request sent just before
        val profileTime = System.currentTimeMillis() + 300
        waitUntil { System.currentTimeMillis() > profileTime }
        sendEvent(ConversationEvents.BlockVisitor("conv-12"))
        waitUntil { blocked }
        assertEquals(listOf("vuid-12"), BackendConversations.of(backend.backend.store).blockedVisitors)
        assertTrue("visitor_blocked" in room.events)
    }

    @Test
    fun livefeedAndBadgePushesReachTheirEvents() {
        BadgeService.init(TEST_ENDPOINT, true)
        BadgeService().retrieveBadges("en", Profile.instance.operatorId)
        waitUntil { Profile.instance.badges.isNotEmpty() }
        var created: PublicationCreated? = null
        var unlocked: UnlockBadge? = null
        observeEvent(PublicationCreated::class.java) { created = it }
        observeEvent(UnlockBadge::class.java) { unlocked = it }

        chat.server.push("operator@localhost", "!users.publication.created {\"id\":\"pub-7\",\"type\":\"post\",\"feedId\":\"feed-1\"}")
        chat.server.push("operator@localhost", "!user.badge.unlocked {\"id\":2}")
        waitUntil { created != null && unlocked != null }
        assertEquals("pub-7", created!!.xmppPublication.id)
        assertEquals("Night owl", unlocked!!.badge.name)
    }

    @Test
    fun theAvailabilityIsReadAndAChannelSwitchedByThePlatformIsPassedOn() {
        var read: AvailabilityEvents.UpdateSucceed? = null
        var switched: AvailabilityEvents.RequestUpdate? = null
        observeEvent(AvailabilityEvents.UpdateSucceed::class.java) { read = it }
        observeEvent(AvailabilityEvents.RequestUpdate::class.java) { switched = it }
        sendEvent(AvailabilityEvents.Request())
        waitUntil { read != null }
        assertEquals(true, read!!.availabilities.chatAvailability!!.isAvailable)

        chat.server.switchAvailability(backend.backend.store.users.first { it.jid == "operator@localhost" }, "chat", false)
        waitUntil { switched != null }
        assertEquals(AvailabilityChannel.CHAT to false, switched!!.availabilityChannel to switched!!.available)
    }

    @Test
    fun aScreenshotOfTheVisitorsPageReachesItsConversation() {
        chat.server.startConversation("operator@localhost", "conv-14", "vuid-14", 12, 54)
        waitUntil { "conv-14" in mirroring.server.registered() }
        mirroring.server.screenshot("conv-14", "Red bikes", "$TEST_ENDPOINT/files/page.png", "https://shop.example/bikes")
        waitUntil { conversation("conv-14")?.screenshot != null }
        assertEquals(Screenshot("Red bikes", "$TEST_ENDPOINT/files/page.png", "https://shop.example/bikes"), conversation("conv-14")!!.screenshot)
    }

    companion object {
        /** The routing rule "Sales" of website 12 and its group, in backend-seed.json. */
        const val SALES = "5b0f6d2e-1c1a-4a8e-9a51-0d6c0e7a1b01"
        const val GROUP = "9d3e2b7a-6f1c-4b2d-8e4f-3a5b6c7d8e01"
    }
}
