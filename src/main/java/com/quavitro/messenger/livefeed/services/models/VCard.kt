/*
 * Models a user profile as a JSON:API resource of type "vcard" that can also travel between
 * Android components as a Parcelable. The secondary constructors set the resource id through
 * setId, since the id is not a primary-constructor field. writeToParcel and the Parcel constructor
 * must keep the same field order, and CREATOR rebuilds instances through that Parcel constructor.
 */
package com.quavitro.messenger.livefeed.services.models

import android.os.Parcel
import android.os.Parcelable
import com.lantaren.jsonapi.Annotations.Excluded
import com.lantaren.jsonapi.Annotations.Type
import com.lantaren.jsonapi.Models.Resource
import com.quavitro.messenger.core.profile.services.models.Website
import com.quavitro.messenger.livefeed.services.extensions.getAvatar

/**
 * VCard Model (App User Profile).
 */
@Type("vcard")
data class VCard(
        @Excluded var name: String,
        @Excluded var firstName: String,
        var pseudo: String? = null,
        var status: String? = null,
        var description: String? = null,
        var city: String? = null,
        var email: String? = null,
        var twitter: String? = null,
        var facebook: String? = null,
        var country: String? = null,
        var avatar: Any? = null,
        @Excluded var avatarUrl: String? = null,
        var client: Client? = null,
        var website: Website? = null
) : Resource(), Parcelable {

    // ------------------------------
    // Parcelable
    // ------------------------------
    constructor() : this("", "")

    /**
     * Takes the id first and then every primary field in order, which lets the Parcel constructor
     * map each read value onto its position.
     */
    constructor(id: String, name: String, firstName: String, pseudo: String?, status: String?,
                description: String?, city: String?, email: String?, twitter: String?, facebook: String?,
                country: String?, avatar: Any?, avatarUrl: String?, client: Client?, website: Website?
    ) : this(name, firstName, pseudo, status, description, city, email, twitter, facebook,
            country, avatar, avatarUrl, client, website
    ) {
        setId(id)
    }

    /**
     * Builds a profile that carries only its id, with name and firstName set to empty strings.
     */
    constructor(id: String) : this("", "") {
        setId(id)
    }

    /**
     * Here firstName comes before name, unlike the primary constructor, and the named avatarUrl
     * argument leaves the other fields at null.
     */
    constructor(id: String, firstName: String, name: String, avatarUrl: String
    ) : this(name, firstName, avatarUrl = avatarUrl) {
        setId(id)
    }

    // The avatar written by writeToParcel is read back as avatarUrl
    constructor(source: Parcel) : this(source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            null,
            source.readString(),
            source.readParcelable(Client::class.java.classLoader),
            source.readParcelable(Website::class.java.classLoader)
    )

    /**
     * The write order matches the reads in the Parcel constructor: id, name, firstName, eight
     * optional strings, avatar, client and website, so reordering one side shifts every later
     * field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(name)
        writeString(firstName)
        writeString(pseudo)
        writeString(status)
        writeString(description)
        writeString(city)
        writeString(email)
        writeString(twitter)
        writeString(facebook)
        writeString(country)
        writeString(this@VCard.getAvatar())
        writeParcelable(client, 0)
        writeParcelable(website, 0)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up when unparceling a
         * VCard.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VCard> = object : Parcelable.Creator<VCard> {
            override fun createFromParcel(source: Parcel): VCard = VCard(source)
            override fun newArray(size: Int): Array<VCard?> = arrayOfNulls(size)
        }
    }
    // ------------------------------
    // Parcelable - Finish
    // ------------------------------
}
