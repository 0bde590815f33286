package com.quavitro.messenger.livefeed.services.extensions

/**
 * Keys of a media JSON object of a publication
 */
enum class MediaAttributes(val value: String) {
    URL("url"),
    MIMETYPE("mimeType")
}
