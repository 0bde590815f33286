/*
 * Models a client resource that carries nothing but its id and can be passed between Android
 * components as a Parcelable. The parcel holds one string, the id, written by writeToParcel and
 * read back by the Parcel constructor, which uses an empty id when the parcel holds null.
 */
package com.quavitro.messenger.livefeed.services.models

import android.os.Parcel
import android.os.Parcelable
import com.lantaren.jsonapi.Annotations.Type
import com.lantaren.jsonapi.Models.Resource

@Type("client")
class Client : Resource, Parcelable {
    constructor() : super()
    constructor(id: String) : this() { this.id = id}
    constructor(source: Parcel) : this(source.readString() ?: "")

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Client> = object : Parcelable.Creator<Client> {
            override fun createFromParcel(source: Parcel): Client = Client(source)
            override fun newArray(size: Int): Array<Client?> = arrayOfNulls(size)
        }
    }
}
