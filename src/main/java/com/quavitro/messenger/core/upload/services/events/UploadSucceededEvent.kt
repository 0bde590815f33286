package com.quavitro.messenger.core.upload.services.events

import android.net.Uri

/**
 * Event sent when media upload succeeds
 *
 * @constructor Create [UploadSucceededEvent] event
 *
 * @param url Result of upload
 * @param uri Original media uri
 */
internal class UploadSucceededEvent(
    val url: String,
    val uri: Uri
)
