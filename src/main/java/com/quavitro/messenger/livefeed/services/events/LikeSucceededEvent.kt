package com.quavitro.messenger.livefeed.services.events

import com.quavitro.messenger.livefeed.services.models.VCard

/**
 * Event published after executing a like request on a publication
 * @param vCard VCard related to the like
 * @param liked True if the operation was a like
 * @param publicationId Id of the publication
 */
class LikeSucceededEvent(val vCard: VCard? = null, val liked: Boolean, val publicationId: String? = null)
