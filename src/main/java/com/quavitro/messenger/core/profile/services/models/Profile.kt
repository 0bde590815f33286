/*
 * Keeps one process-wide Profile cached in memory and backed by ProfilePreferences. getInstance
 * reloads from preferences while the cached profile has no data. update replaces the cache and
 * then saves it. Role turns a server code into a role; one code maps to two roles, and the client
 * ids choose between them.
 */
package com.quavitro.messenger.core.profile.services.models

import com.quavitro.messenger.core.profile.services.ProfilePreferences
import com.quavitro.messenger.core.profile.services.extensions.updateWebsiteIds

import java.util.ArrayList

class Profile(val data: Data? = null) {

    companion object {

        const val TAG = "TrackingManager"

        @Volatile
        private var cached = Profile()

        /**
         * The property form of getInstance(), which most callers use.
         */
        val instance: Profile
            @JvmName("instance") get() = getInstance()

        @JvmStatic
        fun getInstance(): Profile {
            // An empty Profile() has null data, so each call retries preferences until a profile
            // with data is stored; a null result caches a fresh empty Profile.
            if (cached.data == null) {
                cached = ProfilePreferences.get() ?: Profile()
            }
            return cached
        }

        @JvmStatic
        fun update(profile: Profile) {
            // The cache is set before saving, so getInstance returns the new profile even if the
            // save throws.
            cached = profile
            ProfilePreferences.save(profile)
        }
    }

    enum class Role(val profileCode: String, val mixPanelLabel: String) {
        ADMIN("admin", "Administrator"),
        MANAGER("manager", "Manager"),
        IBBU_MANAGER("ibbu-manager", "Administrator"),
        OPERATOR("operator", "Operator"),
        EXPERT("expert", "Expert"),
        EXPERT_IBBU("expert", "Expert ibbu"),
        DEVELOPER("developer", "Developer"),
        VISITOR("guest", "Guest"),
        BOT("bot", "Bot");

        companion object {
            fun fromCode(code: String?, clientIds: IntArray): Role? {
                return when (code) {
                    ADMIN.profileCode -> ADMIN
                    MANAGER.profileCode -> MANAGER
                    IBBU_MANAGER.profileCode -> IBBU_MANAGER
                    OPERATOR.profileCode -> OPERATOR
                    // EXPERT and EXPERT_IBBU share the code "expert", so this branch handles both:
                    // an empty array gives EXPERT_IBBU, and one or more ids give EXPERT.
                    EXPERT.profileCode -> if (clientIds.isEmpty()) EXPERT_IBBU else EXPERT
                    DEVELOPER.profileCode -> DEVELOPER
                    VISITOR.profileCode -> VISITOR
                    BOT.profileCode -> BOT
                    else -> null
                }
            }
        }
    }

    var websites: ArrayList<Website>? = null
        set(value) {
            field = value
            // Every assignment, null included, runs updateWebsiteIds on this profile.
            this.updateWebsiteIds()
        }

    var badges = ArrayList<Badge>()
}
