/*
 * Models the targets a conversation can be handed to, a User or a RoutingRule, sealed under
 * Transferable so that one mixed list can be sorted with compareTo and sent through a Parcel. The
 * order puts available, online non-bot users first, then routing rules, then the other non-bot
 * users, then bots. For each User and RoutingRule pair, each side's compareTo returns the opposite
 * answer of the other, so the order stays consistent. Each writeToParcel must write fields in
 * exactly the order its CREATOR reads them. Availability and AvailabilityType carry per-type
 * status through a Parcel but are not Transferable and have no ordering.
 */
package com.quavitro.messenger.conversation.services.transfer.models

import android.os.Parcel
import android.os.Parcelable
import java.net.URL
import java.util.Locale

sealed class Transferable: Comparable<Transferable>, Parcelable {

    /**
     * Status for one AvailabilityType, parcelled on its own.
     */
    class Availability(
        val type: AvailabilityType,
        val isEnabled: Boolean,
        val isAvailable: Boolean,
        val currentConversationCount: Int
    ): Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The type goes as its enum name and the booleans as 1 or 0, in the same order
         * createFromParcel reads them back.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeString(type.name)
            writeInt(if(isEnabled) 1 else 0)
            writeInt(if(isAvailable) 1 else 0)
            writeInt(currentConversationCount)

        }

        companion object CREATOR : Parcelable.Creator<Availability> {
            /**
             * Any nonzero int reads as true; valueOf throws if the stored name matches no
             * AvailabilityType, and a null string fails the !! check.
             */
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                Availability(
                    AvailabilityType.valueOf(readString()!!),
                    readInt() != 0,
                    readInt() != 0,
                    readInt()
                )
            }

            override fun newArray(size: Int): Array<Availability?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A null role counts as non-bot in the ordering, and because every field is var, a change
     * after sorting alters what a later sort gives.
     */
    class User(
        var id: Int,
        var skills: List<String>,
        var pseudo: String?,
        var firstName: String?,
        var lastName: String?,
        var avatarUrl: URL?,
        var role: Role?,
        var isOnline: Boolean,
        var isEnabled: Boolean,
        var isAvailable: Boolean,
        var currentConversationCount: Int
    ): Transferable() {

        enum class Role(val value: String) {
            PROFESSIONAL("Professional"),
            BOT("Bot"),
            EXPERT("Expert");

            companion object {
                /**
                 * Matches the display value such as "Professional", not the enum name; any other
                 * string, including null, gives null.
                 */
                fun fromRole(role: String?): Role? {
                    return when (role) {
                        PROFESSIONAL.value -> PROFESSIONAL
                        BOT.value -> BOT
                        EXPERT.value -> EXPERT
                        else -> null
                    }
                }
            }
        }

        /**
         * Both flags must hold and isEnabled plays no part; this is the test the ordering uses to
         * rank non-bot users.
         */
        fun isAvailableAndOnline(): Boolean {
            return this.isOnline && this.isAvailable
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeInt(id)
                writeStringList(skills)
                writeString(pseudo)
                writeString(firstName)
                writeString(lastName)
                // URL is Serializable, so it goes out through writeSerializable and comes back
                // through readSerializable with a cast.
                writeSerializable(avatarUrl)
                // A 1 or 0 flag comes before the role so that a null role can be read back; the
                // role is stored by enum name (BOT), not by its value (Bot), which is why the
                // reader uses valueOf and not fromRole.
                role?.let {
                    writeInt(1)
                    writeString(it.name)
                } ?: writeInt(0)
                writeInt(if(isOnline) 1 else 0)
                writeInt(if(isEnabled) 1 else 0)
                writeInt(if(isAvailable) 1 else 0)
                writeInt(currentConversationCount)
            }
        }

        /**
         * Joins the non-null, non-empty first and last names with a space; if the result is blank,
         * e.g. firstName " " with lastName null, it falls back to pseudo, then to an empty string.
         */
        override val formattedName: String
            get() {
                val properties = listOf(firstName, lastName)
                    .filterNotNull().filter { it.isNotEmpty() }
                var formattedName = properties.joinToString(" ")
                if (formattedName.isBlank()) {
                    formattedName = pseudo ?: ""
                }
                return formattedName
            }

        override val initials: String
            get() {
                // Takes the first letter of each space-separated word and skips empty pieces from
                // double spaces; e.g. "ana maria lopez" gives "AML", which is cut to "AM", and an
                // empty name gives "".
                val initials = (formattedName.split(" ").joinToString("") {
                    return@joinToString if (it.isEmpty()) "" else it.substring(0, 1)
                }).uppercase(Locale.getDefault())
                return initials.take(2)
            }

        /**
         * Non-bot users who are available and online come first, ordered by fewer current
         * conversations and then by name, so counts 2 and 5 put the 2 first; unavailable non-bot
         * users follow, ordered by name. Bots come after every non-bot user and are ordered by
         * name among themselves. Against a RoutingRule, this user goes first only if it is an
         * available, online non-bot.
         */
        override fun compareTo(other: Transferable): Int {
            // Starts at 1, meaning this goes after other; the branch for a bot facing a non-bot
            // leaves it unchanged.
            var sorted = 1
            if (other is User && other.role == Role.BOT && this.role == Role.BOT) {
                // A bot on my left with two bots on my right ? And repeat
                // A, B
                sorted = this.formattedName.compareTo(other.formattedName)
            } else if (other is User && other.role == Role.BOT && this.role != Role.BOT) {
                // A bot on my right with a professional on my left ? Switch
                // A, BOT(A), BOT(B)
                sorted = -1
            } else if (other is User && other.role != Role.BOT && this.role == Role.BOT) {
                // With a bot on my left and a professional on my right ? Do nothing
                sorted
            } else if (other is User) {
                // If nor me or you are bot
                if (this.isAvailableAndOnline() == other.isAvailableAndOnline()) {
                    // If both of us are available (or unavailable)
                    if (this.isAvailableAndOnline()) {
                        // If i'm online
                        if (this.currentConversationCount != other.currentConversationCount) {
                            // If you have more conversation than me ? Sort
                            sorted = this.currentConversationCount.compareTo(other.currentConversationCount)
                        } else {
                            // Otherwise, use a standard alphabetical sort
                            sorted = this.formattedName.compareTo(other.formattedName)
                        }
                    } else {
                        // Both unavailable, use a standard alphabetical sort
                        sorted = this.formattedName.compareTo(other.formattedName)
                    }

                } else {
                    // If one user is available and the other isn't
                    if (other.isAvailableAndOnline()) {
                        // If the other one is available, switch
                        sorted = 1
                    } else {
                        // Otherwise do no sort
                        sorted = -1
                    }
                }
            } else if (other is RoutingRule && this.isAvailableAndOnline() && this.role != Role.BOT) {
                // Sort routing rules after everyone only if the user is available
                sorted = -1
            } else if (other is RoutingRule) {
                // Do no sort the user with the routing rule if that sort is not needed
                sorted = 1
            }

            return sorted
        }

        companion object CREATOR : Parcelable.Creator<User> {
            /**
             * Reads in the exact write order; the role flag decides whether a role name follows,
             * and skills come back as an ArrayList.
             */
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                User(
                    readInt(),
                    createStringArrayList()!!,
                    readString(),
                    readString(),
                    readString(),
                    readSerializable() as URL?,
                    if (readInt() != 0) Role.valueOf(readString()!!) else null,
                    readInt() != 0,
                    readInt() != 0,
                    readInt() != 0,
                    readInt()
                )
            }

            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Identified by a string id; sorting compares the raw name, while display uses the name with a
     * fixed prefix removed.
     */
    class RoutingRule(var id: String, var name: String): Transferable() {

        companion object CREATOR : Parcelable.Creator<RoutingRule> {
            /**
             * Both strings are required, and a null read fails the !! check.
             */
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                RoutingRule(
                    readString()!!,
                    readString()!!
                )
            }

            override fun newArray(size: Int): Array<RoutingRule?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes id and then name, the order createFromParcel reads them.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(id)
                writeString(name)
            }
        }

        override val formattedName: String
            get() {
                // Only a leading occurrence of the exact prefix, including its trailing space, is
                // removed; other names pass through unchanged.
                return name.removePrefix("[IBBU] ")
            }

        /**
         * One letter from the cleaned name; an empty name gives an empty string.
         */
        override val initials: String
            get() = formattedName.take(1).uppercase(Locale.getDefault())

        /**
         * Two rules compare by raw name, so the prefix that formattedName strips still affects
         * their order.
         */
        override fun compareTo(other: Transferable): Int {
            // The default -1 puts this rule before unavailable or offline users and before all
            // bots.
            var sorted = -1 // Sort rules at item0
            // This is the same test as isAvailableAndOnline on a non-bot User, so both sides agree
            // on which users come before rules.
            if (other is User && other.role != User.Role.BOT && other.isOnline && other.isAvailable) {
                sorted = 1
                // If me is a rule but user online on my right & not a bot -> sort
            } else if (other is RoutingRule) {
                // If me and other are routing rules compare alphabetic names
                sorted = this.name.compareTo(other.name)
            }
            return sorted
        }
    }

    /**
     * Constant names are what Availability writes to the Parcel, so renaming one makes names
     * already stored fail valueOf.
     */
    enum class AvailabilityType {
        CHAT,
        VIDEO,
        CALL,
        THIRD_PARTIES
    }

    /**
     * Each variant derives its own display name; User's ordering compares it, and both variants
     * build initials from it.
     */
    abstract val formattedName: String
    abstract val initials: String

}
