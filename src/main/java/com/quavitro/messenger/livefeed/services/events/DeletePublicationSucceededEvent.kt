package com.quavitro.messenger.livefeed.services.events

/**
 * Published when a publication has been deleted
 */
class DeletePublicationSucceededEvent(val publicationId: String)
