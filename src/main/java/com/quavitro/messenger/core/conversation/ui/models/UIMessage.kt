/*
 * Describes one chat message for the UI and moves it through Android Parcels. The secondary
 * constructors fill in a random id, and the shortest one also fills in the current time and
 * RECEIVED status. writeToParcel and createFromParcel must write and read the same fields in the
 * same order. equals and hashCode cover the same fields, so equal messages hash alike.
 */
package com.quavitro.messenger.core.conversation.ui.models

import android.os.Parcel
import android.os.Parcelable

import com.quavitro.messenger.core.conversation.services.models.Author
import com.quavitro.messenger.core.conversation.services.models.MessageState

import java.util.Date
import java.util.UUID

data class UIMessage(
    var id: String,
    var type: UIMessageType,
    var createdAt: Date,
    var status: MessageState,
    var content: String?,
    var author: Author?,
    var messageAvatar: UIMessageAvatar? = null,
    var forceToBeAloneOnItsGroup: Boolean = false,
) : Parcelable {

    /**
     * Generates a fresh random UUID string as the id, so two messages built this way with equal
     * content are still unequal.
     */
    constructor(
        type: UIMessageType,
        createdAt: Date,
        status: MessageState,
        content: String?,
        author: Author?,
        messageAvatar: UIMessageAvatar? = null,
        forceToBeAloneOnItsGroup: Boolean = false,
    ) : this(
        UUID.randomUUID().toString(),
        type,
        createdAt,
        status,
        content,
        author,
        messageAvatar,
        forceToBeAloneOnItsGroup,
    )

    /**
     * createdAt is the moment of construction and status is always RECEIVED; the avatar is null
     * and forced grouping is off.
     */
    constructor(content: String?, type: UIMessageType, author: Author? = null) : this(
        type,
        Date(),
        MessageState.RECEIVED,
        content,
        author
    )

    // Type and author are deliberately left out of the comparison
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UIMessage) return false

        return id == other.id &&
                createdAt == other.createdAt &&
                status == other.status &&
                content == other.content &&
                messageAvatar == other.messageAvatar &&
                forceToBeAloneOnItsGroup == other.forceToBeAloneOnItsGroup
    }

    override fun hashCode(): Int {
        // Mixes exactly the fields compared in equals, leaving type and author out, so equal
        // messages get equal hash codes.
        var result = id.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (messageAvatar?.hashCode() ?: 0)
        result = 31 * result + (if (forceToBeAloneOnItsGroup) 1 else 0)
        return result
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(id)
        parcel.writeParcelable(type, flags)
        parcel.writeSerializable(createdAt)
        // The status is written by constant name and read back through enumValueOf, which throws
        // if the name no longer matches a MessageState constant.
        parcel.writeString(status.name)
        parcel.writeString(content)
        // A 1 or 0 marker comes before the author so the reader knows whether an Author body
        // follows; a null author writes only the 0.
        author?.run {
            parcel.writeInt(1)
            writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeParcelable(messageAvatar, flags)
        parcel.writeInt(if (forceToBeAloneOnItsGroup) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<UIMessage> {
        override fun createFromParcel(parcel: Parcel): UIMessage =
            UIMessage(
                parcel.readString()!!,
                parcel.readParcelable(UIMessage::class.java.classLoader)!!,
                parcel.readSerializable() as Date,
                enumValueOf(parcel.readString()!!),
                parcel.readString(),
                if (parcel.readInt() != 0) Author.CREATOR.createFromParcel(parcel) else null,
                parcel.readParcelable(UIMessage::class.java.classLoader),
                parcel.readInt() != 0,
            )

        override fun newArray(size: Int): Array<UIMessage?> =
            arrayOfNulls(size)
    }
}
