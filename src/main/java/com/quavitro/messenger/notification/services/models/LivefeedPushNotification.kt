/*
 * Holds a livefeed publication notification's text, operator, publication identifier and type, and
 * can be parcelled for passing between Android components. The class and its publicationId are
 * open so that a subclass can add fields, overriding the properties and supplying its own parcel
 * methods.
 */
package com.quavitro.messenger.notification.services.models

import android.os.Parcel
import android.os.Parcelable

internal open class LivefeedPushNotification(
        override var title: String? = null,
        override var body: String? = null,
        override var operatorId: String? = null,
        open var publicationId: String? = null,
        override var type: PushNotification.Type? = null) : PushNotification(), Parcelable {

    /**
     * Reads four strings and then an int, in the order writeToParcel writes them; a negative int
     * means no type.
     */
    constructor(source: Parcel) : this(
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
        writeString(publicationId)
        // A null type becomes -1, so the int slot is always written and the reader stays aligned.
        writeInt(type?.ordinal ?: -1)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * JvmField makes CREATOR a real static field, as the Parcelable contract expects.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LivefeedPushNotification> = object : Parcelable.Creator<LivefeedPushNotification> {

            override fun createFromParcel(source: Parcel): LivefeedPushNotification = LivefeedPushNotification(source)

            override fun newArray(size: Int): Array<LivefeedPushNotification?> = arrayOfNulls(size)
        }
    }
}
