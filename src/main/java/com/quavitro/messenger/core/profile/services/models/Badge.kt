/*
 * Models a user badge as a jsonapi Resource of type UserBadge that can travel through an Android
 * Parcel. Unlock and expiry state derive from wonAt and expireAt, and url builds the badge image
 * address from the profile's platform, the icon and the expiry state. writeToParcel and the Parcel
 * constructor must keep one field order.
 */
package com.quavitro.messenger.core.profile.services.models

import android.os.Parcel
import android.os.Parcelable
import com.lantaren.jsonapi.Annotations.Type
import com.lantaren.jsonapi.Models.Resource
import com.quavitro.messenger.core.profile.services.extensions.getPlatform
import java.util.Date

@Type("UserBadge")
data class Badge(

    val expireAt: Date?,
    var wonAt: Date?,

    val name: String,
    val description: String?,

    val icon: String?,
    val iconBackgroundColor: String?,
    val isFixed: Boolean

) : Resource(), Parcelable {

    val isUnlocked: Boolean
        get() = wonAt != null

    /**
     * Without an expireAt the badge is not expired; with one, it is expired once the current time
     * is past it.
     */
    val isExpired: Boolean

        get() = expireAt !== null && Date().after(expireAt)

    val url: String
        get() {
            // The "ha" platform of Profile.instance gets its own host; any other platform uses the
            // www host.
            var url = when (Profile.instance.getPlatform()) {
                "ha" -> "ha.vendor.example"
                else -> "www.vendor.example"
            }

            url += "/pupitre/public/img/badges/"

            val imageSuffix = if (isExpired) "-disabled" else ""

            url += icon + imageSuffix + ".png"

            return "https://$url"
        }


    constructor() : this(null, null, "", null, null, null, false)


    constructor(
        id: String, expireAt: Date?, wonAt: Date?, name: String, description: String?,
        icon: String?, iconBackgroundColor: String?, isFixed: Boolean
    ) : this(expireAt, wonAt, name, description, icon, iconBackgroundColor, isFixed) {
        this.id = id
    }

    /**
     * Reads id first and hands it to the id-taking constructor, then the remaining fields in
     * writeToParcel's order.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readLong().let {
            // A stored 0 stands for a null date, as written by writeToParcel.
            if (it != 0L) {
                return@let Date(it)
            } else {
                return@let null
            }
        },
        source.readLong().let {
            if (it != 0L) {
                return@let Date(it)
            } else {
                return@let null
            }
        },
        source.readString() ?: "",
        source.readString(),
        source.readString(),
        source.readString(),
        1 == source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeLong(expireAt?.time ?: 0)
        dest.writeLong(wonAt?.time ?: 0)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(icon)
        dest.writeString(iconBackgroundColor)
        // Stored as an int because the constructor reads it back as 1 == readInt().
        dest.writeInt((if (isFixed) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Badge?> = object : Parcelable.Creator<Badge?> {
            override fun createFromParcel(source: Parcel): Badge? {
                return Badge(source)
            }

            override fun newArray(size: Int): Array<Badge?> {
                return arrayOfNulls(size)
            }
        }
    }
}
