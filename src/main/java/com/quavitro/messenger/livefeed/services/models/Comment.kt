/*
 * Models a comment resource with text, creation and update dates, and an optional author VCard and
 * publication, ordered by creation time. It is Parcelable: writeToParcel and the Parcel
 * constructor must keep the same field order, id and content as strings, both dates as
 * Serializable, then the author and the publication as nested Parcelables.
 */
package com.quavitro.messenger.livefeed.services.models

import android.os.Parcel
import android.os.Parcelable
import com.lantaren.jsonapi.Annotations.SerialName
import com.lantaren.jsonapi.Annotations.Type
import com.lantaren.jsonapi.Models.Resource
import java.util.Date

@Type("comment")
data class Comment (
        var content: String,
        var createdAt: Date,
        var updatedAt: Date? = null,
        @SerialName("author")
        val author: VCard? = null,
        val publication: Publication? = null
) : Resource(), Parcelable, Comparable<Comment> {

    constructor() : this("", Date(), null, null, null)
    /**
     * Sets the id inherited from Resource, which the primary constructor does not take.
     */
    constructor(id: String, content: String, createdAt: Date, updatedAt: Date?, author: VCard?, publication: Publication?) : this(content, createdAt, updatedAt, author, publication) {
        this.id = id
    }

    /**
     * Goes through the id constructor in write order; a null id or content becomes an empty
     * string, while a null createdAt would fail the cast to Date.
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readSerializable() as Date,
            source.readSerializable() as Date?,
            source.readParcelable<VCard>(VCard::class.java.classLoader),
            source.readParcelable<Publication>(Publication::class.java.classLoader))

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(content)
        writeSerializable(createdAt)
        writeSerializable(updatedAt)
        writeParcelable(author, 0)
        writeParcelable(publication, 0)
    }

    override fun describeContents() = 0

    /**
     * Compares createdAt only, so sorting puts the oldest comment first and two comments created
     * at the same instant compare as equal.
     */
    override fun compareTo(other: Comment): Int {
        return this.createdAt.compareTo(other.createdAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Comment> = object : Parcelable.Creator<Comment> {
            override fun createFromParcel(source: Parcel): Comment = Comment(source)
            override fun newArray(size: Int): Array<Comment?> = arrayOfNulls(size)
        }
    }
}
