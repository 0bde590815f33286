/*
 * Tests the spoken-languages step against BackendRule's server for the signed-in expert. The view
 * model loads the offered languages with the expert's stored ones marked selected, and Next saves
 * a selection and completes the step. The save also records an interface language chosen from the
 * device's language. A second test calls LanguageInformationRepository directly with an empty list
 * and expects its invalid-spoken-language exception.
 */
package com.quavitro.messenger.onboarding.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.type.Locale
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.onboarding.services.LanguageInformationRepository
import com.quavitro.messenger.onboarding.services.StepsRepository
import com.quavitro.messenger.onboarding.services.exceptions.LanguageInformationException
import com.quavitro.messenger.stubs.backend.BackendOnboarding
import com.quavitro.messenger.stubs.backend.BackendRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The spoken languages step: the offered languages with the expert's own selected, then saved. */
@RunWith(RobolectricTestRunner::class)
class SpokenLanguagesViewModelTest {

    @get:Rule
    val backend = BackendRule()

    private val graphQLClient = GraphQLClient(TEST_ENDPOINT)

    @Before
    fun setUp() {
        initCoreServices(ApplicationProvider.getApplicationContext())
        signIn("expert@example.test", "expert-pass")
    }

    @Test
    fun theExpertsLanguagesAreShownSelectedAndTheNewSelectionIsSaved() {
        val viewModel = SpokenLanguagesViewModel(LanguageInformationRepository(graphQLClient), StepsRepository(graphQLClient), SavedStateHandle())

        viewModel.getSpokenLanguages()
        // Content visibility turning true marks the end of the asynchronous load, so the live data
        // is filled when it is read.
        waitUntil { viewModel.contentVisibilityLiveData.value == true }

        val languages = viewModel.spokenLanguagesLiveData.value!!
        // The expert's stored languages are en and fr, so exactly those two start selected.
        assertEquals(listOf("en", "fr"), languages.filter { it.isSelected }.map { it.rawValue }.sorted())
        // Comparing the list with a sorted copy of itself shows that it arrives ordered by display
        // name.
        assertEquals(languages.map { it.displayValue }.sorted(), languages.map { it.displayValue })
        assertEquals(true, viewModel.nextButtonEnableLiveData.value)

        // The clicked item is passed already marked as selected.
        val german = languages.first { it.rawValue == "de" }.copy(isSelected = true)
        viewModel.spokenLanguageClicked(german)
        viewModel.nextButtonClicked(1, languages.filter { it.isSelected })
        waitUntil { viewModel.openExpertiseEventLiveData.value?.getContentIfNotHandled() == true }

        val expert = BackendOnboarding.of(backend.backend.store).expert(backend.backend.store.user(1)!!)
        // de has been added to the stored en and fr, so the saved list holds all three; sorting
        // removes any dependence on order.
        assertEquals(listOf("de", "en", "fr"), expert.spokenLanguages!!.sorted())
        assertEquals("COMPLETED", expert.steps["LANGUAGES"])
        // The interface language is the first offered locale of the device's language (en here).
        assertEquals("en", expert.interfaceLanguage)
    }

    @Test
    fun anEmptySelectionIsRefusedAsAnInvalidSpokenLanguage() {
        val error = runCatching {
            // The repository is called without the view model, so the exception type checked is
            // the one the repository itself raises for this input.
            runBlocking { LanguageInformationRepository(graphQLClient).updateLanguageInformation(listOf(Locale.EN_GB), emptyList()) }
        }.exceptionOrNull()
        // error.toString() is the failure message, so an unexpected exception type, or null, is
        // shown when the check fails.
        assertTrue(error.toString(), error is LanguageInformationException.AsInvalidSpokenLanguageExpertUpdateUserException)
    }
}
