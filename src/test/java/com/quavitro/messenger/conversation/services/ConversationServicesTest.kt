package com.quavitro.messenger.conversation.services

import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.canned_answers.CannedAnswersModule
import com.quavitro.messenger.conversation.ConversationModule
import com.quavitro.messenger.conversation.services.conversation.ConversationService
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.conversation.services.tags.ConversationTagsService
import com.quavitro.messenger.conversation.services.transfer.models.Transferable
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.utils.service.BaseModule
import com.quavitro.messenger.core.utils.service.ServiceResult
import java.util.Date
import kotlinx.coroutines.runBlocking
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.conversation.services.events.ConversationClose
import com.quavitro.messenger.core.conversation.services.events.ConversationListUpdate
import com.quavitro.messenger.core.conversation.services.models.ConversationType
import com.quavitro.messenger.core.conversation.services.models.MessageState
import com.quavitro.messenger.core.conversation.ui.models.UIConversation
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.extensions.jid
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.tracking.initTrackingLibrary
import com.quavitro.messenger.core.utils.network.event.XmppConnectedEvent
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.stubs.backend.BackendConversations
import com.quavitro.messenger.stubs.backend.BackendRule
import com.quavitro.messenger.stubs.chat.ChatRule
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

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(chat)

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
        observeEvent(XmppConnectedEvent::class.java) { connected = connected || it.connected }
        observeEvent(ConversationListUpdate::class.java) { conversations = it.model.uiConversations }
        signIn("operator@example.test", "operator-pass")
        AccountService().getAccount()
        waitUntil { Profile.instance.jid.isNotEmpty() }
        service = Robolectric.buildService(TestConversationService::class.java).create().startCommand(0, 1)
        waitUntil { connected }
    }

    @After
    fun tearDown() {
        service.destroy()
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

        sendEvent(ConversationEvents.TransferConversation("conv-2", ConversationType.OnSite(first.visitor.jid), Transferable.RoutingRule("rule-1", "Sales"), "Bikes"))
        waitUntil { transferred && conversation("conv-2") == null }
        sendEvent(ConversationEvents.SnoozeConversation("conv-3", ConversationType.OnSite(second.visitor.jid), Date(System.currentTimeMillis() + 3_600_000), true))
        waitUntil { snoozed && conversation("conv-3") == null }

        val stored = BackendConversations.of(backend.backend.store).conversations
        assertEquals("rule-1", stored["conv-2"]!!.transferredTo)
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
}
