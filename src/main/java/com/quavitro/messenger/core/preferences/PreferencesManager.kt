package com.quavitro.messenger.core.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.securepreferences.SecurePreferences

/**
 * Utility singleton to handle preferences
 */
internal object PreferencesManager {

    /**
     * Any access before init throws UninitializedPropertyAccessException. This applies to every
     * method below.
     */
    lateinit var preferences: SharedPreferences
    private lateinit var securedPreferences: SharedPreferences

    /**
     * To initialize preferences building them up from the given [context]
     * @param context android context
     */
    fun init(context: Context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // The secured file is named after this class's qualified name, so moving or renaming the
        // class makes earlier secured values unreachable.
        securedPreferences =
            SecurePreferences(
                context.applicationContext,
                PreferencesManager::class.java.name,
                PreferencesManager::class.java.name
            )
    }

    /**
     * To find a particular element among preferences identified by [name]
     *
     * This method only supports:
     * - Boolean
     * - String
     * - Int
     * - Float
     * - Long
     *
     * @param name of the element to look for
     * @param defaultValue is the default value assigned to the preference field
     * @param secure flag to access secured or non-secured SharedPreferences
     * @return the desired element of type T if one occurence is found, otherwise return the default value
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> findPreferences(name: String, defaultValue: T, secure: Boolean): T {
        val sharedPref = if (secure) securedPreferences else preferences
        // The type read is chosen from defaultValue's runtime type. A null default, or a type such
        // as Double, throws IllegalArgumentException. A key stored with another type makes
        // SharedPreferences throw ClassCastException.
        val value: Any = when (defaultValue) {
            is Long -> sharedPref.getLong(name, defaultValue)
            is String -> sharedPref.getString(name, defaultValue)
            is Int -> sharedPref.getInt(name, defaultValue)
            is Boolean -> sharedPref.getBoolean(name, defaultValue)
            is Float -> sharedPref.getFloat(name, defaultValue)
            else -> throw IllegalArgumentException("This type can't be saved into preferences")
        }
        // T is erased, so a mismatch between T and the default's type only fails where the caller
        // uses the result.
        return value as T
    }

    /**
     * To put an element into preferences having its [name] and its assigned [value]
     *
     * This method only supports:
     * - Boolean
     * - String
     * - Int
     * - Float
     * - Long
     *
     * @param name of the element to save
     * @param value is the value of the element to add into preferences
     * @param secure flag to save the preference to secured or non-secured SharedPreferences
     */
    fun putPreference(name: String, value: Any, secure: Boolean) {
        val sharedPref = if (secure) securedPreferences else preferences
        // apply() updates memory at once and writes to disk asynchronously. Storing a different
        // type under an existing name makes later reads with the old default type fail.
        when (value) {
            is Long -> sharedPref.edit().putLong(name, value).apply()
            is String -> sharedPref.edit().putString(name, value).apply()
            is Int -> sharedPref.edit().putInt(name, value).apply()
            is Boolean -> sharedPref.edit().putBoolean(name, value).apply()
            is Float -> sharedPref.edit().putFloat(name, value).apply()
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }
    }

    /**
     * To remove an element from preferences looking for its [name]
     *
     * @param name of the element to remove
     * @param secure flag to select from secured or non-secured SharedPreferences
     */
    fun removePreference(name: String, secure: Boolean) {
        val sharedPref = if (secure) securedPreferences else preferences
        // Removing a name that is absent is a no-op.
        sharedPref.edit().remove(name).apply()
    }

    /**
     * To remove all elements from preferences
     *
     * @param secure flag to select from secured or non-secured SharedPreferences
     */
    fun clearPreferences(secure: Boolean) {
        val sharedPref = if (secure) securedPreferences else preferences
        // Only the selected store is cleared. The other one keeps its values.
        sharedPref.edit().clear().apply()
    }
}
