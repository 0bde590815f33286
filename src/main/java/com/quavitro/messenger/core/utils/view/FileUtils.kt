/*
 * Resolves content, document and file Uris to filesystem paths, reads the display name and size of
 * a Uri through OpenableColumns, classifies mime types by substring, and rewrites an image file in
 * place as a smaller JPEG. getPath picks a branch from the document provider authority and
 * otherwise falls back to the _data column through getDataColumn. resizeImage chains getPath, the
 * mime checks and getThumbnail, then overwrites the resolved file.
 */
package com.quavitro.messenger.core.utils.view

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.TextUtils
import com.quavitro.messenger.core.logging.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

const val TAG = "FileUtils"
/**
 * Longest side, in pixels, that resizeImage passes to getThumbnail as its target.
 */
const val MAX_SIZE = 1000

/**
 * Returns null whenever no branch can turn the Uri into a path.
 */
fun getPath(context: Context, uri: Uri): String? {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
        return when {
            isExternalStorageDocument(uri) -> {
                val docId = DocumentsContract.getDocumentId(uri)
                // Document ids have the form "type:rest", so "primary:DCIM/a.jpg" gives "<external
                // storage>/DCIM/a.jpg". Any volume other than primary gives null.
                val split = docId.split(":").toTypedArray()
                val type = split[0]

                if ("primary".equals(type, ignoreCase = true)) {
                    "${Environment.getExternalStorageDirectory()}/${split[1]}"
                } else {
                    null
                }

            }
            // The display name is first tried as a file under the public Download folder, and it
            // is accepted only when its canonical path stays inside that folder. Otherwise the
            // document id is used: a "raw:" prefix is stripped and the rest is returned as the
            // path. Any other id must parse as a Long for the downloads provider lookup.
            isDownloadsDocument(uri) -> { // DownloadsProvider
                val returnCursor = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                if (returnCursor != null && returnCursor.moveToNext()) {
                    val fileName = returnCursor.getString(0)
                    val downloadFolder = File(Environment.getExternalStorageDirectory(), "Download")
                    val path = Environment.getExternalStorageDirectory().toString() + "/" + "Download" + "/" + fileName
                    if (!TextUtils.isEmpty(path) && isInsideFolder(downloadFolder, path)) {
                        returnCursor.close()
                        return path
                    }
                }
                returnCursor?.close()

                val id = DocumentsContract.getDocumentId(uri)

                when {
                    id.startsWith("raw:") -> {
                        "raw:".toRegex().replaceFirst(id, "")
                    }
                    else -> {
                        getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads"), java.lang.Long.valueOf(id)), null, null)
                    }
                }

            }
            // An id such as "image:42" queries the images collection with _id=42. Types other than
            // image, video and audio give null.
            isMediaDocument(uri) -> {
                val docId = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":").toTypedArray()
                val type = split[0]

                val contentUri = when (type) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> null
                }

                contentUri?.let { getDataColumn(context, it, "_id=?", arrayOf(split[1])) }
            }
            else -> null
        }
    } else if ("content".equals(uri.scheme, ignoreCase = true)) {
        // For this authority the last path segment is returned instead of a _data lookup.
        return if (isGooglePhotosUri(uri)) uri.lastPathSegment else getDataColumn(context, uri, null, null)
    } else if ("file".equals(uri.scheme, ignoreCase = true)) {
        return uri.path
    }
    return null
}

/**
 * Canonical paths resolve ".." and symlinks. Appending the separator keeps a sibling such as
 * "Download2" from matching "Download". A failure to canonicalize counts as outside.
 */
private fun isInsideFolder(folder: File, path: String): Boolean {
    return try {
        val base = folder.canonicalPath
        File(path).canonicalPath.startsWith(base + File.separator)
    } catch (e: IOException) {
        false
    }
}

/**
 * Reads the _data column of the first row only. A null uri, a null cursor or an empty result gives
 * null, and getColumnIndexOrThrow throws if the provider has no such column.
 */
fun getDataColumn(context: Context, uri: Uri?, selection: String?, selectionArgs: Array<String>?): String? {
    val column = "_data"
    val projection = arrayOf(column)
    var data: String? = null

    uri?.let {
        val cursor: Cursor? = context.contentResolver.query(it, projection, selection, selectionArgs, null)
        if (cursor != null && cursor.moveToFirst()) {
            val columnIndex: Int = cursor.getColumnIndexOrThrow(column)
            data = cursor.getString(columnIndex)
        }
        cursor?.close()
    }

    return data
}

fun isExternalStorageDocument(uri: Uri): Boolean {
    return "com.android.externalstorage.documents" == uri.authority
}

fun isDownloadsDocument(uri: Uri): Boolean {
    return "com.android.providers.downloads.documents" == uri.authority
}

fun isMediaDocument(uri: Uri): Boolean {
    return "com.android.providers.media.documents" == uri.authority
}

fun isGooglePhotosUri(uri: Uri): Boolean {
    return "com.google.android.apps.photos.content" == uri.authority
}

fun formattedMimeType(mimeType: String): String {
    // Maps the non-standard "image/jpg" to "image/jpeg"
    return if ("image/jpg".contentEquals(mimeType)) {
        "image/jpeg"
    } else {
        mimeType
    }
}

/**
 * Runs only for image types that are neither GIF nor PDF, and does nothing when getPath returns
 * null. The thumbnail is decoded before the FileOutputStream opens, because opening the stream
 * truncates the same file the Uri points to. The file is rewritten as JPEG at quality 60, and an
 * IOException is logged with the Uri and mime type instead of being thrown.
 */
fun resizeImage(context: Context, uri: Uri, mimeType: String) {
    Logger.log(Logger.Level.DEBUG, TAG, "resizeImage")
    val path = getPath(context, uri)

    path?.let {
        val localFile = File(path)
        val isGif = isGif(mimeType)
        val isPdf = isPdf(mimeType)
        val isImage = isImage(mimeType)

        if (!isGif && !isPdf && isImage) {
            try {
                val thumbnail = getThumbnail(context, uri, MAX_SIZE)
                val fOut = FileOutputStream(localFile)
                thumbnail?.compress(Bitmap.CompressFormat.JPEG, 60, fOut)
                fOut.close()
            } catch (e: IOException) {
                val params = hashMapOf<String, String>()
                params["url"] = uri.toString()
                params["mimeType"] = mimeType

                Logger.log(Logger.Level.WARNING, TAG, "Unable to resize file into thumbnail: ${e.message}", "Core", params, e)
            }
        }
    }
}

/**
 * Returns the first row's display name, URL-encoded as UTF-8, so "my photo.jpg" becomes
 * "my+photo.jpg". It returns an empty string when there is no cursor or no row.
 */
fun getFilename(context: Context, uri: Uri): String {
    val returnCursor = context.contentResolver.query(uri, null, null, null, null)
    var fileName = ""

    returnCursor?.takeIf { it.moveToFirst() }?.let {
        val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        val name = returnCursor.getString(nameIndex)

        fileName = try {
            URLEncoder.encode(name, "utf-8")
        } catch (e: UnsupportedEncodingException) {
            ""
        }
    }

    returnCursor?.close()

    return fileName
}

/**
 * Returns the first row's size column, or 0 when the query gives no cursor or no row.
 */
fun getSize(context: Context, uri: Uri): Long {
    val returnCursor = context.contentResolver.query(uri, null, null, null, null)

    val size = returnCursor?.takeIf { it.moveToFirst() }?.let {
        val sizeIndex: Int = returnCursor.getColumnIndex(OpenableColumns.SIZE)
        returnCursor.getLong(sizeIndex)
    } ?: 0L

    returnCursor?.close()

    return size
}

fun isDisplayableMimeType(mimeType: String): Boolean {
    return isImage(mimeType) || isPdf(mimeType)
}

/**
 * These checks match substrings anywhere in the string, so "image/gif" passes both isImage and
 * isGif, and "application/pdf" passes isPdf.
 */
fun isImage(mimeType: String): Boolean {
    return mimeType.contains("image/")
}

fun isPdf(mimeType: String): Boolean {
    return mimeType.contains("pdf")
}

fun isGif(mimeType: String): Boolean {
    return mimeType.contains("gif")
}
