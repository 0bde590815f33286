package com.quavitro.messenger.conversation.services.conversation.managers

/** The conversations whose campaign logo is being fetched, so that each is asked once at a time. */
object CampaignAvatarManager {
    private val queue = mutableSetOf<String>()

    @Synchronized
    fun isInQueue(conversationId: String) = conversationId in queue

    @Synchronized
    fun add(conversationId: String) {
        queue += conversationId
    }

    @Synchronized
    fun remove(conversationId: String) {
        queue -= conversationId
    }
}
