/*
 * Checks that ConversationAdapter puts one row for a past conversation ahead of the current
 * messages, and that a translation update redraws only the updated message's row. The conversation
 * is turned into UI rows with map and handed to the adapter. An AdapterDataObserver then records
 * each position the adapter reports as changed, so the test can check which row was redrawn and
 * what text the message now holds.
 */
package com.quavitro.messenger.conversation.ui.adapters

import android.app.Application
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.conversation.services.translation.models.MessageToUpdate
import com.quavitro.messenger.core.conversation.onSiteConversation
import com.quavitro.messenger.core.conversation.services.models.Author
import com.quavitro.messenger.core.conversation.services.models.Language
import com.quavitro.messenger.core.conversation.services.models.Message
import com.quavitro.messenger.core.conversation.services.models.MessageState
import com.quavitro.messenger.core.conversation.services.models.PastConversation
import com.quavitro.messenger.core.conversation.services.models.Translation
import com.quavitro.messenger.core.conversation.services.utils.AvatarColorManager
import com.quavitro.messenger.core.conversation.ui.utils.map
import com.quavitro.messenger.core.preferences.initPreferencesLibrary
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ConversationAdapterTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val visitor = Author("v1", Author.MessageAuthorType.VISITOR)

    private fun visitorMessage(id: String, text: String) = Message.UserMessage(id, text, Date(), visitor, emptyList(), MessageState.RECEIVED)

    @Test
    fun aTranslationRedrawsItsOwnRowBelowThePastConversationHeader() {
        initPreferencesLibrary(context)
        val conversation = onSiteConversation("conv-1", listOf(visitorMessage("1", "Hola"), visitorMessage("2", "Gracias")))
        conversation.pastConversations = listOf(PastConversation("past-1", Date(), listOf(visitorMessage("0", "Hello again"))))
        val adapter = ConversationAdapter(context, 480, map(context, conversation, AvatarColorManager()))
        // Three rows: one for the past conversation, then one per current message. A current
        // message's row is therefore one above its index in messages.
        assertEquals(3, adapter.itemCount)

        val changed = mutableListOf<Int>()
        // Both overloads record. When both are overridden, a change sent with a payload reaches
        // only the payload overload, so each notification is counted once whichever way it is
        // sent.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) { changed += positionStart }
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { changed += positionStart }
        })
        // The update names message "2" by id and carries the translated text "Thanks".
        adapter.updateMessage(MessageToUpdate("2", Translation("Gracias", Language("es", "Spanish"), Language("en", "English")), "Thanks"))
        // Message "2" is index 1 in messages. With the past-conversation row in front it is row 2,
        // and no other row may be reported.
        assertEquals(listOf(2), changed)
        // The message's content is replaced by the translated text.
        assertEquals("Thanks", adapter.messages[1].content)
    }
}
