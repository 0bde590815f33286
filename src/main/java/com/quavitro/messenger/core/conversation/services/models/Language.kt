/*
 * A parcelable language code whose display name comes from the default locale unless one is passed
 * in.
 */
package com.quavitro.messenger.core.conversation.services.models

import android.os.Parcelable
import com.quavitro.messenger.core.utils.text.forLanguageTagCompat
import kotlinx.parcelize.Parcelize
import java.util.Locale

@Parcelize
data class Language(
    val code: String,
    val displayValue: String = forLanguageTagCompat(code)
        .getDisplayLanguage(Locale.getDefault())
        .replaceFirstChar {
            /**
             * Titlecases only a lowercase first letter and leaves the rest of the name unchanged.
             */
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        },
    var isSelected: Boolean = false
) : Parcelable
