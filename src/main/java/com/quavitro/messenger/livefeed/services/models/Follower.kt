package com.quavitro.messenger.livefeed.services.models

import android.os.Parcel
import android.os.Parcelable
import com.lantaren.jsonapi.Annotations.Excluded
import com.lantaren.jsonapi.Annotations.Type
import com.lantaren.jsonapi.Models.Resource
import com.quavitro.messenger.livefeed.services.extensions.displayName
import java.util.Locale

/**
 * Represents a community member (and the community manager himself).
 *
 * Note that only the manager gets [isCommunityManager] at true.
 *
 * Everything else has the same fields/values than a classic [VCard] (ie. for a regular community member).
 *
 * @property isCommunityManager [Boolean] indicating if the [Follower] is the community manager himself or not.
 * @property user Comes from [VCard].
 */
@Type("follower")
data class Follower(

    @Excluded
    val isCommunityManager: Boolean,

    @Excluded
    val user: VCard? = null

) : Resource(), Parcelable, Comparable<Follower> {

    constructor() : this(false, null)

    /**
     * Comes from [Resource].
     */
    constructor(id: String, isCommunityManager: Boolean, user: VCard?) : this(isCommunityManager, user) {
        this.id = id
    }

    /**
     * Reads fields in the same order writeToParcel writes them: id, manager flag, user. A missing
     * id becomes an empty string.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readInt() == 1,
        source.readParcelable(VCard::class.java.classLoader)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        // Stored as 1 or 0; the reading constructor treats only 1 as true.
        dest.writeInt(if (this.isCommunityManager) 1 else 0)
        dest.writeParcelable(this.user, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Comparing two [Follower] alphabetically in order to display them on the community.
     */
    override fun compareTo(other: Follower): Int {
        // The reversed comparison puts the manager first: true compares above false, so a manager
        // as this yields -1.
        return if (this.isCommunityManager != other.isCommunityManager) {
            // different => the community manager goes first
            other.isCommunityManager.compareTo(this.isCommunityManager)
        } else {
            // Names are lowercased with the device locale so case never affects order. The
            // resulting order can vary with that locale.
            this.displayName.lowercase(Locale.getDefault())
                .compareTo(other.displayName.lowercase(Locale.getDefault()))
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Follower> = object : Parcelable.Creator<Follower> {
            override fun createFromParcel(source: Parcel): Follower = Follower(source)

            override fun newArray(size: Int): Array<Follower?> = arrayOfNulls(size)
        }
    }
}
