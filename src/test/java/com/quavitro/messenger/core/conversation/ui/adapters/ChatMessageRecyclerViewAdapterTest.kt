/*
 * Renders one message of each kind through ChatMessageRecyclerViewAdapter. For each, it checks the
 * view type, the view holder class and the shown text, plus the tag of any link preview. The
 * messages are wrapped in an on-site conversation and turned into UI messages by map, so adapter
 * positions follow the order of the rows. Each holder is created and bound by hand on a themed
 * FrameLayout parent, without a RecyclerView, and its TextViews are searched recursively for the
 * expected text. A second test checks that a name holding a percent sign and an accented letter
 * appears unchanged in the transfer and snooze notices.
 */
package com.quavitro.messenger.core.conversation.ui.adapters

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.components.preview.PreviewLinkView
import com.quavitro.messenger.core.conversation.onSiteConversation
import com.quavitro.messenger.core.conversation.services.models.Author
import com.quavitro.messenger.core.conversation.services.models.Language
import com.quavitro.messenger.core.conversation.services.models.Message
import com.quavitro.messenger.core.conversation.services.models.MessageAttachment
import com.quavitro.messenger.core.conversation.services.models.MessageState
import com.quavitro.messenger.core.conversation.services.models.SystemMessageAttachment
import com.quavitro.messenger.core.conversation.services.models.Translation
import com.quavitro.messenger.core.conversation.services.utils.AvatarColorManager
import com.quavitro.messenger.core.conversation.ui.adapters.ChatMessageRecyclerViewAdapter.ChatMessageItemType
import com.quavitro.messenger.core.conversation.ui.utils.map
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatGenericCardMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatOperatorMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatOperatorPreviewLinkMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatSnoozeMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatSystemMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatTransferMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatVisitorMessageFileViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatVisitorMessageImageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatVisitorMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatVisitorPreviewLinkMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatVisitorTranslatedMessageViewHolder
import com.quavitro.messenger.core.preferences.initPreferencesLibrary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ChatMessageRecyclerViewAdapterTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val visitor = Author("v1", Author.MessageAuthorType.VISITOR)
    /**
     * The third and fourth values of this author appear joined by a space in the snooze notice
     * expected below.
     */
    private val expert = Author("1", Author.MessageAuthorType.EXPERT, "emma", "durand", "emma_d", null)

    /**
     * One expectation holds the message to render and the item type whose ordinal must be the view
     * type. It also holds the view holder class and a text that some TextView must contain, or
     * null to skip the text check.
     */
    private class Row(val message: Message, val itemType: ChatMessageItemType, val holder: Class<*>, val text: String?)

    /**
     * Builds a received user message, dated now, with no attachment or exactly one.
     */
    private fun user(id: String, author: Author, text: String = "", attachment: MessageAttachment? = null) =
        Message.UserMessage(id, text, Date(), author, listOfNotNull(attachment), MessageState.RECEIVED)

    /**
     * Walks the view tree depth-first, in child order, and collects the text of every TextView;
     * other leaf views add nothing.
     */
    private fun texts(view: View): List<CharSequence> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text)

    @Test
    fun eachKindOfMessageIsShownInItsLayout() {
        initPreferencesLibrary(context)
        // Eleven rows cover plain, file, image, translated, card, system, transfer and snooze
        // messages. User text holding a link becomes the preview-link type for both visitor and
        // operator, while text without one stays a plain message. The image row checks no text.
        // The translated row expects an uppercase language code before the untranslated text.
        val rows = listOf(
            Row(user("1", visitor, "Hello"), ChatMessageItemType.VISITOR_MESSAGE, ChatVisitorMessageViewHolder::class.java, "Hello"),
            Row(user("2", expert, "How can I help?"), ChatMessageItemType.OPERATOR_MESSAGE, ChatOperatorMessageViewHolder::class.java, "How can I help?"),
            Row(Message.SystemMessage(SystemMessageAttachment.ParticipantLeft()), ChatMessageItemType.SYSTEM_MESSAGE,
                ChatSystemMessageViewHolder::class.java, context.getString(R.string.chat_item_system_user_left)),
            Row(user("3", visitor, attachment = MessageAttachment.File("invoice.pdf", "application/pdf", "http://localhost:8080/files/invoice")),
                ChatMessageItemType.VISITOR_MESSAGE_FILE, ChatVisitorMessageFileViewHolder::class.java, "invoice.pdf"),
            Row(user("4", visitor, attachment = MessageAttachment.Image("bike.png", "image/png", "http://localhost:8080/files/bike")),
                ChatMessageItemType.VISITOR_MESSAGE_IMAGE, ChatVisitorMessageImageViewHolder::class.java, null),
            Row(user("5", expert, "Our sizes: https://bikes.example.test/sizes"), ChatMessageItemType.OPERATOR_MESSAGE_PREVIEW_LINK,
                ChatOperatorPreviewLinkMessageViewHolder::class.java, "Our sizes: https://bikes.example.test/sizes"),
            Row(Message.TranslatedMessage("6", "Bonjour", Date(), visitor, Translation("Hello", Language("en", "English"), Language("fr", "French")),
                messageState = MessageState.RECEIVED), ChatMessageItemType.VISITOR_MESSAGE_TRANSLATED, ChatVisitorTranslatedMessageViewHolder::class.java, "FR - Bonjour"),
            Row(user("7", expert, attachment = MessageAttachment.Card(null, "Spring sale", "20% off every bike", emptyArray())),
                ChatMessageItemType.GENERIC_CARD_MESSAGE, ChatGenericCardMessageViewHolder::class.java, "Spring sale"),
            // The notices set the name and the reason in the italic fonts of the app's assets
            Row(Message.SystemMessage(SystemMessageAttachment.TransferredToParticipant(expert, "She knows our bikes")),
                ChatMessageItemType.TRANSFER_MESSAGE, ChatTransferMessageViewHolder::class.java, "She knows our bikes"),
            Row(Message.SystemMessage(SystemMessageAttachment.ConversationSnoozed(expert)), ChatMessageItemType.SNOOZE_MESSAGE,
                ChatSnoozeMessageViewHolder::class.java, "emma durand snoozed the conversation"),
            Row(user("8", visitor, "Which size? https://bikes.example.test/sizes"), ChatMessageItemType.VISITOR_MESSAGE_PREVIEW_LINK,
                ChatVisitorPreviewLinkMessageViewHolder::class.java, "Which size? https://bikes.example.test/sizes")
        )
        // The item-count check below relies on map giving one UI message per row, in the same
        // order, so position i matches rows[i].
        val uiMessages = map(context, onSiteConversation("conv-3", rows.map { it.message }), AvatarColorManager()).uiMessages
        // The parent supplies an AppCompat theme to any layout inflated from its context.
        val parent = FrameLayout(ContextThemeWrapper(context, R.style.Theme_AppCompat_Light_NoActionBar))
        val adapter = ChatMessageRecyclerViewAdapter(uiMessages, 480)

        assertEquals(rows.size, adapter.itemCount)
        rows.forEachIndexed { position, row ->
            val viewType = adapter.getItemViewType(position)
            assertEquals(row.itemType.ordinal, viewType)
            // Holders are created and bound directly, as a RecyclerView would do, so no layout
            // pass is needed.
            val holder = adapter.onCreateViewHolder(parent, viewType)
            adapter.onBindViewHolder(holder, position)
            assertEquals(row.holder, holder.javaClass)
            // Uses containment rather than equality, since a TextView may show more than the
            // expected text. The failure message lists everything that was shown.
            row.text?.let { assertTrue("${row.itemType}: ${texts(holder.itemView)}", texts(holder.itemView).any { shown -> it in shown.toString() }) }
            // The link of a message's text is previewed
            listOf(R.id.chat_item_operator_message_preview_link, R.id.chat_item_visitor_message_preview_link).mapNotNull { holder.itemView.findViewById<PreviewLinkView?>(it) }
                .forEach { assertEquals("https://bikes.example.test/sizes", it.tag) }
        }
    }

    @Test
    fun aNameWithAPercentSignIsShownInTheTransferAndSnoozeNotices() {
        initPreferencesLibrary(context)
        // The fourth value holds a percent sign and an accented letter. Both notices must show it
        // unchanged, joined to the third value by a space.
        val shop = Author("2", Author.MessageAuthorType.EXPERT, "team", "100% vélo", "team_v", null)
        // The transfer is given an empty reason, and only the name text is checked.
        val messages = listOf(Message.SystemMessage(SystemMessageAttachment.TransferredToParticipant(shop, "")),
            Message.SystemMessage(SystemMessageAttachment.ConversationSnoozed(shop)))
        val uiMessages = map(context, onSiteConversation("conv-4", messages), AvatarColorManager()).uiMessages
        val parent = FrameLayout(ContextThemeWrapper(context, R.style.Theme_AppCompat_Light_NoActionBar))
        val adapter = ChatMessageRecyclerViewAdapter(uiMessages, 480)

        // Position 0 is the transfer and position 1 the snooze, in the order of the messages list.
        listOf("team 100% vélo transferred the conversation", "team 100% vélo snoozed the conversation").forEachIndexed { position, text ->
            val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position))
            adapter.onBindViewHolder(holder, position)
            assertTrue("${texts(holder.itemView)}", texts(holder.itemView).any { text in it.toString() })
        }
    }
}
