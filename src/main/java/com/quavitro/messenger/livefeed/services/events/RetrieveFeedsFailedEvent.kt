package com.quavitro.messenger.livefeed.services.events

/**
 * Published when retrieving feeds failed
 */
class RetrieveFeedsFailedEvent
