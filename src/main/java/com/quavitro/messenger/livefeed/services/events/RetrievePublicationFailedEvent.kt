package com.quavitro.messenger.livefeed.services.events

/**
 * Published after failing to reload the publication
 */
class RetrievePublicationFailedEvent
