/*
 * Adds a conversation id to the base push model. The fields are data-class constructor properties,
 * so equals, hashCode and toString cover all five. It has its own parcel layout that puts
 * conversationId between operatorId and the type ordinal. Its Parcel constructor reads back in
 * exactly that order.
 */
package com.quavitro.messenger.notification.services.models

import android.os.Parcel
import android.os.Parcelable

data class SatisfactionPushNotification(
        override var title: String?,
        override var body: String?,
        override var operatorId: String?,
        var conversationId: String?,
        override var type: PushNotification.Type?
) : PushNotification(), Parcelable {

    /**
     * parsePushNotification uses this empty constructor and then fills the fields.
     */
    @Suppress("unused")
    constructor() : this(null, null, null, null, null)

    /**
     * Reads in writeToParcel order: title, body, operatorId, conversationId, then the ordinal,
     * where a negative value means no type.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt().let { if (it >= 0) PushNotification.Type.values()[it] else null }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(body)
        writeString(operatorId)
        writeString(conversationId)
        writeInt(type?.ordinal ?: -1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SatisfactionPushNotification> = object : Parcelable.Creator<SatisfactionPushNotification> {
            override fun createFromParcel(source: Parcel): SatisfactionPushNotification = SatisfactionPushNotification(source)
            override fun newArray(size: Int): Array<SatisfactionPushNotification?> = arrayOfNulls(size)
        }
    }
}
