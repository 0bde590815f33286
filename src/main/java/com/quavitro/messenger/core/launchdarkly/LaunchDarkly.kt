/*
 * Keeps a per-website cache of LaunchDarkly flags for the signed-in profile and answers boolean
 * and float lookups from it. init builds the config and then, in a background coroutine,
 * identifies one user per website and copies that website's full flag set into flagsByWebsites.
 * Lookups read only this cache, so they return fallbacks until a website's entry has been filled,
 * either by init or by setFlag.
 */
package com.quavitro.messenger.core.launchdarkly

import android.app.Application
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.getClientIds
import com.quavitro.messenger.core.profile.services.extensions.email
import com.quavitro.messenger.core.profile.services.extensions.getFirstname
import com.quavitro.messenger.core.profile.services.extensions.getLastname
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.extensions.getPlatform
import com.quavitro.messenger.core.profile.services.extensions.getRole
import com.quavitro.messenger.core.profile.services.extensions.getWebsiteIds
import com.quavitro.messenger.core.profile.services.models.Profile
import com.launchdarkly.android.LDClient
import com.launchdarkly.android.LDConfig
import com.launchdarkly.android.LDUser
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object LaunchDarkly {
    private const val TAG = "LaunchDarkly"


    // All Flags
    const val CONVERSATIONS_SNOOZE_DURATION = "quavitro.conversations.snooze-duration"

    /**
     * Maps a website id string to a snapshot of all its flag values. Every read and write locks on
     * this map.
     */
    private var flagsByWebsites: HashMap<String, Map<String, Any>> = HashMap()

    private lateinit var ldClient: LDClient
    private lateinit var ldConfig: LDConfig
    private lateinit var profile: Profile

    /**
     * Returns before any flag is fetched. The profile is stored first because getUser reads it. If
     * the profile has no website ids, or an empty list, no client is created and the cache is left
     * unchanged.
     */
    fun init(application: Application, mobileKey: String, profile: Profile) {
        Logger.log(Logger.Level.DEBUG, TAG, "init")
        ldConfig = LDConfig.Builder().setMobileKey(mobileKey).build()
        this.profile = profile
        GlobalScope.launch {
            profile.getWebsiteIds()?.let { websiteIds ->
                if (websiteIds.isNotEmpty()) {
                    // The client starts as the first website's user and waits up to 5 seconds for
                    // that user's initial flags.
                    ldClient = LDClient.init(application, ldConfig, getUser(websiteIds.first()), 5)
                    // Each website is identified in turn, and get() blocks until the switch
                    // finishes, so allFlags belongs to that website's user. The flags are copied
                    // into a new map before they are stored.
                    websiteIds.forEach { websiteId ->
                        ldClient.identify(getUser(websiteId)).get()
                        val flags: HashMap<String, Any> = HashMap()
                        flags.putAll(ldClient.allFlags())
                        synchronized(flagsByWebsites) { flagsByWebsites[websiteId.toString()] = flags }
                    }
                }
            }
        }
    }

    /**
     * Closes the client only if init got as far as creating it. Cached flags stay readable
     * afterwards; call clear to drop them.
     */
    fun destroy() {
        try {
            if (this::ldClient.isInitialized) {
                ldClient.close()
            }
        } catch (exc: IllegalArgumentException) {
            Logger.log(Logger.Level.DEBUG, TAG, exc.message.toString())
        } catch (exc: NullPointerException) {
            Logger.log(Logger.Level.WARNING, TAG, "LaunchDarkly error during client closing: ${exc.message}", throwable = exc)
        }
    }

    fun clear() {
        synchronized(flagsByWebsites) { flagsByWebsites.clear() }
    }

    /**
     * By default return bullean, it's an OR global flag
     */
    fun getBooleanVariation(key: String, websiteId: String? = null, fallback: Boolean = false): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "getBooleanVariation $key")
        // With a website id, only that website's entry is read. Without one, every cached website
        // is checked and any true wins: for example, A false and B lacking the key, with fallback
        // true, gives true through B. An empty cache gives false whatever the fallback.
        return websiteId?.let {
            boolVariation(key, it, fallback)
        } ?: synchronized(flagsByWebsites) {
            flagsByWebsites.map { (websiteId, _) ->
                boolVariation(key, websiteId, fallback)
            }
        }.contains(true)
    }

    private fun boolVariation(key: String, websiteId: String, fallback: Boolean): Boolean {
        val value = synchronized(flagsByWebsites) { flagsByWebsites[websiteId]?.get(key) }
        // A missing website, a missing key or a non-Boolean value all return fallback.
        return if (value is Boolean) {
            value
        } else {
            fallback
        }
    }

    /**
     * Return the website's float flag value, or fallback when it is missing or not a Float
     */
    @JvmStatic
    fun getFloatVariation(key: String, websiteId: String, fallback: Float = 1.0f): Float {
        Logger.log(Logger.Level.DEBUG, TAG, "getFloatVariation $key")
        return floatVariation(key, websiteId, fallback)
    }

    private fun floatVariation(key: String, websiteId: String, fallback: Float): Float {
        val value = synchronized(flagsByWebsites) { flagsByWebsites[websiteId]?.get(key) }
        return (value as? Float) ?: fallback
    }

    /**
     * profile must already have been set by init.
     */
    internal fun getUser(websiteId: Int?): LDUser {
        return LDUser.Builder(getLaunchDarklyKey(websiteId))
                .anonymous(true)
                .email(profile.email)
                .lastName(profile.getLastname())
                .firstName(profile.getFirstname())
                .custom("platform", profile.getPlatform())
                .custom("userId", profile.operatorId)
                .custom("userType", getUserType().value)
                .custom("clientId", getClientId())
                .custom("websiteId", getWebsiteId(websiteId))
                .build()
    }

    private fun getUserType(): UserType = when (profile.getRole()) {
        Profile.Role.ADMIN -> UserType.ADMIN
        Profile.Role.MANAGER -> UserType.MANAGER
        // An expert with no client ids is mapped to IBBU_EXPERT; otherwise to CTY_EXPERT.
        Profile.Role.EXPERT -> if (profile.getClientIds().isEmpty()) UserType.IBBU_EXPERT else UserType.CTY_EXPERT
        Profile.Role.EXPERT_IBBU -> UserType.IBBU_EXPERT
        Profile.Role.OPERATOR -> UserType.OPERATOR
        Profile.Role.BOT -> UserType.BOT
        Profile.Role.VISITOR -> UserType.VISITOR
        else -> UserType.UNKNOWN
    }

    /**
     * Only the first client id is used; with none, the value is NONE.
     */
    private fun getClientId() = profile.getClientIds().firstOrNull()?.toString() ?: "NONE"

    private fun getWebsiteId(websiteId: Int?): String = websiteId?.toString() ?: "NONE"

    /**
     * For example, platform android, client ids [12], website 7 and operator 42 give
     * android-12-7-42. With no client ids and a null website it becomes android-NONE-NONE-42.
     */
    private fun getLaunchDarklyKey(websiteId: Int?): String =
            "${profile.getPlatform()}-${getClientId()}-${getWebsiteId(websiteId)}-${profile.operatorId}"

    /**
     * Replaces a website's whole flag map, so flags can be stored without the client.
     */
    fun setFlag(websiteId: String, flags: HashMap<String, Any>) {
        synchronized(flagsByWebsites) { flagsByWebsites[websiteId] = flags }
    }

    private enum class UserType(val value: String) {
        ADMIN("ADMIN"), MANAGER("MANAGER"), CTY_EXPERT("CTY_EXPERT"), IBBU_EXPERT("IBBU_EXPERT"),
        OPERATOR("OPERATOR"), BOT("BOT"), VISITOR("VISITOR"), WEBSITE("WEBSITE"),
        QUAVITRO("QUAVITRO"),
        UNKNOWN("UNKNOWN")
    }
}
