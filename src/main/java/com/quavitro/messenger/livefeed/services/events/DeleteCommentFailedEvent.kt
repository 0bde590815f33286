/*
 * Reports a failed comment deletion, naming the publication and the comment.
 */
package com.quavitro.messenger.livefeed.services.events

class DeleteCommentFailedEvent(val publicationId: String, val commentId: String)
