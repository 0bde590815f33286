package com.quavitro.messenger.livefeed.services.events

/**
 * Published when a comment has been deleted
 */
class DeleteCommentSucceededEvent(val publicationId: String, val commentId: String)
