package com.quavitro.messenger.livefeed.services.events

/**
 * Published if publications retrieval failed
 */
class RetrievePublicationsFailedEvent
