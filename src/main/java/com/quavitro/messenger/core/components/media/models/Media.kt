/*
 * Describes one media item by its URL and MIME type, as a Resource that can also be written to a
 * Parcel. isGif is worked out from the MIME type each time it is read.
 */
package com.quavitro.messenger.core.components.media.models

import android.os.Parcel
import android.os.Parcelable
import com.lantaren.jsonapi.Models.Resource
import com.quavitro.messenger.core.utils.view.isGif as isGifMimeType

data class Media(val url: String, val mimeType: String): Resource(), Parcelable {
    
    /**
     * Reads the fields in the same order writeToParcel writes them, url then mimeType; a null read
     * becomes an empty string.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "")
    
    val isGif: Boolean
        get() = isGifMimeType(mimeType)
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(url)
            writeString(mimeType)
        }
    }
    
    override fun describeContents() = 0
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Media> = object : Parcelable.Creator<Media> {
            override fun createFromParcel(source: Parcel): Media = Media(source)
            override fun newArray(size: Int): Array<Media?> = arrayOfNulls(size)
        }
    }
}
