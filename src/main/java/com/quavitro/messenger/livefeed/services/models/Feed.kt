/*
 * Models a feed resource with a name and an optional cover image, passed between Android
 * components as a Parcelable. The parcel holds three strings in order, id, name and coverImage;
 * the Parcel constructor reads them back through the id constructor, turning a null id or name
 * into an empty string and keeping a null cover image.
 */
package com.quavitro.messenger.livefeed.services.models

import android.os.Parcel
import android.os.Parcelable
import com.lantaren.jsonapi.Annotations.Type
import com.lantaren.jsonapi.Models.Resource

@Type("feed")
data class Feed constructor(
    val name: String,
    val coverImage: String?
) : Resource(), Parcelable {

    constructor() : this("", null)
    /**
     * Sets the id inherited from Resource, which the primary constructor does not take.
     */
    constructor(id: String, name: String, coverImage: String?) : this(name, coverImage) {
        this.id = id
    }

    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(name)
            writeString(coverImage)
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Feed> = object : Parcelable.Creator<Feed> {
            override fun createFromParcel(source: Parcel): Feed = Feed(source)
            override fun newArray(size: Int): Array<Feed?> = arrayOfNulls(size)
        }
    }
}
