/*
 * Runs translations through TranslationRepository and reports the results as Event-wrapped
 * LiveData. getTranslation translates from the source language to the target language and, on
 * success or failure, also asks for the translation bottom sheet to be hidden.
 * getVisitorTranslation translates the other way and reports its result as a MessageToUpdate tied
 * to a message id. Each call launches its own coroutine in viewModelScope, which is cancelled when
 * the view model is cleared; overlapping calls are not ordered against each other.
 */
package com.quavitro.messenger.conversation.ui.translation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quavitro.messenger.conversation.services.translation.TranslationRepository
import com.quavitro.messenger.conversation.services.translation.models.MessageToUpdate
import com.quavitro.messenger.core.common.ui.viewmodels.Event
import com.quavitro.messenger.core.conversation.services.models.LanguageSettings
import com.quavitro.messenger.core.conversation.services.models.Translation
import com.quavitro.messenger.core.profile.services.extensions.getPlatform
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.service.State
import com.quavitro.messenger.core.utils.text.decode

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

internal class TranslationViewModel(private val translationRepository: TranslationRepository) : ViewModel() {

    /**
     * Starts with Event(null), as the two flags below start with Event(false), so a new observer
     * receives a value before any request finishes.
     */
    private val _translationLiveData = MutableLiveData<Event<String?>>(Event(null))
    val translationLiveData : LiveData<Event<String?>>
         get() = _translationLiveData

    private val _translationErrorLiveData = MutableLiveData<Event<Boolean>>(Event(false))
    val translationErrorLiveData : LiveData<Event<Boolean>>
        get() = _translationErrorLiveData

    private val _hideTranslationBottomSheetLiveData = MutableLiveData<Event<Boolean>>(Event(false))
    val hideTranslationBottomSheetLiveData : LiveData<Event<Boolean>>
        get() = _hideTranslationBottomSheetLiveData

    /**
     * Has no initial value, so its observers are called only after a successful visitor
     * translation.
     */
    private val _messageToUpdateLiveData = MutableLiveData<Event<MessageToUpdate>>()
    val messageToUpdateLiveData : LiveData<Event<MessageToUpdate>>
        get() = _messageToUpdateLiveData

    fun getTranslation(languageSettings: LanguageSettings, contentToTranslate: String) {
        viewModelScope.launch {
            translationRepository.getTranslation(
                Profile.getInstance().getPlatform(),
                languageSettings.sourceLanguage.code,
                languageSettings.targetLanguage.code,
                contentToTranslate
            ).collect { result ->
                when (result) {
                    is State.Loading -> Unit
                    is State.Success -> {
                        // setValue notifies active observers at once, so the translated text is
                        // delivered before the sheet is asked to hide.
                        _translationLiveData.value = Event(result.data.decode())
                        _hideTranslationBottomSheetLiveData.value = Event(true)
                    }
                    is State.Error -> {
                        // On failure the sheet is hidden before the error flag is posted, the
                        // reverse of the success order.
                        _hideTranslationBottomSheetLiveData.value = Event(true)
                        _translationErrorLiveData.value = Event(true)
                    }
                }
            }
        }
    }

    fun getVisitorTranslation(languageSettings: LanguageSettings, messageId: String, contentToTranslate: String) {
        viewModelScope.launch {
            // The target and source codes are passed in the opposite order from getTranslation, so
            // the text goes from the target language to the source language.
            translationRepository.getTranslation(
                Profile.getInstance().getPlatform(),
                languageSettings.targetLanguage.code,
                languageSettings.sourceLanguage.code,
                contentToTranslate
            ).collect { result ->
                when (result) {
                    is State.Loading -> Unit
                    is State.Success -> {
                        // Records the untranslated text with the languages in the same swapped
                        // order and pairs it with messageId and the decoded result.
                        Translation(
                            contentToTranslate,
                            languageSettings.targetLanguage,
                            languageSettings.sourceLanguage
                        ).let { translation ->
                            _messageToUpdateLiveData.value = Event(
                                MessageToUpdate(
                                    messageId,
                                    translation,
                                    result.data.decode()
                                )
                            )
                        }
                    }
                    is State.Error -> {
                        // Unlike getTranslation, an error here does not post a hide request.
                        _translationErrorLiveData.value = Event(true)
                    }
                }
            }
        }
    }
}
