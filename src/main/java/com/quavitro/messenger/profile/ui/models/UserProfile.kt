/*
 * Models two kinds of user profile, Professional and Expert, as subclasses of a sealed base that
 * shares a name and avatar URL. Each subclass parcels itself and has its own CREATOR. An Expert
 * adds an optional biography, creation date, community score with its level, legal information and
 * rewards list. Nested score and level objects are written inline and read back through their
 * CREATOR directly, while each Reward goes through writeParcelable. Every reader must consume
 * fields in exactly the order its writer produced them.
 */
package com.quavitro.messenger.profile.ui.models

import android.os.Parcel
import android.os.Parcelable
import com.quavitro.messenger.core.rewards.services.models.Reward
import com.quavitro.messenger.core.type.LevelStatus
import java.net.URL
import java.util.Date

/**
 * The private constructor means only the nested classes can extend this. The base declares no
 * CREATOR, so restoring always goes through a concrete subclass.
 */
sealed class UserProfile private constructor(
    open val name: String?,
    open val avatarUrl: URL?
) : Parcelable {

    class Professional(
        override val name: String,
        override val avatarUrl: URL?
    ) : UserProfile(name, avatarUrl), Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            // URL is Serializable, so the avatar is written with writeSerializable, which also
            // accepts null. The reader casts it back to URL?.
            dest.writeSerializable(avatarUrl)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Professional> = object : Parcelable.Creator<Professional> {
                override fun createFromParcel(`in`: Parcel): Professional {
                    return Professional(
                        `in`.readString()!!,
                        `in`.readSerializable() as URL?)
                }

                override fun newArray(size: Int): Array<Professional?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class Expert(
        override val name: String,
        override val avatarUrl: URL?,
        val biography: String?,
        val createdAt: Date?,
        val communityScore: CommunityScore?,
        val expertLegalInformation: ExpertLegalInformation?,
        val rewards: List<Reward>?
    ) : UserProfile(name, avatarUrl), Parcelable {

        /**
         * All six fields are non-null, so they are written back to back with no presence flags,
         * and level sits in fourth position.
         */
        class CommunityScore(
            val conversationCount: Int,
            val conversationScore: Int,
            val customerSatisfactionScore: Int,
            val level: Level,
            val rewardScore: Int,
            val totalScore: Int
        ) : Parcelable {
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeInt(conversationCount)
                dest.writeInt(conversationScore)
                dest.writeInt(customerSatisfactionScore)
                // Level is written inline without a class name. The reader must therefore call
                // Level.CREATOR at this exact position rather than readParcelable.
                level.writeToParcel(dest, 0)
                dest.writeInt(rewardScore)
                dest.writeInt(totalScore)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<CommunityScore> = object : Parcelable.Creator<CommunityScore> {
                    override fun createFromParcel(`in`: Parcel): CommunityScore {
                        return CommunityScore(
                            `in`.readInt(),
                            `in`.readInt(),
                            `in`.readInt(),
                            Level.CREATOR.createFromParcel(`in`),
                            `in`.readInt(),
                            `in`.readInt())
                    }

                    override fun newArray(size: Int): Array<CommunityScore?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            class Level(
                val id: Int,
                val status: LevelStatus,
                val minLevelPoints: Int,
                val maxLevelPoints: Int
            ) : Parcelable {
                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeInt(id)
                    // The status enum travels by name, and valueOf on the read side throws if the
                    // name is not a LevelStatus constant.
                    dest.writeString(status.name)
                    dest.writeInt(minLevelPoints)
                    dest.writeInt(maxLevelPoints)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object {
                    @JvmField
                    val CREATOR: Parcelable.Creator<Level> = object : Parcelable.Creator<Level> {
                        override fun createFromParcel(`in`: Parcel): Level {
                            return Level(
                                `in`.readInt(),
                                LevelStatus.valueOf(`in`.readString()!!),
                                `in`.readInt(),
                                `in`.readInt())
                        }

                        override fun newArray(size: Int): Array<Level?> {
                            return arrayOfNulls(size)
                        }
                    }
                }
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
            dest.writeSerializable(avatarUrl)
            dest.writeString(biography)
            dest.writeSerializable(createdAt)

            // Each nullable nested object gets a 1/0 flag, which the reader checks before calling
            // the matching CREATOR. A null communityScore therefore costs a single int.
            if (communityScore != null) {
                dest.writeInt(1)
                communityScore.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }

            if (expertLegalInformation != null) {
                dest.writeInt(1)
                expertLegalInformation.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }

            // Rewards are written as a flag and then a count. A list of two writes 1, 2 and two
            // parcelables; an empty list writes 1 then 0; null writes only 0. Empty and null
            // therefore come back as different values.
            if (rewards != null) {
                dest.writeInt(1)
                dest.writeInt(rewards.size)
                // writeParcelable records each Reward's class name ahead of its data, and the
                // reader uses that name to find the right CREATOR.
                rewards.forEach { reward -> dest.writeParcelable(reward, flags) }
            } else
                dest.writeInt(0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Expert> = object : Parcelable.Creator<Expert> {
                override fun createFromParcel(`in`: Parcel): Expert {
                    return Expert(
                        `in`.readString()!!,
                        `in`.readSerializable() as URL?,
                        `in`.readString(),
                        `in`.readSerializable() as Date?,
                        if (`in`.readInt() != 0) CommunityScore.CREATOR.createFromParcel(`in`) else null,
                        if (`in`.readInt() != 0) ExpertLegalInformation.CREATOR.createFromParcel(`in`) else null,
                        if (`in`.readInt() != 0){
                            val size = `in`.readInt()
                            val rewardsList = ArrayList<Reward>(size)

                            // The counter runs down from size, so a count of 0 adds nothing and
                            // yields an empty list rather than null.
                            var i = size
                            while (i != 0){
                                // Expert's class loader is passed so the Reward class named in the
                                // parcel can be resolved. The !! relies on the writer holding only
                                // non-null rewards.
                                rewardsList.add(`in`.readParcelable<Reward>(Expert::class.java.classLoader)!!)
                                i--
                            }

                            rewardsList
                        } else null)
                }

                override fun newArray(size: Int): Array<Expert?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
