/*
 * Bus event for a tapped card: its publication, its item view, and whether the feed name showed.
 */
package com.quavitro.messenger.livefeed.ui.events

import android.view.View
import com.quavitro.messenger.livefeed.services.models.Publication

class ClickOnPublicationEvent(val publication: Publication, val itemView: View, val feedNameDisplayed: Boolean)
