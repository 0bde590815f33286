/*
 * Holds the translation settings being edited. loadContent stores a LanguageSettings and splits
 * its source language, target language and automatic flag into LiveData for the screen, while the
 * switch handler writes back only into the settings object. saveState writes both into the
 * SavedStateHandle, and the constructor reads them back when the view model is recreated with that
 * handle.
 */
package com.quavitro.messenger.conversation.ui.translation.viewmodels

import androidx.hilt.Assisted
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.quavitro.messenger.core.conversation.services.models.Language
import com.quavitro.messenger.core.conversation.services.models.LanguageSettings

class TranslationSettingsViewModel(
    @Assisted private val state: SavedStateHandle
) : ViewModel() {

    /**
     * Null until loadContent runs, unless an earlier saveState stored a value in the handle;
     * getLanguageSettings returns it unchanged, null included.
     */
    private var languageSettings: LanguageSettings? = state.get<LanguageSettings>(KEY_LANGUAGE_SETTINGS)

    private val _sourceLanguage = state.getLiveData<Language>(KEY_SOURCE_LANGUAGE)
    private val _targetLanguage = state.getLiveData<Language>(KEY_TARGET_LANGUAGE)
    private val _automaticTranslation = state.getLiveData<Boolean>(KEY_AUTOMATIC_TRANSLATION)

    fun loadContent(languageSettings: LanguageSettings) {
        this.languageSettings = languageSettings
        this._sourceLanguage.value = languageSettings.sourceLanguage
        this._targetLanguage.value = languageSettings.targetLanguage
        this._automaticTranslation.value = languageSettings.automaticTranslation
    }

    val sourceLanguage : LiveData<Language>
        get() = _sourceLanguage

    val targetLanguage : LiveData<Language>
        get() = _targetLanguage

    val automaticTranslation : LiveData<Boolean>
        get() = _automaticTranslation

    fun getLanguageSettings() : LanguageSettings? {
        return languageSettings
    }

    /**
     * Changes only the settings object, so the automaticTranslation LiveData keeps the value set
     * by loadContent; when languageSettings is null nothing changes.
     */
    fun automaticTranslationSwitchCheckedChanged(isChecked: Boolean) {
        languageSettings?.automaticTranslation = isChecked
    }

    fun saveState() {
        state.let {
            it.set(KEY_LANGUAGE_SETTINGS, languageSettings)
            it.set(KEY_SOURCE_LANGUAGE, sourceLanguage.value)
            it.set(KEY_TARGET_LANGUAGE, targetLanguage.value)
            // A flag that was never set is stored as false rather than null.
            it.set(KEY_AUTOMATIC_TRANSLATION, automaticTranslation.value ?: false)
        }
    }

    companion object {
        private const val TAG = "TranslationSettingsViewModel"

        private const val KEY_LANGUAGE_SETTINGS = "TranslationSettingsViewModel_KEY_LANGUAGE_SETTINGS"
        private const val KEY_SOURCE_LANGUAGE = "TranslationSettingsViewModel_KEY_SOURCE_LANGUAGE"
        private const val KEY_TARGET_LANGUAGE = "TranslationSettingsViewModel_KEY_TARGET_LANGUAGE"
        private const val KEY_AUTOMATIC_TRANSLATION = "TranslationSettingsViewModel_KEY_AUTOMATIC_TRANSLATION"
    }
}
