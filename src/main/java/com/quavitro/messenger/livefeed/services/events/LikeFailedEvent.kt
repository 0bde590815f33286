package com.quavitro.messenger.livefeed.services.events

/**
 * Published when a like (liked = true) or an unlike (liked = false) request failed
 */
class LikeFailedEvent(val liked: Boolean, val publicationId: String)
