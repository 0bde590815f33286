/*
 * Holds a mutable list of off-site conversations, which starts empty when none is given.
 */
package com.quavitro.messenger.core.conversation.services.models.offsite

data class OffSiteConversationModel(
    var offSiteConversations: ArrayList<OffSiteConversation> = ArrayList()
) {

    companion object {
        const val TAG = "OffSiteConversationModel"
    }

}
