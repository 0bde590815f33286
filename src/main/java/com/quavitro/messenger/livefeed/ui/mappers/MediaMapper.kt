/*
 * Converts between JSONObject and Media in both directions, using the URL and MIMETYPE attribute
 * keys.
 */
package com.quavitro.messenger.livefeed.ui.mappers

import com.quavitro.messenger.core.components.media.models.Media
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.livefeed.services.extensions.MediaAttributes
import org.json.JSONException
import org.json.JSONObject

internal fun ArrayList<JSONObject>.convertToMedias(): ArrayList<Media> {
    // Objects that fail to parse become null and are dropped, so the result can be shorter than
    // the input.
    return ArrayList(mapNotNull { convertToMedia(it) })
}

internal fun convertToMedia(jsonObject: JSONObject): Media? {
    return try {
        // Both keys are required; getString throws JSONException if either is missing.
        Media(jsonObject.getString(MediaAttributes.URL.value), jsonObject.getString(MediaAttributes.MIMETYPE.value))
    } catch (ex: JSONException) {
        Logger.log(Logger.Level.ERROR, "MediaMapper", "Unable to parse media ${ex.message}", throwable = ex)
        null
    }
}

@Throws(JSONException::class)
internal fun Media.toJSONObject(): JSONObject {
    return JSONObject().apply {
        put(MediaAttributes.URL.value, url)
        put(MediaAttributes.MIMETYPE.value, mimeType)
    }
}
