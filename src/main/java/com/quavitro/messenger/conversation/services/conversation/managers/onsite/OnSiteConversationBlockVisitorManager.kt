/*
 * Blocks the visitor of an on-site conversation through conversationApi and, once the server
 * accepts, tells the conversation's XMPP room about it. The API call runs on a new thread and its
 * result is handled on the Android main thread, so all logging, tracking and bus events below run
 * there. On success, metrics and tracking are recorded, the room is notified, and
 * BlockVisitorSucceededEvent goes out; on error only BlockVisitorFailedEvent is sent. The room
 * notification is sent only after the API succeeds.
 */
package com.quavitro.messenger.conversation.services.conversation.managers.onsite

import com.quavitro.messenger.conversation.services.conversation.ConversationApi
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.conversation.services.conversation.models.BlockVisitorPayload
import com.quavitro.messenger.conversation.services.conversation.trackers.VisitorBlocked
import com.quavitro.messenger.conversation.services.conversation.utils.XMPPMessagesUtils
import com.quavitro.messenger.core.conversation.services.extensions.getOperator
import com.quavitro.messenger.core.conversation.services.models.onsite.OnSiteConversation
import com.quavitro.messenger.core.conversation.services.utils.MessageUtils
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.logging.Logger.Level.DEBUG
import com.quavitro.messenger.core.logging.Logger.Level.ERROR
import com.quavitro.messenger.core.profile.services.extensions.getPlatform
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.tracking.increment
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.service.BaseService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.jivesoftware.smackx.muc.MultiUserChatManager
import org.jxmpp.jid.impl.JidCreate
import org.jxmpp.stringprep.XmppStringprepException

class OnSiteConversationBlockVisitorManager(private val conversationApi: ConversationApi, private val mucManager:MultiUserChatManager): BaseService() {

    companion object {
        private const val TAG = "OnSiteConversationBlockVisitorManager"
    }

    fun blockVisitor(conversation: OnSiteConversation) {
        Logger.log(DEBUG, TAG, "blockVisitor")

        // The payload identifies the visitor by visitorUuid and websiteId, plus the platform from
        // the shared Profile instance; the subscription is held in the compositeDisposable
        // inherited from BaseService.
        compositeDisposable.add(conversationApi
                .blockVisitor(BlockVisitorPayload(conversation.visitorUuid, Profile.instance.getPlatform(), conversation.websiteId))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    Logger.log(DEBUG, TAG,"Visitor blocked")
                    // Adds 1 to the usage counter under this key for each successful block.
                    increment(hashMapOf("Block visitor feature usage" to 1))
                    trackEvent(VisitorBlocked(conversation.id))
                    // A malformed JID in the room notification is caught and logged inside
                    // notifyVisitorBlocked, so the success event on the next line is still sent.
                    notifyVisitorBlocked(conversation)
                    sendEvent(ConversationEvents.BlockVisitorSucceededEvent())

                }, { e ->
                    Logger.log(ERROR, TAG,"Error blocking the visitor (API)"+(e.message?.let { ": $it" } ?: ""), "Conversation", hashMapOf("roomJid" to conversation.roomJid,"visitorJid" to conversation.visitorJid,"websiteId" to conversation.websiteId), e)
                    // Reached only when the API call fails; no room notification is sent in that
                    // case.
                    sendEvent(ConversationEvents.BlockVisitorFailedEvent())

                }))

    }

    /**
     * Sends the visitor_blocked event into the conversation's room, with the operator JID taken
     * from getOperator and the room's bare JID.
     */
    private fun notifyVisitorBlocked(conversation: OnSiteConversation){
        Logger.log(DEBUG, TAG,"notifyVisitorBlocked")
        try {
            XMPPMessagesUtils.sendXmppEvent(mucManager,
                    JidCreate.from(conversation.roomJid),
                    JidCreate.from(conversation.getOperator()),
                    MessageUtils.getBareJid(conversation.roomJid),
                    "http://quavitro.com/protocol/events#visitor_blocked")
        }catch (e:XmppStringprepException){
            // Only JidCreate parsing errors are caught here, and they are only logged, because the
            // block has already succeeded on the server by the time this runs.
            Logger.log(ERROR, TAG,"Error notify visitor blocked"+(e.message?.let { ": $it" } ?: ""), "Conversation", hashMapOf("roomJid" to conversation.roomJid,"visitorJid" to conversation.visitorJid), e)
        }
    }
}
