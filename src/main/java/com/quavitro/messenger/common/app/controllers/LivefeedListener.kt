/*
 * Callbacks for livefeed publications being created or updated, and for a publication or a feed
 * being clicked.
 */
package com.quavitro.messenger.common.app.controllers

import com.quavitro.messenger.core.conversation.services.models.XmppPublication
import com.quavitro.messenger.livefeed.services.models.Feed

interface LivefeedListener {
    fun publicationCreated(publication: XmppPublication)
    fun publicationsUpdated()
    fun publicationClicked(publicationId: String)
    fun feedClicked(feed: Feed)
}
