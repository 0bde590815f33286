package com.quavitro.messenger.livefeed.services.models

import android.os.Parcel
import android.os.Parcelable
import com.lantaren.jsonapi.Annotations.Excluded
import com.lantaren.jsonapi.Annotations.SerialName
import com.lantaren.jsonapi.Annotations.Type
import com.lantaren.jsonapi.Models.JSONList
import com.lantaren.jsonapi.Models.Resource
import java.util.Date
import org.json.JSONObject

/**
 * Represents an article to be posted on the community.
 *
 * @property content The text content of the article itself.
 * @property createdAt The date on which the article was posted on the community.
 * @property updatedAt The date on which the article was last edited.
 *                     Should be null if the article has never been edited.
 * @property commentNumber The number of comments the article has.
 * @property operatorsLikesNumber The number of times operators/administrators have liked the article.
 * @property medias Optional attachments.
 * @property author The creator of the article.
 * @property feed The feed that contains the article.
 * @property mentions The communities members mentioned in the article.
 * @property likes The users who liked the article.
 * @property comments The comments on the article.
 * @property loaded Whether this item was added "live" to the list while the user was browsing it,
 *                  *or* was loaded "in the past" when fetching history of the feed.
 * @property isPinned Whether this item is pinned (therefore "sticky")
 *                    *on top of the feed for everybody*, or not.
 */
@Type("publication")
data class Publication(
    var content: String,

    var createdAt: Date,

    var updatedAt: Date? = null,

    @Excluded
    var commentNumber: Int,

    @Excluded
    var operatorsLikesNumber: Int,

    var medias: ArrayList<JSONObject> = ArrayList(),

    @SerialName("author")
    var author: VCard? = null,

    var feed: Feed? = null,

    var mentions: ArrayList<Follower> = JSONList(),

    @Excluded
    var likes: ArrayList<VCard> = JSONList(),

    @Excluded
    var comments: ArrayList<Comment> = JSONList(),

    @Excluded
    var loaded: Boolean = false,

    @Excluded
    var isPinned: Boolean = false

// Inherits from [Resource].
) : Resource(), Parcelable, Comparable<Publication> {

    /**
     * Defaults give an empty publication stamped with the current time, zero counters and empty
     * lists rather than nulls.
     */
    constructor() : this(
        "",
        Date(),
        null,
        0,
        0,
        ArrayList(),
        null,
        null,
        JSONList(),
        JSONList(),
        JSONList(),
        false,
        false
    )
    constructor(
        id: String,
        content: String,
        createdAt: Date,
        updatedAt: Date?,
        commentNumber: Int,
        operatorsLikesNumber: Int,
        medias: ArrayList<JSONObject>,
        author: VCard?,
        feed: Feed?,
        mentions: ArrayList<Follower>,
        likes: ArrayList<VCard>,
        comments: ArrayList<Comment>,
        loaded: Boolean,
        isPinned: Boolean

    ) : this(
        content,
        createdAt,
        updatedAt,
        commentNumber,
        operatorsLikesNumber,
        medias,
        author,
        feed,
        mentions,
        likes,
        comments,
        loaded,
        isPinned
    ) {
        this.id = id
    }
    constructor(id: String) : this() {
        this.id = id
    }

    /**
     * Must read in exactly the order writeToParcel writes: id, content, both dates, both counters,
     * medias, author, feed, then the three lists and the two flags. A null id or content becomes
     * an empty string.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readSerializable() as Date,
        source.readSerializable() as Date?,
        source.readInt(),
        source.readInt(),
        // medias are parcelled as their JSON strings
        ArrayList<JSONObject>().apply {
            // A null or empty string list leaves medias empty. Each string is parsed back into a
            // JSONObject.
            val medias = source.createStringArrayList()
            if (!medias.isNullOrEmpty()) {
                medias.forEach { media ->
                    add(JSONObject(media))
                }
            }
        },
        source.readParcelable(VCard::class.java.classLoader),
        source.readParcelable(Feed::class.java.classLoader),
        source.createTypedArrayList(Follower.CREATOR) ?: JSONList(),
        source.createTypedArrayList(VCard.CREATOR) ?: JSONList(),
        source.createTypedArrayList(Comment.CREATOR) ?: JSONList(),
        source.readInt() == 1, // loaded
        source.readInt() == 1  // isPinned
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {

        // JSONObject is not Parcelable, so each media is written as its JSON text and parsed again
        // on reading.
        val mediasStringList = ArrayList<String>()
        medias.forEach { media ->
            mediasStringList.add(media.toString())
        }

        writeString(this@Publication.id)
        writeString(content)
        writeSerializable(createdAt)
        // updatedAt may be null. The reader casts the value back to a nullable Date.
        writeSerializable(updatedAt)
        writeInt(commentNumber)
        writeInt(operatorsLikesNumber)
        writeStringList(mediasStringList)
        writeParcelable(author, 0)
        writeParcelable(feed, 0)
        writeTypedList(mentions)
        writeTypedList(likes)
        writeTypedList(comments)
        // Flags are written as 1 or 0; reading treats only 1 as true.
        writeInt(if (loaded) 1 else 0)
        writeInt(if (isPinned) 1 else 0)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Comparing two [Publication] chronologically in order to be placed accordingly in the recycler view.
     */
    override fun compareTo(other: Publication): Int {
        // Compare as follows: pinned *always* goes on top,
        // others are sorted by their creation date.

        if (this.isPinned != other.isPinned) {
            // Pinned items sort first. Among items that are equally pinned, the reversed date
            // comparison puts the newest first, so a publication created later comes before an
            // earlier one.
            return if (other.isPinned) 1 else -1 // if the passed publication
            // is pinned, then it goes lower in the list... And vice versa.
        }
        // Otherwise, sort by date:
        return other.createdAt.compareTo(this.createdAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Publication> = object : Parcelable.Creator<Publication> {
            override fun createFromParcel(source: Parcel): Publication = Publication(source)

            override fun newArray(size: Int): Array<Publication?> = arrayOfNulls(size)
        }
    }
}
