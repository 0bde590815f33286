/*
 * Models a JSON:API "website" resource with a url and a label. It can be built empty, with an
 * explicit id, from a Gson element, or from a Parcel. writeToParcel and the Parcel constructor
 * must agree on the field order id, url, label.
 */
package com.quavitro.messenger.core.profile.services.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.JsonElement
import com.lantaren.jsonapi.Annotations.Type
import com.lantaren.jsonapi.Models.Resource

@Type("website")
data class Website(var url: String, var label: String) : Resource(), Parcelable {

    constructor(id: String, url: String, label: String) : this(url, label) {
        this.setId(id)
    }

    constructor() : this("", "")

    /**
     * Throws if the element is not a JSON object or if any of "url", "label" or "id" is missing.
     */
    constructor(element: JsonElement) : this(
        element.asJsonObject["url"].asString,
        element.asJsonObject["label"].asString
    ) {
        this.setId(element.asJsonObject["id"].asString)
    }

    /**
     * Reads back in writeToParcel's order through the (id, url, label) constructor; a null string
     * becomes "".
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readString() ?: ""
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(url)
        writeString(label)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Website> = object : Parcelable.Creator<Website> {
            override fun createFromParcel(source: Parcel): Website = Website(source)
            override fun newArray(size: Int): Array<Website?> = arrayOfNulls(size)
        }
    }
}
