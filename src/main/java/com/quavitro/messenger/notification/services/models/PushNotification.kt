/*
 * Models an incoming push as a nullable operator id, title and body plus an optional Type, and
 * makes it Parcelable so it can be passed between components. Type links each kind to an id, a
 * priority, a route string and a display flag, and fromRoute maps a route string back to its
 * constant. writeToParcel writes title, body, operatorId and then the type's ordinal. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.quavitro.messenger.notification.services.models

import android.os.Parcel
import android.os.Parcelable

open class PushNotification() : Parcelable {

    open var operatorId: String? = null
    open var title: String? = null
    open var body: String? = null
    open var type: Type? = null

    constructor(operatorId: String?, title: String?, body: String?, type: Type?) : this() {
        this.operatorId = operatorId
        this.title = title
        this.body = body
        this.type = type
    }

    // Reads the fields in the order writeToParcel writes them
    @Suppress("unused")
    constructor(source: Parcel) : this(title = source.readString(), body = source.readString(), operatorId = source.readString(), type = source.readInt().let { if (it >= 0) Type.values()[it] else null })

    /**
     * Parcels store a constant's ordinal, not its id, so reordering these constants makes existing
     * parcels decode to a different type.
     */
    enum class Type(val id: Int, val priority: Int, val route: String, val isDisplayIfAuthenticated: Boolean) {

        CONVERSATIONS(1, 4, "conversations", isDisplayIfAuthenticated = false),
        STATS_SATISFACTION(2, 3, "stats/satisfaction", isDisplayIfAuthenticated = true),
        CAMPAIGN_MINE(3, 3, "campaigns/mine", isDisplayIfAuthenticated = true),
        LIVEFEED_PUBLICATIONS(4, 3, "livefeed/publications", isDisplayIfAuthenticated = true),
        LIVEFEED_COMMENTS(5, 3, "livefeed/comments", isDisplayIfAuthenticated = true);

        companion object {
            /**
             * Matches the route string exactly. A null or unknown route gives null; for example,
             * "campaigns/mine" gives CAMPAIGN_MINE.
             */
            fun fromRoute(route: String?): Type? =
                when (route) {
                    CONVERSATIONS.route -> CONVERSATIONS
                    STATS_SATISFACTION.route -> STATS_SATISFACTION
                    CAMPAIGN_MINE.route -> CAMPAIGN_MINE
                    LIVEFEED_PUBLICATIONS.route -> LIVEFEED_PUBLICATIONS
                    LIVEFEED_COMMENTS.route -> LIVEFEED_COMMENTS
                    else -> null
                }
        }
    }

    /**
     * True when there is no type or the type's flag is set. A CONVERSATIONS push gives false, and
     * a push without a type gives true.
     */
    val isDisplayIfAuthenticated: Boolean
        get() = (type == null || type?.isDisplayIfAuthenticated == true)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(body)
        writeString(operatorId)
        // -1 marks a null type, and the reading constructor maps any negative value back to null.
        writeInt(type?.ordinal ?: -1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushNotification> = object : Parcelable.Creator<PushNotification> {
            override fun createFromParcel(source: Parcel): PushNotification = PushNotification(source)
            override fun newArray(size: Int): Array<PushNotification?> = arrayOfNulls(size)
        }
    }
}
