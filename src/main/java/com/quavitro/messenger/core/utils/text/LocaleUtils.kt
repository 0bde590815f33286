/*
 * Builds a Locale from a tag such as en-US. Below API 21 it splits on hyphens and keeps only the
 * language and country, using empty strings for any missing part.
 */
package com.quavitro.messenger.core.utils.text

import android.os.Build
import java.util.Locale

fun forLanguageTagCompat(tag: String): Locale {

    return if (Build.VERSION.SDK_INT < 21) {
        val tags = tag.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val language = tags.firstOrNull() ?: ""
        val country = tags.getOrNull(1) ?: ""
        Locale(language, country)
    } else {
        Locale.forLanguageTag(tag)
    }
}
