/*
 * Holds what a message avatar shows and parcels it: an image URL or a drawable resource, a colour
 * id and the visitor's availability. customDrawableResId sits outside the primary constructor. It
 * is set only by the secondary constructors, and equals and hashCode ignore it.
 */
package com.quavitro.messenger.core.conversation.ui.models

import android.os.Parcel
import android.os.Parcelable

data class UIMessageAvatar @JvmOverloads constructor(
    var customImageUrl: String?,
    val avatarColorId: Int? = null,
    val isVisitorAvailable: Boolean? = null
) : Parcelable {

    /**
     * As a body property it is also left out of the generated copy and toString.
     */
    var customDrawableResId: Int? = null

    constructor(customDrawableResId: Int, avatarColorId: Int? = null, isVisitorAvailable: Boolean? = null)
            : this(null, avatarColorId, isVisitorAvailable) {
        this.customDrawableResId = customDrawableResId
    }

    constructor(
        customImageUrl: String?,
        customDrawableResId: Int?,
        avatarColorId: Int?,
        isVisitorAvailable: Boolean? = null
    ) : this(customImageUrl, avatarColorId, isVisitorAvailable) {
        this.customDrawableResId = customDrawableResId
    }

    /**
     * Four values are read, so this call resolves to the four-argument constructor. That keeps the
     * written order: URL, drawable id, colour id, then availability.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as Int?,
        parcel.readValue(Int::class.java.classLoader) as Int?,
        (parcel.readValue(Int::class.java.classLoader) as Int?)?.equals(1)
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UIMessageAvatar) return false

        return customImageUrl == other.customImageUrl &&
                avatarColorId == other.avatarColorId &&
                isVisitorAvailable == other.isVisitorAvailable
    }

    override fun hashCode(): Int {
        var result = customImageUrl?.hashCode() ?: 0
        result = 31 * result + (avatarColorId?.hashCode() ?: 0)
        result = 31 * result + (isVisitorAvailable?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customImageUrl)
        parcel.writeValue(customDrawableResId)
        parcel.writeValue(avatarColorId)
        // The Boolean travels as 1, 0 or null. On reading it is compared with 1, so 1 gives true,
        // 0 gives false and null stays null.
        parcel.writeValue(isVisitorAvailable?.let { if (isVisitorAvailable) 1 else 0 })
    }

    companion object CREATOR : Parcelable.Creator<UIMessageAvatar> {
        override fun createFromParcel(parcel: Parcel): UIMessageAvatar {
            return UIMessageAvatar(parcel)
        }

        override fun newArray(size: Int): Array<UIMessageAvatar?> {
            return arrayOfNulls(size)
        }
    }
}
