/*
 * Holds a message author's identity and role and carries it across Android parcels. writeToParcel
 * writes the fields in a fixed order, and the nested Creator reads them back in that same order.
 * The type is written as its enum name and restored with valueOf, so renaming or removing a
 * constant breaks parcels that still hold the old name.
 */
package com.quavitro.messenger.core.conversation.services.models

import android.os.Parcel
import android.os.Parcelable

class Author : Parcelable {
    val id: String?
    var type: MessageAuthorType
    var firstName: String?
    var lastName: String?
    var nickName: String?
    val pictureUrl: String?
    enum class MessageAuthorType {
        ADMIN,
        BOT,
        EXPERT, CTY_EXPERT, IBBU_EXPERT,
        MANAGER,
        OPERATOR,
        VISITOR,
        UNKNOWN,
        PROFILE
    }
    constructor(id: String?, type: MessageAuthorType,
                firstName: String?, lastName: String?, nickName: String?, pictureUrl: String?) {
        this.id = id
        this.type = type
        this.firstName = firstName
        this.lastName = lastName
        this.nickName = nickName
        this.pictureUrl = pictureUrl
    }
    constructor(id: String, type: MessageAuthorType) : this(id, type, null, null, null, null)
    constructor(type: MessageAuthorType) : this(null, type, null, null, null, null)
    // Falls back to the nickname when neither first nor last name is set
    fun getFormattedName() = listOf(firstName, lastName)
            .filterNot { it.isNullOrEmpty() }
            .joinToString(" ")
            .let { if (it.isEmpty() || it.isBlank()) nickName ?: "" else it }
    override fun describeContents(): Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type.name)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(nickName)
        parcel.writeString(pictureUrl)
    }
    class Creator: Parcelable.Creator<Author> {
        override fun createFromParcel(parcel: Parcel): Author {
            // Reads id, type, first, last, nick and picture in the order writeToParcel wrote them;
            // type is non-null when written, so the assertion holds for those parcels.
            return Author(
                parcel.readString(),
                MessageAuthorType.valueOf(parcel.readString()!!),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString()
            )
        }
        override fun newArray(size: Int): Array<Author?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Author> = Creator()
    }
}
/**
 * Only VISITOR counts, so PROFILE or UNKNOWN authors return false.
 */
fun Author.isVisitor() = type == Author.MessageAuthorType.VISITOR
