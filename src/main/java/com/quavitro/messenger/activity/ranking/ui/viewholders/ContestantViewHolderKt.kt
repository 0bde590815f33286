package com.quavitro.messenger.activity.ranking.ui.viewholders

import com.quavitro.messenger.core.CommunityRankingsQuery

/**
 * Use it to get full name of the contestant, or its pseudo when it has no name
 */
fun CommunityRankingsQuery.User.getFullName(): String {
    // Null and empty parts are dropped so no stray space appears, e.g. ("Ann", "") gives "Ann".
    val fullName = listOfNotNull(firstName(), lastName())
            .filterNot { it.isEmpty() }
            .joinToString(" ")

    // Falls back to pseudo when the joined name is blank, and to an empty string when there is no
    // pseudo either.
    return if (fullName.isBlank()) pseudo() ?: "" else {
        fullName
    }
}
