package com.quavitro.messenger.livefeed.services.events

import com.quavitro.messenger.livefeed.services.models.Comment

/**
 * Published when a comment has been added to a publication
 */
class AddCommentSucceededEvent(val publicationId: String, val comment: Comment)
