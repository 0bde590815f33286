package com.quavitro.messenger.livefeed.services.events

/**
 * Published when adding a publication to the livefeed failed
 */
class AddPublicationFailedEvent
