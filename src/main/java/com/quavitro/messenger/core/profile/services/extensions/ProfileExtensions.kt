/*
 * Reads and writes Profile fields through the nullable data and attributes chain. Each getter
 * falls back to an empty string, zero, an empty array or null when a link is missing, and each
 * setter then does nothing. Some helpers derive values instead: domain and username split the jid,
 * the role comes from the first role code plus client ids, the badge helpers filter, sort and
 * stamp badges, and toUser copies selected fields into a UserInput builder.
 */
package com.quavitro.messenger.core.profile.services.extensions

import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.models.Badge
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.type.UserInput
import com.quavitro.messenger.core.utils.view.getFormattedAvatarUrl
import java.net.MalformedURLException
import java.net.URL
import java.util.Date
import java.util.Locale

/**
 * Once data is null, every accessor in this file returns its default value.
 */
fun Profile.isDestroyed(): Boolean = this.data == null

fun Profile.setWebsiteIds(websiteIds: IntArray) {
    this.data?.attributes?.websiteIds = websiteIds
}

fun Profile.getWebsiteIds() = this.data?.attributes?.websiteIds

fun Profile.hasWebsites(): Boolean = this.websites?.isNotEmpty() ?: false

fun Profile.hasMultiWebsites(): Boolean = (this.websites?.size ?: 0) > 1

/**
 * Rebuilds the stored ids from websites in the same order, so websites with ids 3 and 7 give [3,
 * 7]. A null websites list leaves the stored ids untouched.
 */
fun Profile.updateWebsiteIds() {
    val websites = this.websites
    if (websites != null) {
        val ids = IntArray(websites.size)
        for (i in websites.indices) {
            ids[i] = websites[i].id.toInt()
        }
        setWebsiteIds(ids)
    }
}

/**
 * Any platform containing "dev" or "preprod" maps to one shared host, and any other platform name
 * is placed inside the host, so "prod" gives "xmpp-tcp-prod.chatservice.example". A missing
 * platform gives "".
 */
val Profile.xmppHost: String get() =
    this.data?.attributes?.platform?.let { platform ->
        if (platform.contains("dev") || platform.contains("preprod")) {
            "xmpp-tcp-dev.chatservice.example"
        } else {
            "xmpp-tcp-$platform.chatservice.example"
        }
    } ?: ""

val Profile.jid: String get() =
        this.data?.attributes?.jid ?: ""

fun Profile.setJid(jid: String) {
    this.data?.attributes?.jid = jid
}

/**
 * A jid with anything but exactly one "@" is logged and yields "". This includes the empty jid of
 * a profile without data, since splitting "" gives one part. "user@host" gives "host".
 */
val Profile.domain: String get() {
    val jid = this.jid
    val parts = jid.split("@")
    if (parts.size != 2) {
        Logger.log(Logger.Level.ERROR, "Mission", "Error while parsing JID: $jid",
                "Core", mapOf("jid" to jid))
        return ""
    }
    return parts[1]
}

/**
 * Parses the jid the same way as domain but keeps the part before "@", so "user@host" gives
 * "user".
 */
val Profile.username: String get() {
    val jid = this.jid
    val parts = jid.split("@")
    if (parts.size != 2) {
        Logger.log(Logger.Level.ERROR, "Mission", "Error while parsing JID: $jid",
                "Core", mapOf("jid" to jid))
        return ""
    }
    return parts[0]
}

val Profile.operatorId: Int get() =
        this.data?.attributes?.id ?: 0

fun Profile.getTrackingId(): String =
        this.data?.attributes?.mixPanelId ?: ""

val Profile.email: String get() =
    this.data?.attributes?.email ?: ""

fun Profile.getDescription(): String? =
        this.data?.attributes?.description

fun Profile.setDescription(description: String) {
    this.data?.attributes?.description = description
}

fun Profile.getCity(): String? =
    this.data?.attributes?.city

fun Profile.setCity(city: String) {
    this.data?.attributes?.city = city
}

/**
 * capitalize only uppercases the first character and leaves the rest as stored.
 */
fun Profile.getPseudo(): String? =
    this.data?.attributes?.pseudo?.capitalize()

fun Profile.getFirstname(): String? =
    this.data?.attributes?.firstName?.capitalize()

fun Profile.setFirstname(firstname: String) {
    this.data?.attributes?.firstName = firstname
}

fun Profile.getLastname(): String? =
    this.data?.attributes?.name?.capitalize()

fun Profile.setLastname(lastname: String) {
    this.data?.attributes?.name = lastname
}

fun Profile.setPseudo(pseudo: String) {
    this.data?.attributes?.pseudo = pseudo
}

/**
 * Joins the non-null capitalized first and last names with a space, so "ann" and null give "Ann".
 * If the result is blank, for example when both names are empty and join to " ", the uncapitalized
 * pseudo is used instead. If that is missing or empty too, the result is null.
 */
fun Profile.getFullName(): String? {
    var fullName = arrayOf(getFirstname(), getLastname()).filterNotNull().joinToString(separator = " ")
    if (fullName.isEmpty() || fullName.isBlank()) {
        fullName = this.data?.attributes?.pseudo ?: ""
    }
    return if (fullName.isEmpty()) null else fullName
}

/**
 * Helper to know if a profile has a role
 * @param role : the role key value
 */
fun Profile.hasRole(role: String): Boolean =
    this.data?.attributes?.roles?.contains(role) == true

/**
 * Only the first role code is passed to Role.fromCode, along with the client ids.
 */
fun Profile.getRole(): Profile.Role? =
        this.data?.attributes?.roles?.let { Profile.Role.fromCode(it[0], getClientIds()) }

fun Profile.getRoles(): Array<String> =
    this.data?.attributes?.roles ?: emptyArray()

/**
 * These checks go through getRole, so they see only the first role, whereas hasRole searches every
 * role.
 */
fun Profile.isExpert(): Boolean = (getRole() == Profile.Role.EXPERT)

fun Profile.isIbbuExpert(): Boolean = (getRole() == Profile.Role.EXPERT_IBBU)

fun Profile.isIbbuManager(): Boolean = (getRole() == Profile.Role.IBBU_MANAGER)

fun Profile.isOperator(): Boolean = (getRole() == Profile.Role.OPERATOR)

/**
 * Compares the whole string exactly, and an absent platform counts as "".
 */
fun Profile.isOnPlatform(platform: String): Boolean = getPlatform().contentEquals(platform)

fun Profile.getPlatform(): String = this.data?.attributes?.platform ?: ""

fun Profile.getClientIds(): IntArray = this.data?.attributes?.clientIds ?: intArrayOf()

var Profile.maxChats: Int
    get() = this.data?.attributes?.maxchat ?: 0
    set(maxChats) {
        this.data?.attributes?.maxchat = maxChats
    }

val Profile.avatarRawUrl: String? get() =
        this.data?.attributes?.avatar?.urls?.raw?.getFormattedAvatarUrl()


fun Profile.setAvatarRawUrl(url: String) {
    this.data?.attributes?.avatar?.urls?.raw = url
}

/**
 * Returns a new list of only the unlocked badges, sorted by wonAt ascending. compareValues places
 * badges with a null wonAt first.
 */
fun Profile.getUnlockedBadges(): ArrayList<Badge> {
    val unlockedBadge = ArrayList(badges.filter { it.isUnlocked })
    if (unlockedBadge.size > 1) {
        unlockedBadge.sortWith(Comparator { badge1, badge2 ->
            compareValues(badge1.wonAt, badge2.wonAt)
        })
    }
    return unlockedBadge
}

/**
 * Collects locked badges whose id string equals id. Only the first match has wonAt set to the
 * current time and is returned. The result is null when no locked badge matches.
 */
fun Profile.unlockBadge(id: Int): Badge? {
    val badgesToUnlock = arrayListOf<Badge>()
    badges.forEach { badge ->
        if (!badge.isUnlocked && (badge.id == id.toString())) {
            badgesToUnlock.add(badge)
        }
    }
    badgesToUnlock.firstOrNull()?.wonAt = Date()
    return badgesToUnlock.firstOrNull()
}

fun Profile.getBadgesCount(): Int {
    return badges.size
}

/**
 * Copies the names, pseudo, description and city. The avatar URL is set only when present and
 * parseable; a malformed URL is logged and the user is built without it.
 */
fun Profile.toUser(): UserInput {
    return UserInput.builder()
        .firstName(getFirstname())
        .lastName(getLastname())
        .pseudo(getPseudo())
        .biography(getDescription())
        .city(getCity())
        .apply {
            avatarRawUrl?.let { avatarRaw ->
                try {
                    avatarUrl(URL(avatarRaw))
                } catch (e: MalformedURLException) {
                    Logger.log(Logger.Level.ERROR, "ProfileExtensions", "Fatal Exception: java.net.MalformedURLException: ${e.message} - $avatarRaw", throwable = e)
                }
            }
        }
        .build()
}

/**
 * Falls back to the English language code whenever data, attributes or language is null.
 */
fun Profile.getLanguage(): String? =
    data?.attributes?.language ?: Locale.ENGLISH.language
