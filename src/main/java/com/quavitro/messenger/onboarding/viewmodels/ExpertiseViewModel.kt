package com.quavitro.messenger.onboarding.viewmodels

import android.content.Context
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
import com.quavitro.messenger.onboarding.services.ExpertiseRepository
import com.quavitro.messenger.onboarding.services.OnBoardingStep
import com.quavitro.messenger.onboarding.services.OnBoardingStepId
import com.quavitro.messenger.onboarding.services.StepsRepository
import com.quavitro.messenger.onboarding.services.models.Expertise
import com.quavitro.messenger.onboarding.services.models.ExpertiseCategory
import com.quavitro.messenger.onboarding.services.models.Field
import com.quavitro.messenger.onboarding.services.models.SendExpertisePayload
import com.quavitro.messenger.onboarding.trackers.OnBoardingTrackers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class ExpertiseViewModel @ViewModelInject internal constructor(
    private val expertiseRepository: ExpertiseRepository,
    private val stepsRepository: StepsRepository,
    @Assisted private val state: SavedStateHandle,
) : ViewModel() {
    private val _contentVisibilityLiveData =
        state.getLiveData(KEY_CONTENT_VISIBILITY, false)
    private val _loaderVisibilityLiveData =
        state.getLiveData(KEY_LOADER_VISIBILITY, false)

    private val _nextButtonVisibilityLiveData =
        state.getLiveData(KEY_NEXT_BUTTON_VISIBILITY, false)
    private val _skipButtonVisibilityLiveData =
        state.getLiveData(KEY_SKIP_BUTTON_VISIBILITY, false)
    /**
     * Null means the categories were never loaded; getExpertiseCategories relies on this.
     */
    private val _expertiseCategories = state.getLiveData<List<ExpertiseCategory>?>(
        KEY_EXPERTISE_CATEGORIES,
    )

    val contentVisibilityLiveData: LiveData<Boolean> = _contentVisibilityLiveData
    val loaderVisibilityLiveData: LiveData<Boolean> = _loaderVisibilityLiveData

    val nextButtonVisibilityLiveData: LiveData<Boolean> = _nextButtonVisibilityLiveData
    val skipButtonVisibilityLiveData: LiveData<Boolean> = _skipButtonVisibilityLiveData

    val expertiseCategories: LiveData<List<ExpertiseCategory>?> = _expertiseCategories

    private val _selectedExpertiseCategory =
        state.getLiveData<ExpertiseCategory>(KEY_SELECTED_EXPERTISE_CATEGORY)
    val selectedExpertiseCategory: LiveData<ExpertiseCategory> = _selectedExpertiseCategory

    private val _openExpertiseSelectionEventLiveData = MutableLiveData(Event(false))
    val openExpertiseSelectionEventLiveData: LiveData<Event<Boolean>> =
        _openExpertiseSelectionEventLiveData

    private val _updateExpertiseCategory = MutableLiveData<Event<ExpertiseCategory?>>(Event(null))
    val updateExpertiseCategory: LiveData<Event<ExpertiseCategory?>> = _updateExpertiseCategory

    private val _openSignUpSuccessEventLiveData = MutableLiveData(Event(false))
    val openSignUpSuccessEventLiveData: LiveData<Event<Boolean>> = _openSignUpSuccessEventLiveData

    private val _nextButtonEnableLiveData =
        state.getLiveData(KEY_NEXT_BUTTON_ENABLE_VISIBILITY, true)
    val nextButtonEnableLiveData: LiveData<Boolean> = _nextButtonEnableLiveData

    private val _showSendExpertiseErrorLiveData = MutableLiveData(Event(false))
    val showSendExpertiseErrorLiveData: LiveData<Event<Boolean>> = _showSendExpertiseErrorLiveData

    private val _trackExpertiseFilledEvent =
        MutableLiveData<Event<OnBoardingTrackers.ExpertiseFilled?>>(Event(null))
    val trackExpertiseFilledEvent: LiveData<Event<OnBoardingTrackers.ExpertiseFilled?>> =
        _trackExpertiseFilledEvent

    fun getExpertiseCategories(context: Context) {
        // Fetch only when no list is held yet; a list restored from saved state keeps the user's
        // isSelected flags, and refetching would replace them.
        if (expertiseCategories.value == null) {
            viewModelScope.launch {
                expertiseRepository.getExpertiseCategories(context).collect {
                    when (it) {
                        is State.Loading -> {
                            _contentVisibilityLiveData.value = false
                            _loaderVisibilityLiveData.value = true
                        }
                        is State.Success -> {
                            _expertiseCategories.value = it.data
                            // Buttons are set before the content is shown, so the first frame
                            // already shows the right one.
                            reloadButtonStates()
                            _contentVisibilityLiveData.value = true
                            _loaderVisibilityLiveData.value = false
                        }
                        is State.Error -> {
                            // On error the category list stays null, so the next call to
                            // getExpertiseCategories fetches again.
                            _contentVisibilityLiveData.value = true
                            _loaderVisibilityLiveData.value = false
                        }
                    }
                }
            }
        } else {
            reloadButtonStates()
            _contentVisibilityLiveData.value = true
            _loaderVisibilityLiveData.value = false
        }
    }

    // "Next" is offered once any expertise is selected, "skip" otherwise.
    private fun reloadButtonStates() {
        // firstOrNull only tests whether any expertise is selected; with no list loaded, skip is
        // shown.
        expertiseCategories.value?.firstOrNull { category ->
            category.expertise.any { expertise -> expertise.isSelected }
        }?.let {
            _nextButtonVisibilityLiveData.value = true
            _skipButtonVisibilityLiveData.value = false
        } ?: run {
            _nextButtonVisibilityLiveData.value = false
            _skipButtonVisibilityLiveData.value = true
        }
    }

    fun setSelectedExpertises(selectedExpertises: List<Expertise>?) {
        val expertiseCategoryName = selectedExpertiseCategory.value?.name
        // The name is read before the selection is cleared, and the category is then found by name
        // rather than by reference.
        _selectedExpertiseCategory.value = null
        val category = expertiseCategories.value?.firstOrNull {
            it.name == expertiseCategoryName
        }
        // isSelected is changed in place on objects inside the held list, so expertiseCategories
        // emits nothing; observers are told through updateExpertiseCategory instead. A null
        // selectedExpertises clears every expertise in the category.
        category?.expertise?.forEach { category ->
            category.isSelected =
                selectedExpertises?.firstOrNull { it.name == category.name } != null
        }
        _updateExpertiseCategory.value = Event(category)
        reloadButtonStates()
    }

    fun expertiseCategoryClicked(expertiseCategory: ExpertiseCategory) {
        _selectedExpertiseCategory.value = expertiseCategory
        _openExpertiseSelectionEventLiveData.value = Event(true)
    }

    fun skipButtonClicked(expertId: Int) {
        // Skip is hidden while the request runs and shown again by both outcome blocks.
        _skipButtonVisibilityLiveData.value = false
        _loaderVisibilityLiveData.value = true
        viewModelScope.launchSafe(
            {
                stepsRepository.updateOnBoardingStep(
                    expertId,
                    OnBoardingStep(OnBoardingStepId.EXPERTISES, ExpertOnboardingStepStatus.SKIPPED),
                )
            },
            {
                _loaderVisibilityLiveData.value = false
                _skipButtonVisibilityLiveData.value = true
                _openSignUpSuccessEventLiveData.value = Event(true)
            },
            {
                _showSendExpertiseErrorLiveData.value = Event(true)
                _loaderVisibilityLiveData.value = false
                _skipButtonVisibilityLiveData.value = true
            },
        )
    }

    fun nextButtonClicked(
        expertId: Int,
        expertEmail: String,
        expertiseCategories: List<ExpertiseCategory>,
    ) {
        // Next stays disabled while the request runs so it cannot be sent twice; both outcome
        // blocks re-enable it.
        _nextButtonEnableLiveData.value = false
        _loaderVisibilityLiveData.value = true
        viewModelScope.launchSafe(
            {
                // The payload is built from the list passed in, not from the held categories.
                val payload = buildSendExpertisePayload(expertEmail, expertiseCategories)
                expertiseRepository.sendExpertise(payload)
                // Runs only after sendExpertise returns; if sending throws, the step is never
                // marked completed.
                stepsRepository.updateOnBoardingStep(
                    expertId,
                    OnBoardingStep(OnBoardingStepId.EXPERTISES, ExpertOnboardingStepStatus.COMPLETED),
                )
            },
            {
                // The tracking event is raised only on the success path.
                _trackExpertiseFilledEvent.value = Event(OnBoardingTrackers.ExpertiseFilled())
                _loaderVisibilityLiveData.value = false
                _nextButtonEnableLiveData.value = true
                _openSignUpSuccessEventLiveData.value = Event(true)
            },
            {
                _showSendExpertiseErrorLiveData.value = Event(true)
                _loaderVisibilityLiveData.value = false
                _nextButtonEnableLiveData.value = true
            },
        )
    }

    private fun buildSendExpertisePayload(
        email: String,
        expertiseCategories: List<ExpertiseCategory>,
    ): SendExpertisePayload {
        // Only categories with a selected expertise contribute. "email" always comes first, then
        // one field per selected expertise, keyed by its category's hubSpotName. For example, one
        // category with two selected expertises gives three fields: email plus two entries sharing
        // the same key.
        return expertiseCategories
            .filter { category -> category.expertise.any { it.isSelected } }
            .let { selectedCategory ->
                mutableListOf<Field>().apply {
                    add(Field("email", email))

                    selectedCategory.onEach { category ->
                        category.expertise.onEach { expertise ->
                            if (expertise.isSelected) {
                                add(Field(category.hubSpotName, expertise.hubSpotName))
                            }
                        }
                    }
                }
            }
            .let { hubSpotPayload ->
                SendExpertisePayload(hubSpotPayload)
            }
    }

    fun saveState() {
        state[KEY_CONTENT_VISIBILITY] = contentVisibilityLiveData.value
        state[KEY_LOADER_VISIBILITY] = loaderVisibilityLiveData.value

        state[KEY_NEXT_BUTTON_VISIBILITY] = nextButtonVisibilityLiveData.value
        state[KEY_NEXT_BUTTON_ENABLE_VISIBILITY] = nextButtonEnableLiveData.value
        state[KEY_SKIP_BUTTON_VISIBILITY] = skipButtonVisibilityLiveData.value

        // Writes the list back so the handle keeps the isSelected flags, which are changed without
        // a setValue.
        state[KEY_EXPERTISE_CATEGORIES] = expertiseCategories.value
        state[KEY_SELECTED_EXPERTISE_CATEGORY] = selectedExpertiseCategory.value
    }

    companion object {
        /**
         * Keys are prefixed with the class tag so they stay apart from other keys in the same
         * handle.
         */
        private const val TAG = "ExpertiseViewModel"
        private const val KEY_CONTENT_VISIBILITY = "${TAG}_KEY_CONTENT_VISIBILITY"
        private const val KEY_LOADER_VISIBILITY = "${TAG}_KEY_LOADER_VISIBILITY"

        private const val KEY_NEXT_BUTTON_VISIBILITY = "${TAG}_KEY_NEXT_BUTTON_VISIBILITY"
        private const val KEY_NEXT_BUTTON_ENABLE_VISIBILITY =
            "${TAG}_KEY_NEXT_BUTTON_ENABLE_VISIBILITY"
        private const val KEY_SKIP_BUTTON_VISIBILITY = "${TAG}_KEY_SKIP_BUTTON_VISIBILITY"

        private const val KEY_EXPERTISE_CATEGORIES = "${TAG}_KEY_EXPERTISE_CATEGORIES"
        private const val KEY_SELECTED_EXPERTISE_CATEGORY =
            "${TAG}_KEY_SELECTED_EXPERTISE_CATEGORY"
    }
}
