/*
 * Derives LanguageSettings for a conversation. The visitor's profile language becomes the source
 * language, and a target language is picked that never equals it. Automatic translation is always
 * off.
 */
package com.quavitro.messenger.conversation.services.translation.utils

import com.quavitro.messenger.core.conversation.services.models.Language
import com.quavitro.messenger.core.conversation.services.models.LanguageSettings
import com.quavitro.messenger.core.profile.services.extensions.getLanguage
import com.quavitro.messenger.core.profile.services.models.Profile

import java.util.Locale

object LanguageSettingsUtils {

    fun getLanguageSettings(conversationLanguage: String): LanguageSettings {
        // Falls back to English when the profile has no language.
        val visitorLanguage = Language(Profile.getInstance().getLanguage() ?: Locale.ENGLISH.language)
        // The target only changes when it would clash with the visitor. For example, visitor "en"
        // with conversation "de" gives "de", visitor "en" with conversation "en" gives "fr", and
        // visitor "fr" with conversation "fr" gives "en".
        val agentLanguageCode = if (conversationLanguage == visitorLanguage.code) {
            // The agent language must differ from the visitor language:
            // French when the conversation is in English, English otherwise
            when (conversationLanguage) {
                Locale.ENGLISH.language -> Locale.FRANCE.language
                else -> Locale.ENGLISH.language
            }
        } else {
            conversationLanguage
        }
        return LanguageSettings(
            sourceLanguage = visitorLanguage,
            targetLanguage = Language(agentLanguageCode),
            automaticTranslation = false
        )
    }
}
