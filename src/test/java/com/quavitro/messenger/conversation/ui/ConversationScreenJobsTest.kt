package com.quavitro.messenger.conversation.ui

import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.canned_answers.CannedAnswersModule
import com.quavitro.messenger.canned_answers.CannedAnswersSeed
import com.quavitro.messenger.canned_answers.services.events.CannedAnswerClicked
import com.quavitro.messenger.conversation.ConversationModule
import com.quavitro.messenger.conversation.services.ConversationServicesTest
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.conversation.services.tags.ConversationTagsService
import com.quavitro.messenger.conversation.ui.tags.presenters.CloseConversationSettingsContract
import com.quavitro.messenger.conversation.ui.tags.presenters.CloseConversationSettingsPresenter
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.conversation.services.events.ConversationListUpdate
import com.quavitro.messenger.core.conversation.ui.models.UIConversation
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.extensions.jid
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.tracking.initTrackingLibrary
import com.quavitro.messenger.core.utils.network.event.XmppConnectedEvent
import com.quavitro.messenger.core.utils.service.BaseModule
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.stubs.backend.BackendConversations
import com.quavitro.messenger.stubs.backend.BackendRule
import com.quavitro.messenger.stubs.chat.ChatRule
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ServiceController

/**
 * The chat screen's jobs through the pieces it hands them to (its close/block presenter and the events it sends),
 * against the conversation service, the backend and the chat server stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationScreenJobsTest {
    private val backend = BackendRule()
    private val chat = ChatRule(backend)

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backend).around(chat)

    private var connected = false
    private var conversations = listOf<UIConversation>()
    private lateinit var seed: CannedAnswersSeed
    private lateinit var service: ServiceController<ConversationServicesTest.TestConversationService>

    @Before
    fun setUp() {
        initCoreServices(ApplicationProvider.getApplicationContext())
        BaseModule.init(TEST_ENDPOINT, TEST_ENDPOINT, TEST_ENDPOINT, false)
        initTrackingLibrary(ApplicationProvider.getApplicationContext(), JSONObject("{ \"app\": \"android\"}"))
        ConversationModule.init(TEST_ENDPOINT, TEST_ENDPOINT, "upload", false)
        CannedAnswersModule.init(TEST_ENDPOINT)
        observeEvent(XmppConnectedEvent::class.java) { connected = connected || it.connected }
        observeEvent(ConversationListUpdate::class.java) { conversations = it.model.uiConversations }
        signIn("operator@example.test", "operator-pass")
        AccountService().getAccount()
        waitUntil { Profile.instance.jid.isNotEmpty() }
        seed = CannedAnswersSeed(Profile.instance.operatorId.toString())
        service = Robolectric.buildService(ConversationServicesTest.TestConversationService::class.java).create().startCommand(0, 1)
        waitUntil { connected }
    }

    @After
    fun tearDown() {
        service.destroy()
    }

    private fun conversation(id: String) = conversations.firstOrNull { it.id == id }

    private fun engaged(id: String, visitorUuid: String): UIConversation {
        chat.server.startConversation("operator@localhost", id, visitorUuid, 12, 42)
        waitUntil { conversation(id)?.cannedAnswers?.isNotEmpty() == true }
        return conversation(id)!!
    }

    @Test
    fun aPickedCannedAnswerReachesTheConversationManagerAndComesFirstNextTime() {
        val first = engaged("conv-1", "vuid-1")
        assertEquals(listOf(seed.refund.message, seed.invoice.message, seed.parcel.message), first.cannedAnswers!!.map { it.message })

        sendEvent(CannedAnswerClicked(first.type, first.cannedAnswers!!.first { it.message == seed.invoice.message }))
        Thread.sleep(500)
        val second = engaged("conv-2", "vuid-2")
        assertEquals(seed.invoice.message, second.cannedAnswers!!.first().message)
    }

    @Test
    fun blockingTheVisitorReachesTheServiceAndTheRoom() {
        var blocked = false
        observeEvent(ConversationEvents.BlockVisitorSucceededEvent::class.java) { blocked = true }
        val conversation = engaged("conv-1", "vuid-1")
        sendEvent(ConversationEvents.BlockVisitor(conversation.id))
        waitUntil { blocked }
        assertEquals(listOf("vuid-1"), BackendConversations.of(backend.backend.store).blockedVisitors)
    }

    @Test
    fun closingAsksForTagsWhereTheOperatorMayTagAndElseConfirmsAClosingWithoutTags() {
        val conversation = engaged("conv-1", "vuid-1")
        var shown: String? = null
        val view = object : CloseConversationSettingsContract.View {
            override fun showTagsView(uiConversation: UIConversation) { shown = "tags" }
            override fun showCloseConfirmationDialog(uiConversation: UIConversation) { shown = "confirm" }
            override fun showBlockVisitorConfirmationDialog(uiConversation: UIConversation) = Unit
        }
        CloseConversationSettingsPresenter(ConversationTagsService(), view).closeConversation(conversation)
        waitUntil { shown != null }
        assertEquals("tags", shown)

        // Tag settings that cannot be read leave the plain confirmation
        ConversationTagsService.init("http://localhost:9", "http://localhost:9")
        shown = null
        CloseConversationSettingsPresenter(ConversationTagsService(), view).closeConversation(conversation)
        waitUntil { shown != null }
        assertEquals("confirm", shown)
    }
}
