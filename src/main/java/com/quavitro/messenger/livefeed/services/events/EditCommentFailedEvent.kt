package com.quavitro.messenger.livefeed.services.events

import com.quavitro.messenger.livefeed.services.models.Comment

/**
 * Published when a comment edition failed
 * @param comment Edited comment
 */
class EditCommentFailedEvent(val comment: Comment)
