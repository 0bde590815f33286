package com.quavitro.messenger.livefeed.services.events

/**
 * Published when retrieving followers failed
 */
class RetrieveFollowersFailedEvent
