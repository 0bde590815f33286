package com.quavitro.messenger.core.common.ui.activities

import android.net.Uri

/**
 * A file picked or shot by the user, ready to upload: its uri, its local path, mime type and name,
 * and its size in bytes when known.
 */
data class UploadFile(
    val uri: Uri,
    val path: String,
    val mimeType: String,
    val fileName: String,
    val size: Long? = null
)
