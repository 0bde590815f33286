package com.quavitro.messenger.livefeed.ui.events

import com.quavitro.messenger.livefeed.services.models.Publication

/**
 * The like counter of a card was toggled: liked is its new state.
 */
class LikeEvent(val publication: Publication, val liked: Boolean)
