/*
 * Thin top-level wrappers over PreferencesManager: each plain function passes false and each
 * Secured one passes true as the last argument, so one manager serves both kinds of preference.
 */
package com.quavitro.messenger.core.preferences

import android.content.Context

fun initPreferencesLibrary(context: Context) = PreferencesManager.init(context)

/**
 * T is inferred from defaultValue, so a String default gives a String result.
 */
fun <T> getPreference(key: String, defaultValue: T): T =
    PreferencesManager.findPreferences(key, defaultValue, false)

fun setPreference(key: String, value: Any) = PreferencesManager.putPreference(key, value, false)

fun removePreference(key: String) = PreferencesManager.removePreference(key, false)

fun <T> getSecuredPreference(key: String, defaultValue: T): T =
    PreferencesManager.findPreferences(key, defaultValue, true)

fun setSecuredPreference(key: String, value: Any) = PreferencesManager.putPreference(key, value, true)

fun removeSecuredPreference(key: String) = PreferencesManager.removePreference(key, true)

fun clearSecuredPreferences() = PreferencesManager.clearPreferences(true)
