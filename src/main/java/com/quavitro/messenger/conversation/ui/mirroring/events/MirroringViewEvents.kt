package com.quavitro.messenger.conversation.ui.mirroring.events

/**
 * Events of the mirroring panel (MirroringView).
 */
class MirroringViewEvents {

    /** The screenshot panel opened. */
    class Opened

    /** The screenshot panel closed. */
    class Closed

    /** "Open in browser" was clicked on the page at url. */
    class OpenBrowserClicked {
        lateinit var url: String
    }
}
