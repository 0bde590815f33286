package com.quavitro.messenger.conversation.ui.translation.viewmodels

import androidx.lifecycle.SavedStateHandle
import com.quavitro.messenger.core.conversation.services.models.Language
import com.quavitro.messenger.core.conversation.services.models.LanguageSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TranslationSettingsViewModelsTest {

    @Test
    fun theLanguagePickerMarksTheCurrentLanguageAndLeavesOutTheOtherSide() {
        val viewModel = LanguagesViewModel_AssistedFactory().create(SavedStateHandle())
        viewModel.loadContent("fr", "en")
        val languages = viewModel.languagesLiveData.value!!
        assertFalse(languages.any { it.code == "en" })
        assertEquals(listOf("fr"), languages.filter { it.isSelected }.map { it.code })
        assertEquals(languages.sortedBy { it.displayValue }, languages)
    }

    @Test
    fun automaticTranslationIsChangedInTheSettingsThatTheScreenReturns() {
        val viewModel = TranslationSettingsViewModel_AssistedFactory().create(SavedStateHandle())
        viewModel.loadContent(LanguageSettings(Language("en", "English"), Language("fr", "French"), false))
        assertEquals("French", viewModel.targetLanguage.value!!.displayValue)
        viewModel.automaticTranslationSwitchCheckedChanged(true)
        assertTrue(viewModel.getLanguageSettings()!!.automaticTranslation)
    }
}
