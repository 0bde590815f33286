/*
 * Holds the list of on-site conversations along with an optional expert name. The no-argument
 * constructor starts with an empty list and no name.
 */
package com.quavitro.messenger.core.conversation.services.models.onsite

data class OnSiteConversationModel(
    var onSiteConversations: ArrayList<OnSiteConversation>,
    var expertName: String?,
) {

    constructor() : this(ArrayList(), null)

    companion object {
        const val TAG = "OnSiteConversationModel"
    }
}
