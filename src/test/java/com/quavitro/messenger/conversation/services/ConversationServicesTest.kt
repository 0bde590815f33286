package com.quavitro.messenger.conversation.services

import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.conversation.ConversationModule
import com.quavitro.messenger.conversation.services.conversation.ConversationService
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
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
import com.quavitro.messenger.core.utils.network.event.XmppConnectedEvent
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.stubs.backend.BackendConversations
import com.quavitro.messenger.stubs.backend.BackendRule
import com.quavitro.messenger.stubs.chat.ChatRule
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
        ConversationModule.init(TEST_ENDPOINT, TEST_ENDPOINT, "upload", false)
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
        waitUntil { conversation("conv-1")!!.uiMessages.last().status == MessageState.RECEIVED }
        assertEquals("We have it", conversation("conv-1")!!.uiMessages.last().content)
        assertEquals(listOf("We have it"), room.messages)

        var closed = false
        observeEvent(ConversationEvents.CloseSucceededEvent::class.java) { closed = true }
        sendEvent(ConversationClose("conv-1", ConversationType.OnSite(room.visitor.jid)))
        waitUntil { closed }
        assertTrue("conversation_closed" in room.events)
        assertEquals("CLOSED", BackendConversations.of(backend.backend.store).conversations["conv-1"]!!.state)
    }
}
