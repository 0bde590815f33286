/*
 * Converts an off-site conversation message payload into a core UserMessage marked RECEIVED. Each
 * attachment container turns itself into an image or file attachment from its type string, and
 * toMessage keeps only the containers that convert. It then builds the author from the payload's
 * author id, with isMine choosing the author type.
 */
package com.quavitro.messenger.conversation.services.conversation.models

import com.quavitro.messenger.core.conversation.services.models.Author
import com.quavitro.messenger.core.conversation.services.models.Message
import com.quavitro.messenger.core.conversation.services.models.MessageAttachment
import com.quavitro.messenger.core.conversation.services.models.MessageState
import java.util.Date

data class OffSiteConversationMessagePayload(
  val id: String,
  val content: String,
  val createdAt: Long,
  val isMine: Boolean,
  val author: OffSiteConversationMessageAuthorPayload,
  val attachments: List<OffSiteConversationMessageAttachmentContainerPayload>
) {
  data class OffSiteConversationMessageAuthorPayload(
    val id: String
  )

  data class OffSiteConversationMessageAttachmentContainerPayload(
    val type: String,
    val data: OffSiteConversationMessageAttachmentPayload
  ) {
    fun toMessageAttachment(): MessageAttachment? {
      // Only the exact strings "image/photo" and "application/pdf" match; any other type returns
      // null.
      return when(type){
        "image/photo" -> MessageAttachment.Image(data.name, data.mimeType, data.url)
        "application/pdf" -> MessageAttachment.File(data.name, data.mimeType, data.url)
        else -> null
      }
    }
  }

  data class OffSiteConversationMessageAttachmentPayload(
    val name: String,
    val mimeType: String,
    val url: String
  )

  fun toMessage(): Message.UserMessage {
    /**
     * Unsupported attachments are dropped, so three containers with one unknown type give two
     * attachments.
     */
    val attachments = this.attachments.mapNotNull { it.toMessageAttachment() }

    /**
     * Date(Long) reads createdAt as milliseconds since the epoch, and isMine true makes the author
     * an OPERATOR.
     */
    return Message.UserMessage(
      id = this.id,
      text = this.content,
      createdAt = Date(createdAt),
      author = Author(
        id = this.author.id,
        type = if (isMine) Author.MessageAuthorType.OPERATOR else Author.MessageAuthorType.VISITOR,
      ),
      messageAttachments = attachments,
      messageState = MessageState.RECEIVED
    )
  }
}
