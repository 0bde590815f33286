package com.quavitro.messenger.livefeed.services.events

/**
 * Published when adding a comment to a publication failed
 */
class AddCommentFailedEvent
