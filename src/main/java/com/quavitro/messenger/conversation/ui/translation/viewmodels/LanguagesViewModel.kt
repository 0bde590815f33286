/*
 * Supplies the language picker from a fixed set of language codes. loadContent copies that set,
 * drops one excluded code, sorts the copies by displayValue and marks at most one as selected. It
 * then publishes the list through LiveData held in the SavedStateHandle, so the handle keeps the
 * last posted list.
 */
package com.quavitro.messenger.conversation.ui.translation.viewmodels

import androidx.hilt.Assisted
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.quavitro.messenger.core.conversation.services.models.Language
import com.quavitro.messenger.core.logging.Logger

class LanguagesViewModel(
    @Assisted private val state: SavedStateHandle
) : ViewModel() {

    /**
     * Master list that is never mutated, because loadContent marks selection only on its copies.
     */
    private val languagesList = listOf(
        Language("ar"),
        Language("bg"),
        Language("ca"),
        Language("cs"),
        Language("da"),
        Language("de"),
        Language("el"),
        Language("en"),
        Language("es"),
        Language("eu"),
        Language("fr"),
        Language("ga"),
        Language("he"),
        Language("hu"),
        Language("it"),
        Language("ja"),
        Language("lt"),
        Language("nl"),
        Language("no"),
        Language("pl"),
        Language("pt"),
        Language("ro"),
        Language("ru"),
        Language("sq"),
        Language("sr"),
        Language("sv"),
        Language("tr"),
        Language("zh-CN"),
    )

    /**
     * Backed by SavedStateHandle, so setting its value also stores the list under KEY_LANGUAGES.
     */
    private val _languagesLiveData = state.getLiveData<List<Language>>(KEY_LANGUAGES)
    val languagesLiveData : LiveData<List<Language>>
        get() = _languagesLiveData

    fun loadContent(selectedLanguageCode: String, exceptLanguageCode: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "loadContent selectedLanguageCode:$selectedLanguageCode exceptLanguageCode:$exceptLanguageCode")
        // Copies so that marking a language as selected never touches the shared list
        val languages = languagesList
            .map { it.copy() }
            .filter { it.code != exceptLanguageCode }
            .sortedBy { it.displayValue }
            .toList()
        // Nothing is marked selected when no copy matches, for example when selectedLanguageCode
        // equals exceptLanguageCode and was filtered out just above.
        languages.find { it.code == selectedLanguageCode }?.run {
            isSelected = true
        }
        _languagesLiveData.value = languages
    }

    companion object {
        private const val TAG = "LanguagesViewModel"

        private const val KEY_LANGUAGES = "LanguagesViewModel_KEY_LANGUAGES"
    }
}
