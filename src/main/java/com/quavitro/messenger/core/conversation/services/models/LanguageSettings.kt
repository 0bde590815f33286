/*
 * Pairs source and target languages with an automatic-translation flag, parcelable between
 * components.
 */
package com.quavitro.messenger.core.conversation.services.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class LanguageSettings(
    var sourceLanguage: Language,
    var targetLanguage: Language,
    var automaticTranslation: Boolean
) : Parcelable
