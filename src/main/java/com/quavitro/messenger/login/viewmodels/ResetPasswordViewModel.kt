/*
 * Runs a reset-password screen. Email text from load or textChanged enables the reset button only
 * when it is a valid address, and resetPassword sends the request through the repository to an
 * entry of the configured forgot endpoints. Results come back as LiveData. One-shot signals such
 * as the success email, animator triggers and tracking are wrapped in Event, and the error and
 * enable flags are backed by SavedStateHandle. A failed request retries the next endpoint and only
 * shows the error once no usable endpoint remains.
 */
package com.quavitro.messenger.login.viewmodels

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavitro.messenger.core.common.ui.viewmodels.Event
import com.quavitro.messenger.core.utils.service.State
import com.quavitro.messenger.core.utils.text.isNullOrEmpty
import com.quavitro.messenger.core.utils.text.isValidEmail
import com.quavitro.messenger.login.LoginModule
import com.quavitro.messenger.login.services.ResetPasswordRepository
import com.quavitro.messenger.login.services.trackers.ResetPassword
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class ResetPasswordViewModel @ViewModelInject constructor(
        internal val resetPasswordRepository: ResetPasswordRepository,
        @Assisted private val state: SavedStateHandle
    ) : ViewModel() {

    /**
     * Position in forgotEndpoints of the request now in flight. The error branch advances it and
     * sets it back to 0 once retries stop.
     */
    internal var index = 0

    /**
     * Backed by the SavedStateHandle under its key, defaulting to false, so the value can be
     * restored with the handle.
     */
    internal val _errorVisibilityLiveData = state.getLiveData(KEY_ERROR_VISIBILITY, false)
    /**
     * Starts out holding an Event with a null payload.
     */
    internal val _resetPasswordSuccessLiveData = MutableLiveData<Event<String>>(Event(null))
    internal val _emailTextInputEnableLiveData = state.getLiveData(KEY_EMAIL_TEXT_INPUT_ENABLE, true)
    private val _setEmailLiveData = MutableLiveData<Event<String>>(Event(null))
    private val _resetButtonInputEnableLiveData = state.getLiveData(KEY_RESET_BUTTON_INPUT_ENABLE, false)
    internal val _stopSendButtonAnimator = MutableLiveData<Event<Boolean>>(Event(false))
    private val _startSendButtonAnimator = MutableLiveData<Event<Boolean>>(Event(false))
    internal val _endSendButtonAnimator = MutableLiveData<Event<Boolean>>(Event(false))
    internal val _trackResetPasswordEvent = MutableLiveData<Event<ResetPassword>>(Event(null))

    val errorVisibilityLiveData: LiveData<Boolean> = _errorVisibilityLiveData
    val resetPasswordSuccessLiveData: LiveData<Event<String>> = _resetPasswordSuccessLiveData
    val emailTextInputEnableLiveData: LiveData<Boolean> = _emailTextInputEnableLiveData
    val setEmailLiveData: LiveData<Event<String>> = _setEmailLiveData
    val resetButtonInputEnableLiveData: LiveData<Boolean> = _resetButtonInputEnableLiveData
    val stopSendButtonAnimator: LiveData<Event<Boolean>> = _stopSendButtonAnimator
    val startSendButtonAnimator: LiveData<Event<Boolean>> = _startSendButtonAnimator
    val endSendButtonAnimator: LiveData<Event<Boolean>> = _endSendButtonAnimator
    val trackResetPasswordEvent: LiveData<Event<ResetPassword>> = _trackResetPasswordEvent

    /**
     * The input is disabled and the animator started before the coroutine runs. Callers from the
     * UI rely on the default index 0, so each user attempt begins at the first endpoint.
     */
    fun resetPassword(email: String, index: Int = 0) {
        _emailTextInputEnableLiveData.value = false
        _startSendButtonAnimator.value = Event(true)
        val forgotEndpoints = LoginModule.authenticationInformation.forgotEndpoints
        this.index = index
        viewModelScope.launch {
            resetPasswordRepository.resetPassword(email, forgotEndpoints[index]).collect {
                when (it) {
                    is State.Loading -> {
                        // Nothing to do while the request is in progress
                    }
                    is State.Success -> {
                        // On success the tracking event is sent first, then the email for the
                        // success screen, then the animation end, and input is enabled again.
                        _trackResetPasswordEvent.value = Event(ResetPassword(true))
                        _resetPasswordSuccessLiveData.value = Event(email)
                        _endSendButtonAnimator.value = Event(true)
                        _emailTextInputEnableLiveData.value = true
                    }
                    is State.Error -> {
                        // Falls back to the next configured endpoint before reporting the error
                        this@ResetPasswordViewModel.index++
                        if (forgotEndpoints.size > this@ResetPasswordViewModel.index && forgotEndpoints[this@ResetPasswordViewModel.index].isNullOrEmpty().not()) {
                            // Retries by calling itself, which launches a fresh coroutine for the
                            // next endpoint. With endpoints [a, "", c], a failure on a moves index
                            // to 1, which is empty, so the else branch runs and c is never tried.
                            resetPassword(email, this@ResetPasswordViewModel.index)
                        } else {
                            // Resetting the index means the next retry chain starts again from the
                            // first endpoint.
                            this@ResetPasswordViewModel.index = 0
                            _errorVisibilityLiveData.value = true
                            _emailTextInputEnableLiveData.value = true
                            _stopSendButtonAnimator.value = Event(true)
                        }
                    }
                }
            }
        }
    }

    fun load(email: String) {
        _setEmailLiveData.value = Event(email)

        reloadResetButtonState(email)
    }

    /**
     * Copies the current flag values under the same keys that the getLiveData calls above read
     * from.
     */
    fun saveState() {
        state[KEY_ERROR_VISIBILITY] = errorVisibilityLiveData.value
        state[KEY_EMAIL_TEXT_INPUT_ENABLE] = emailTextInputEnableLiveData.value
        state[KEY_RESET_BUTTON_INPUT_ENABLE] = resetButtonInputEnableLiveData.value
    }

    /**
     * Any edit hides an earlier error before the button state is rechecked.
     */
    fun textChanged(text: String) {
        _errorVisibilityLiveData.value = false
        reloadResetButtonState(text)
    }

    private fun reloadResetButtonState(email: String) {
        // The button is enabled only for non-blank text that also passes isValidEmail.
        _resetButtonInputEnableLiveData.value = email.isNotBlank() && email.isValidEmail()
    }

    companion object {

        /**
         * These keys are shared by the getLiveData defaults and saveState, so each pair must stay
         * identical.
         */
        private const val KEY_ERROR_VISIBILITY = "ResetPasswordViewModel_KEY_ERROR_VISIBILITY"
        private const val KEY_EMAIL_TEXT_INPUT_ENABLE = "ResetPasswordViewModel_KEY_EMAIL_TEXT_INPUT_ENABLE"
        private const val KEY_RESET_BUTTON_INPUT_ENABLE = "ResetPasswordViewModel_KEY_RESET_BUTTON_INPUT_ENABLE"

    }
}
