/*
 * Checks that LanguagesViewModel, built through its assisted factory, lists languages correctly
 * after loadContent("fr", "en"). The list must leave out "en", mark only "fr" as selected, and be
 * ordered by displayValue.
 */
package com.quavitro.messenger.conversation.ui.translation.viewmodels

import androidx.lifecycle.SavedStateHandle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TranslationSettingsViewModelsTest {

    @Test
    fun theLanguagePickerMarksTheCurrentLanguageAndLeavesOutTheOtherSide() {
        val viewModel = LanguagesViewModel_AssistedFactory().create(SavedStateHandle())
        // The first code is the current language to mark; the second is the other side, which is
        // left out.
        viewModel.loadContent("fr", "en")
        val languages = viewModel.languagesLiveData.value!!
        assertFalse(languages.any { it.code == "en" })
        assertEquals(listOf("fr"), languages.filter { it.isSelected }.map { it.code })
        assertEquals(languages.sortedBy { it.displayValue }, languages)
    }
}
