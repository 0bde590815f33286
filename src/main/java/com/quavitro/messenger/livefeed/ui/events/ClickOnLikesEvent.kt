/*
 * Bus event carrying the VCards behind a tapped like count.
 */
package com.quavitro.messenger.livefeed.ui.events

import com.quavitro.messenger.livefeed.services.models.VCard

class ClickOnLikesEvent(val vCards: ArrayList<VCard>)
