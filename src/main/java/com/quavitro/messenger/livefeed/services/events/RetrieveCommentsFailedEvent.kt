package com.quavitro.messenger.livefeed.services.events

/**
 * Published when retrieving comments from a publication failed
 */
class RetrieveCommentsFailedEvent
