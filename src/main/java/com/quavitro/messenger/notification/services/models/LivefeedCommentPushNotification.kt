/*
 * Extends the livefeed publication notification with a comment identifier and parcels all six
 * fields itself. Its own constructor and writeToParcel replace the parent's, so the field order
 * must agree between these two methods rather than with LivefeedPushNotification.
 */
package com.quavitro.messenger.notification.services.models

import android.os.Parcel
import android.os.Parcelable

internal data class LivefeedCommentPushNotification(
        override var title: String? = null,
        override var body: String? = null,
        override var operatorId: String? = null,
        override var publicationId: String? = null,
        var publicationCommentId: String? = null,
        override var type: PushNotification.Type? = null): LivefeedPushNotification(), Parcelable {

    /**
     * Reads five strings and then the type ordinal, matching writeToParcel. The order is title,
     * body, operatorId, publicationId, publicationCommentId, and neither method may change it
     * without the other.
     */
    constructor(source: Parcel) : this(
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
        writeString(publicationId)
        writeString(publicationCommentId)
        // -1 encodes a missing type, and the constructor turns any negative value back into null.
        writeInt(type?.ordinal ?: -1)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * Having its own CREATOR means createFromParcel builds this subclass, comment id included.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LivefeedCommentPushNotification> = object : Parcelable.Creator<LivefeedCommentPushNotification> {

            override fun createFromParcel(source: Parcel): LivefeedCommentPushNotification =
                    LivefeedCommentPushNotification(source)

            override fun newArray(size: Int): Array<LivefeedCommentPushNotification?> = arrayOfNulls(size)
        }
    }
}
