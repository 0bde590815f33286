/*
 * Carries a conversation push notification's text, operator and conversation identifiers and its
 * type, and lets Android pass it between components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the same fields in the same order, because the parcel stores no field
 * names.
 */
package com.quavitro.messenger.notification.services.models

import android.os.Parcel
import android.os.Parcelable

internal data class ConversationPushNotification(
        override var title: String? = null,
        override var body: String? = null,
        override var operatorId: String? = null,
        var operatorJid: String? = null,
        var conversationId: String? = null,
        var conversationJid: String? = null,
        override var type: PushNotification.Type? = null) : PushNotification(), Parcelable {

    /**
     * Rebuilds an instance by reading six strings and then an int, in exactly the order
     * writeToParcel wrote them. A negative int gives a null type; any other value is used as an
     * index into Type.values().
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readInt().let { if (it >= 0) PushNotification.Type.values()[it] else null }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(body)
        writeString(operatorId)
        writeString(operatorJid)
        writeString(conversationId)
        writeString(conversationJid)
        // A null type is stored as -1, which the Parcel constructor maps back to null. A type with
        // ordinal 2 is written as 2 and read back as values()[2].
        writeInt(type?.ordinal ?: -1)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable contract expects.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ConversationPushNotification> = object : Parcelable.Creator<ConversationPushNotification> {

            override fun createFromParcel(source: Parcel): ConversationPushNotification = ConversationPushNotification(source)

            override fun newArray(size: Int): Array<ConversationPushNotification?> = arrayOfNulls(size)
        }
    }
}
