/*
 * Holds one publication id string; the class adds no behavior.
 */
package com.quavitro.messenger.livefeed.ui.events

internal class DeletePublicationClickedEvent(val publicationId: String)
