/*
 * Backs a screen where the user picks the languages they speak. getSpokenLanguages loads language
 * information through the repository's flow only when none is held yet, maps its loading, success
 * and error states onto content and loader visibility, and keeps a sorted list of the spoken
 * languages. Clicks flip the selection flag on that list in place and recompute whether the next
 * button is enabled. nextButtonClicked saves the selection with the loaded interface locales, then
 * marks the languages onboarding step completed, and reports the result through one-shot events.
 * Screen state lives in SavedStateHandle-backed LiveData, and saveState writes the current values
 * back under the same keys.
 */
package com.quavitro.messenger.onboarding.viewmodels

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavitro.messenger.core.common.ui.viewmodels.Event
import com.quavitro.messenger.core.type.ExpertOnboardingStepStatus
import com.quavitro.messenger.core.utils.service.State
import com.quavitro.messenger.core.utils.service.launchSafe
import com.quavitro.messenger.onboarding.services.LanguageInformationRepository
import com.quavitro.messenger.onboarding.services.OnBoardingStep
import com.quavitro.messenger.onboarding.services.OnBoardingStepId
import com.quavitro.messenger.onboarding.services.StepsRepository
import com.quavitro.messenger.onboarding.services.models.Language
import com.quavitro.messenger.onboarding.services.models.LanguageInformation
import com.quavitro.messenger.onboarding.trackers.OnBoardingTrackers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

internal class SpokenLanguagesViewModel @ViewModelInject constructor(
    private val languageInformationRepository: LanguageInformationRepository,
    private val stepsRepository: StepsRepository,
    @Assisted private val state: SavedStateHandle
) :
    ViewModel() {

    /* Companion */

    private companion object {

        const val TAG = "SpokenLanguagesViewModel"

        /**
         * Each key carries the TAG prefix, so these entries stay distinct from other keys in the
         * same SavedStateHandle.
         */
        private const val KEY_CONTENT_VISIBILITY = "${TAG}_KEY_CONTENT_VISIBILITY"
        private const val KEY_LOADER_VISIBILITY = "${TAG}_KEY_LOADER_VISIBILITY"
        private const val KEY_NEXT_BUTTON_ENABLE_VISIBILITY = "${TAG}_KEY_NEXT_BUTTON_ENABLE_VISIBILITY"
        private const val KEY_LANGUAGE_INFORMATION = "${TAG}_KEY_LANGUAGE_INFORMATION"
        private const val KEY_SPOKEN_LANGUAGES = "${TAG}_KEY_SPOKEN_LANGUAGES"
    }

    /* Internal variables. */

    private val _contentVisibilityLiveData: MutableLiveData<Boolean> =
        state.getLiveData(KEY_CONTENT_VISIBILITY, false)

    private val _loaderVisibilityLiveData: MutableLiveData<Boolean> =
        state.getLiveData(KEY_LOADER_VISIBILITY, false)

    private val _nextButtonEnableLiveData: MutableLiveData<Boolean> =
        state.getLiveData(KEY_NEXT_BUTTON_ENABLE_VISIBILITY, false)

    /**
     * Has no default, so it stays null until a load succeeds or a saved value is restored;
     * getSpokenLanguages uses that null to decide whether to fetch.
     */
    private val _languageInformation: MutableLiveData<LanguageInformation> =
        state.getLiveData(KEY_LANGUAGE_INFORMATION)

    private val _spokenLanguagesLiveData: MutableLiveData<List<Language>> =
        state.getLiveData(KEY_SPOKEN_LANGUAGES)

    /**
     * Starts with an Event holding false, so an observer receives that value before any save has
     * finished.
     */
    private val _openExpertiseEventLiveData: MutableLiveData<Event<Boolean>> =
        MutableLiveData(Event(content = false))

    private val _showUpdateLanguageInformationErrorLiveData: MutableLiveData<Event<Boolean>> =
        MutableLiveData(Event(content = false))

    private val _trackSpokenLanguagesFilledEvent: MutableLiveData<Event<OnBoardingTrackers.SpokenLanguagesFilled?>> =
        MutableLiveData(Event(content = null))

    /* Private methods */

    private val languageInformation: LiveData<LanguageInformation>
        get() = _languageInformation

    /* Public methods */

    val contentVisibilityLiveData: LiveData<Boolean>
        get() = _contentVisibilityLiveData

    val loaderVisibilityLiveData: LiveData<Boolean>
        get() = _loaderVisibilityLiveData

    val nextButtonEnableLiveData: LiveData<Boolean>
        get() = _nextButtonEnableLiveData

    val spokenLanguagesLiveData: LiveData<List<Language>>
        get() = _spokenLanguagesLiveData

    val openExpertiseEventLiveData: LiveData<Event<Boolean>>
        get() = _openExpertiseEventLiveData

    val showUpdateLanguageInformationErrorLiveData: LiveData<Event<Boolean>>
        get() = _showUpdateLanguageInformationErrorLiveData

    val trackSpokenLanguagesFilledEvent: LiveData<Event<OnBoardingTrackers.SpokenLanguagesFilled?>>
        get() = _trackSpokenLanguagesFilledEvent

    fun getSpokenLanguages() {
        // A restored or already loaded instance skips the repository and only shows the content
        // again and recomputes the button state.
        if (languageInformation.value == null) {
            viewModelScope.launch {
                languageInformationRepository.getLanguageInformation().collect { serviceState ->
                    when (serviceState) {
                        is State.Loading -> {
                            _contentVisibilityLiveData.value = false
                            _loaderVisibilityLiveData.value = true
                        }

                        is State.Success -> {
                            serviceState.data.let { data ->
                                _languageInformation.value = data
                                // sorted() builds a new list but keeps the same Language objects,
                                // which spokenLanguageClicked later changes in place.
                                _spokenLanguagesLiveData.value = data.spokenLanguages.sorted()
                            }
                            // Runs after the spoken list is set, because reloadNextButtonState
                            // reads that list.
                            reloadNextButtonState()
                            _contentVisibilityLiveData.value = true
                            _loaderVisibilityLiveData.value = false
                        }

                        is State.Error -> {
                            // On error the content is shown without data and no error event is
                            // raised, so the next button keeps its previous state.
                            _contentVisibilityLiveData.value = true
                            _loaderVisibilityLiveData.value = false
                        }
                    }
                }
            }
        } else {
            _contentVisibilityLiveData.value = true
            _loaderVisibilityLiveData.value = false
            reloadNextButtonState()
        }
    }

    fun spokenLanguageClicked(language: Language) {
        _spokenLanguagesLiveData.value?.run {
            // Matches by rawValue and sets isSelected on the stored element without reassigning
            // the LiveData, so list observers get no notification. For example, clicking language
            // A with isSelected true marks the stored A selected, and the next line then enables
            // the button.
            find { it.rawValue == language.rawValue }?.isSelected = language.isSelected
        }
        reloadNextButtonState()
    }

    private fun reloadNextButtonState() {
        // Enabled only if at least one language is selected; a null list counts as none, giving
        // false.
        _nextButtonEnableLiveData.value = spokenLanguagesLiveData.value?.any {
            it.isSelected
        } ?: false
    }

    fun nextButtonClicked(expertId: Int, selectedSpokenLanguages: List<Language>) {
        // Disables the button and shows the loader before launching, so repeated taps cannot start
        // a second save.
        _nextButtonEnableLiveData.value = false
        _loaderVisibilityLiveData.value = true
        // The step update runs only after updateLanguageInformation returns, and interface locales
        // fall back to an empty list when nothing was loaded.
        viewModelScope.launchSafe(coroutineContent = {
            languageInformationRepository.updateLanguageInformation(
                interfaceLocales = languageInformation.value?.interfaceLocales ?: listOf(),
                selectedSpokenLanguages = selectedSpokenLanguages
            )

            stepsRepository.updateOnBoardingStep(
                expertId,
                step = OnBoardingStep(
                    onBoardingStepId = OnBoardingStepId.LANGUAGES,
                    status = ExpertOnboardingStepStatus.COMPLETED
                )
            )
        }, onSuccess = {
            _trackSpokenLanguagesFilledEvent.value = Event(OnBoardingTrackers.SpokenLanguagesFilled())
            _loaderVisibilityLiveData.value = false
            _nextButtonEnableLiveData.value = true
            _openExpertiseEventLiveData.value = Event(true)
        }, onError = {
            _showUpdateLanguageInformationErrorLiveData.value = Event(true)
            _loaderVisibilityLiveData.value = false
            _nextButtonEnableLiveData.value = true
        })
    }

    /**
     * Copies each current value, null included, back into the handle under the key its LiveData
     * was created with.
     */
    fun saveState() {
        state[KEY_CONTENT_VISIBILITY] = contentVisibilityLiveData.value
        state[KEY_LOADER_VISIBILITY] = loaderVisibilityLiveData.value
        state[KEY_NEXT_BUTTON_ENABLE_VISIBILITY] = nextButtonEnableLiveData.value
        state[KEY_LANGUAGE_INFORMATION] = languageInformation.value
        state[KEY_SPOKEN_LANGUAGES] = spokenLanguagesLiveData.value
    }
}
