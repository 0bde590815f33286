package com.quavitro.messenger.core.upload.services.events

import android.net.Uri

/**
 * Event sent when media upload fails
 *
 * @constructor Create [UploadFailedEvent] event
 *
 * @param uri Original media uri
 */
internal class UploadFailedEvent(
    val uri: Uri
)
