/*
 * Checks that ConversationListAdapter lists mapped on-site conversations, binds a row with the
 * last message and the unanswered count, and opens a conversation on click. The model comes from
 * map over two conversations, and the first row is created and bound by hand. A draft is then
 * saved for that conversation and the row is clicked. The test expects a ConversationOpen event on
 * the event bus that carries the conversation and its draft.
 */
package com.quavitro.messenger.conversation.ui.adapters

import android.app.Application
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.core.conversation.onSiteConversation
import com.quavitro.messenger.core.conversation.services.events.ConversationOpen
import com.quavitro.messenger.core.conversation.services.models.Author
import com.quavitro.messenger.core.conversation.services.models.Message
import com.quavitro.messenger.core.conversation.services.models.MessageState
import com.quavitro.messenger.core.conversation.services.utils.AvatarColorManager
import com.quavitro.messenger.core.conversation.ui.utils.map
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.preferences.initPreferencesLibrary
import com.quavitro.messenger.core.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ConversationListAdapterTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val visitor = Author("v1", Author.MessageAuthorType.VISITOR)

    private fun visitorMessage(id: String, text: String) = Message.UserMessage(id, text, Date(), visitor, emptyList(), MessageState.RECEIVED)

    @Test
    fun ongoingConversationsAreListedWithTheirUnansweredCountAndARowOpensItsConversationWithItsDraft() {
        initPreferencesLibrary(context)
        val adapter = ConversationListAdapter()
        // conv-1 has two received visitor messages and conv-2 has none; both are counted as
        // on-site below.
        adapter.model = map(context, listOf(
            onSiteConversation("conv-1", listOf(visitorMessage("1", "Hello"), visitorMessage("2", "Anyone there?"))),
            onSiteConversation("conv-2")
        ), AvatarColorManager())
        assertEquals(2, adapter.itemCount)
        assertEquals(2, adapter.getOnSiteConversationCount())

        // Rows are inflated against this parent, so its context carries an AppCompat theme for the
        // row layout.
        val parent = FrameLayout(ContextThemeWrapper(context, R.style.Theme_AppCompat_Light_NoActionBar))
        val holder = adapter.onCreateViewHolder(parent, 0)
        // Position 0 is conv-1, the first conversation given to map.
        adapter.onBindViewHolder(holder, 0)
        // The preview shows the last message of the conversation.
        assertEquals("Anyone there?", holder.binding.conversationItemContent.text.toString())
        // Both visitor messages are unanswered, so the count reads two.
        assertEquals("2 new messages", holder.binding.conversationItemUnansweredMessagesCount.text.toString())

        // The draft is stored by conversation id before the click, and the opened conversation
        // must carry it as inputMessage.
        adapter.saveInputMessage("conv-1", "Let me check")
        var opened: ConversationOpen? = null
        // The subscription is made before any click so that the open event can be heard.
        val disposable = ConversationOpen::class.java.observeEvent { opened = it }
        // The bus subscribes on its own thread: click until the subscription hears it.
        waitUntil { holder.itemView.performClick(); opened != null }
        // Disposing stops this test's handler from receiving events that later tests raise.
        disposable.dispose()
        assertEquals("conv-1", opened!!.uiConversation.id)
        assertEquals("Let me check", opened!!.uiConversation.inputMessage)
        holder.recycle()
    }
}
