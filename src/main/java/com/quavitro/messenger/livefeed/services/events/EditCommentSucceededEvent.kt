package com.quavitro.messenger.livefeed.services.events

import com.quavitro.messenger.livefeed.services.models.Comment

/**
 * Published when a comment edition succeeded
 * @param comment Comment that has been changed
 */
class EditCommentSucceededEvent(val comment: Comment)
