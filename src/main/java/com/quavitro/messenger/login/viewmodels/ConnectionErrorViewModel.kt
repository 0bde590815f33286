/*
 * Handles a retry after a connection error: it reloads the current operator's onboarding steps and
 * decides which screen comes next. The result is published as one-shot events through LiveData.
 * Any success or error stops the send-button animation. If an unbegun, known step remains,
 * onboarding opens at the first of those steps in sorted order. Otherwise, including on error, the
 * main screen opens.
 */
package com.quavitro.messenger.login.viewmodels

import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavitro.messenger.core.common.ui.viewmodels.Event
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.type.ExpertOnboardingStepStatus
import com.quavitro.messenger.core.utils.service.State
import com.quavitro.messenger.onboarding.services.OnBoardingStep
import com.quavitro.messenger.onboarding.services.OnBoardingStepId
import com.quavitro.messenger.onboarding.services.StepsRepository
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class ConnectionErrorViewModel @ViewModelInject constructor(
    private val stepsRepository: StepsRepository
) : ViewModel() {

    /**
     * These start with false or null events, so nothing carries a navigation target until a retry
     * has finished.
     */
    private val _openMainActivityEventLiveData = MutableLiveData(Event(false))
    private val _openOnBoardingActivityEventLiveData = MutableLiveData<Event<OnBoardingStep>>(Event(null))
    private val _endSendButtonAnimator = MutableLiveData<Event<Boolean>>(Event(false))

    fun retryButtonClicked() {
        // Each click launches a new collection in viewModelScope, which is cancelled when the
        // ViewModel is cleared. Repeated clicks can run collections at the same time.
        viewModelScope.launch {
            // The operator id is read from the shared profile at click time.
            stepsRepository.getOnBoardingSteps(Profile.instance.operatorId).collect {
                when (it) {
                    is State.Loading -> {
                    }
                    is State.Success -> {
                        _endSendButtonAnimator.value = Event(true)
                        // UNKNOWN steps are dropped and only UNBEGUN ones are kept, then they are
                        // sorted by OnBoardingStep's own ordering. For example, steps A (UNBEGUN),
                        // B (not unbegun) and C (UNKNOWN) leave just A, and A is the step that
                        // opens.
                        val steps = it.data.filterNot { step -> step.onBoardingStepId == OnBoardingStepId.UNKNOWN }
                            .filter { step -> step.status == ExpertOnboardingStepStatus.UNBEGUN }
                            .sorted()
                        if (steps.isNotEmpty()) {
                            _openOnBoardingActivityEventLiveData.value = Event(steps.first())
                        } else {
                            _openMainActivityEventLiveData.value = Event(true)
                        }
                    }
                    is State.Error -> {
                        // An error is treated the same as having no pending steps, so the user is
                        // sent to the main screen.
                        _endSendButtonAnimator.value = Event(true)
                        _openMainActivityEventLiveData.value = Event(true)
                    }
                }
            }
        }
    }

    /**
     * These are read-only views of the mutable event holders.
     */
    val openMainActivityEventLiveData: LiveData<Event<Boolean>>
        get() = _openMainActivityEventLiveData

    val openOnBoardingActivityEventLiveData: LiveData<Event<OnBoardingStep>>
        get() = _openOnBoardingActivityEventLiveData

    val endSendButtonAnimator: LiveData<Event<Boolean>>
        get() = _endSendButtonAnimator
}
