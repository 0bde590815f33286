/*
 * Uploads a file for an on-site conversation, announces the resulting URL over XMPP and adds a
 * matching local message. uploadAndSendFile runs the upload on an IO coroutine and handles the
 * result on the main dispatcher. On success it calls sendFileMessage and, only when that returns
 * true, posts the message to the callbacks through the handler. On failure it emits an
 * UploadFailedEvent. Each launched job is kept so that release can cancel the ones still running.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.onsite

import android.content.Context
import android.os.Handler
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.conversation.services.conversation.managers.onsite.events.FileSentEvent
import com.quavitro.messenger.conversation.services.conversation.utils.XMPPMessagesUtils
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.common.ui.activities.UploadFile
import com.quavitro.messenger.core.conversation.services.extensions.getFileImageMessage
import com.quavitro.messenger.core.conversation.services.extensions.getOperator
import com.quavitro.messenger.core.conversation.services.models.Author
import com.quavitro.messenger.core.conversation.services.models.Message
import com.quavitro.messenger.core.conversation.services.models.onsite.OnSiteConversation
import com.quavitro.messenger.core.conversation.services.utils.MessageUtils
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.upload.services.UploadService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.stringprep.XmppStringprepException

internal class OnSiteConversationFileMessageManager(val context: Context, private val mucManager: MultiUserChatManager, private val handler: Handler, private val onSiteConversationFileMessageManagerCallbacks: OnSiteConversationFileMessageManagerCallbacks) {

    private val uploadService = UploadService()

    /**
     * Every job launched by uploadAndSendFile is appended here and none is removed, so finished
     * jobs stay in the list until release reads it.
     */
    private val jobs: MutableList<Job> = mutableListOf()

    interface OnSiteConversationFileMessageManagerCallbacks {

        // Called on the handler's thread, with the room JID and the file message already built.
        fun addNewMessage(roomJid: String, message: Message)

    }

    companion object {

        private const val TAG = "OnSiteConversationFileMessageManager"

    }

    fun release() {
        // Cancelling a job that has already completed has no effect. The list is not cleared, so
        // later uploads keep adding to it.
        jobs.forEach { if (!it.isCancelled) it.cancel() }
    }

    fun uploadAndSendFile(conversation: OnSiteConversation, uploadFile: UploadFile) {
        Logger.log(Logger.Level.DEBUG, TAG, "uploadAndSendFile")

        // GlobalScope ties the coroutine to no lifecycle, so release is the only place it can be
        // stopped.
        val job: Job = GlobalScope.launch(Dispatchers.IO) {
            val uploadResult = uploadService.uploadFile(UploadService.Path.CONVERSATION_PATH, uploadFile)

            withContext(Dispatchers.Main) {
                when (uploadResult) {
                    is ApiCoroutinesClient.Result.Success -> {
                        val url: String = uploadResult.data

                        // The author is the current profile's operator id, typed as OPERATOR.
                        val author = Author(Profile.getInstance().operatorId.toString(), Author.MessageAuthorType.OPERATOR)
                        // The message is built before the XMPP send, but it is queued only if that
                        // send succeeds.
                        val fileMessage: Message = conversation.getFileImageMessage(author, url, uploadFile.mimeType, uploadFile.fileName)

                        // The XMPP event goes out before the local message is queued. A stringprep
                        // failure inside is caught and reported there, and then no local message
                        // is queued.
                        if (!sendFileMessage(conversation, uploadFile, url)) return@withContext

                        // post defers the callback to the handler's thread, so it runs after this
                        // block returns rather than inline.
                        handler.post {
                            onSiteConversationFileMessageManagerCallbacks.addNewMessage(conversation.roomJid, fileMessage)
                        }
                    }
                    is ApiCoroutinesClient.Result.Failure -> {
                        // Listeners receive the same event as for a JID failure in
                        // sendFileMessage.
                        sendEvent(ConversationEvents.UploadFailedEvent(conversation.id, uploadFile))
                    }
                }
            }
        }

        jobs.add(job)
    }

    /**
     * Returns false when a malformed JID stopped the send.
     */
    private fun sendFileMessage(conversation: OnSiteConversation, uploadFile: UploadFile, url: String): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "sendFileMessage")

        return try {
            val element = FileSentEvent.buildFileExtensionElement(uploadFile.fileName, uploadFile.mimeType, url)

            // The sender is the room JID and the recipient is the conversation's operator.
            // JidCreate.from throws XmppStringprepException on malformed input, and only that
            // exception is caught below. Any other exception leaves the coroutine.
            XMPPMessagesUtils.sendXmppEvent(
                    mucManager = mucManager,
                    from = JidCreate.from(conversation.roomJid),
                    to = JidCreate.from(conversation.getOperator()),
                    room = MessageUtils.getBareJid(conversation.roomJid),
                    eventNamespace = FileSentEvent.NAME,
                    eventElements = listOf(element)
            )
            true
        } catch (exception: XmppStringprepException) {
            sendEvent(ConversationEvents.UploadFailedEvent(conversation.id, uploadFile))
            Logger.log(
                    Logger.Level.ERROR, TAG,
                    "Error sending XMPP file event${exception.message?.let { ": $it" }.orEmpty()}",
                    "Conversation",
                    hashMapOf("conversationId" to conversation.id, "fileName" to uploadFile.fileName, "mimeType" to uploadFile.mimeType, "url" to url, "roomJid" to conversation.roomJid, "visitorJid" to conversation.visitorJid),
                    exception
            )
            false
        }
    }

}
