package com.quavitro.messenger.livefeed.ui.events

/**
 * A click on a card that sits under the action bar: the list scrolls it into view, then sends the click.
 */
class PublicationOffsetEvent(val event: ClickOnPublicationEvent, val position: Int, val actionBarSize: Int)
