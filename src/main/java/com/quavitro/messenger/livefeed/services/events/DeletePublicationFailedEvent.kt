/*
 * Reports a failed publication deletion, identified by its publication id.
 */
package com.quavitro.messenger.livefeed.services.events

class DeletePublicationFailedEvent(val publicationId: String)
