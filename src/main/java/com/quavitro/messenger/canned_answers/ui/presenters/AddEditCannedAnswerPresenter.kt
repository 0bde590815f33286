/*
 * Drives the form that creates a new canned answer or edits an existing one. load stores the
 * incoming category, checks the submit button, then fills the view right away when categories are
 * passed in, or after fetching them on an IO coroutine and switching to Main. Later text changes
 * re-run the duplicate check against the caller's existing answers, using the category held in
 * currentCategory. Submit sends a create or update request, chosen by whether an answer id is
 * given, and each request hands its result or error to the view on Main. Every launched job is
 * added to the inherited jobs list.
 */
package com.quavitro.messenger.canned_answers.ui.presenters

import com.quavitro.messenger.canned_answers.services.CannedAnswersService
import com.quavitro.messenger.canned_answers.services.models.CannedAnswerCreatePayload
import com.quavitro.messenger.canned_answers.services.models.CannedAnswerUpdatePayload
import com.quavitro.messenger.canned_answers.services.models.CannedCategory
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.common.ui.presenters.BasePresenter
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AddEditCannedAnswerPresenter(
    private val cannedAnswersService: CannedAnswersService,
    private val view: AddEditCannedAnswerContract.View
) : BasePresenter(),
    AddEditCannedAnswerContract.Presenter {

    companion object {
        private const val TAG = "AddEditCannedAnswerPresenter"
    }

    /**
     * Stays null until loadView runs; until then a tap on the category input shows nothing.
     */
    private var categories: List<CannedCategory>? = null

    /**
     * Read by the duplicate check and by both request payloads; set from load, or taken from the
     * selected answer's category in loadSelectedCannedAnswer.
     */
    private var currentCategory: CannedCategory? = null
    private var selectedCannedAnswer: CannedAnswer? = null


    override fun load(
        operatorId: String,
        cannedAnswerContent: String?,
        category: CannedCategory?,
        categories: List<CannedCategory>?,
        cannedAnswers: List<CannedAnswer>?,
        selectedCannedAnswer: CannedAnswer?
    ) {
        currentCategory = category
        this.selectedCannedAnswer = selectedCannedAnswer
        // Runs before categories are loaded, so it uses the passed category; a category found
        // later from the selected answer does not refresh the button until the next text change.
        updateSubmitButtonState(cannedAnswerContent, category, cannedAnswers)

        if (categories != null) {
            loadView(cannedAnswerContent, category, categories, selectedCannedAnswer)
        } else {
            // The fetch runs off the main thread, and loadView is called only inside
            // withContext(Dispatchers.Main) because it touches the view.
            jobs.add(GlobalScope.launch(Dispatchers.IO) {
                when (val result = cannedAnswersService.getCannedCategories(operatorId)) {
                    is ApiCoroutinesClient.Result.Success -> {
                        withContext(Dispatchers.Main) {
                            // Relies on CannedCategory being Comparable, so the order comes from
                            // its own compareTo.
                            val orderedCategories = result.data.sorted()
                            loadView(cannedAnswerContent,
                                     category,
                                     orderedCategories,
                                     selectedCannedAnswer)
                        }
                    }

                    is ApiCoroutinesClient.Result.Failure -> {
                        // The form is still shown; the category picker then opens empty, where
                        // a category can be added.
                        withContext(Dispatchers.Main) {
                            loadView(cannedAnswerContent, category, emptyList(), selectedCannedAnswer)
                        }
                    }
                }
            })
        }
    }

    override fun release() {
        super.release()
        cannedAnswersService.release()
    }

    private fun loadView(
        cannedAnswerContent: String?,
        category: CannedCategory?,
        categories: List<CannedCategory>,
        selectedCannedAnswer: CannedAnswer?
    ) {
        this.categories = categories

        view.hideLoader()
        view.showContent()

        // With no category, the category field is left as the view already shows it.
        if (category != null) {
            view.setCategory(category.name)
        }

        //canned answer is set but the text is null or empty => we must load the new selectedCannedAnswer
        if (cannedAnswerContent.isNullOrEmpty() && selectedCannedAnswer != null) {
            // Edit case with no text from the caller: the form is filled from the answer itself.
            loadSelectedCannedAnswer(selectedCannedAnswer)
        } else {
            // A null content is shown as an empty field.
            view.setCannedAnswerText(cannedAnswerContent ?: "")
        }
    }

    private fun loadSelectedCannedAnswer(cannedAnswer: CannedAnswer) {
        view.setCannedAnswerText(cannedAnswer.message)

        //Set category value from canned answer
        if (currentCategory == null) {
            val selectedCategory = categories?.find { it.id == cannedAnswer.categoryId }
            currentCategory = selectedCategory
            if (selectedCategory != null) {
                view.setCategory(selectedCategory.name)
            }
        }
    }

    override fun cannedAnswerTextChanged(
        content: String?,
        existingCannedAnswers: List<CannedAnswer>?
    ) {

        // Uses the stored currentCategory, so a category resolved from the selected answer counts
        // here.
        updateSubmitButtonState(content, currentCategory, existingCannedAnswers)
    }

    private fun updateSubmitButtonState(
        content: String?,
        currentCategory: CannedCategory?,
        existingCannedAnswers: List<CannedAnswer>?
    ) {
        // A duplicate is an existing answer whose message matches the trimmed content in the same
        // category; for example, "  Hi " is compared as "Hi". Two null category ids also count as
        // the same category.
        val sameCannedAnswer = existingCannedAnswers?.find {
            it.messageEquals(content?.trim().toString()) && it.categoryId == currentCategory?.id
        }

        if (sameCannedAnswer != null) {
            view.showCannedAnswerInputError()
            view.setSubmitButtonEnable(false)
        } else {
            view.hideCannedAnswerInputError()
            // Content is not trimmed here, so a category plus "Hi" enables submit, while an empty
            // or null text disables it.
            val isSubmitEnable = currentCategory != null && !content.isNullOrEmpty()
            view.setSubmitButtonEnable(isSubmitEnable)
        }
    }

    override fun categoryInputClicked(category: CannedCategory?) {
        // Does nothing until categories have been loaded.
        categories?.let {
            view.showCategories(it)
        }
    }

    override fun submitButtonClicked(
        operatorId: String,
        cannedAnswerContent: String,
        selectedCannedAnswerId: String?
    ) {
        // A non-null id means an existing answer is being edited; otherwise a new one is created.
        if (selectedCannedAnswerId != null) {
            editCannedAnswer(operatorId, cannedAnswerContent, selectedCannedAnswerId)
        } else {
            addCannedAnswer(operatorId, cannedAnswerContent)
        }
    }


    private fun addCannedAnswer(operatorId: String, cannedAnswerContent: String) {
        jobs.add(GlobalScope.launch(Dispatchers.IO) {
            // currentCategory is read when the coroutine runs, so its id may be null if no
            // category was chosen.
            val cannedAnswerPayload = CannedAnswerCreatePayload(cannedAnswerContent,
                                                                currentCategory?.id,
                                                                operatorId)

            when (val result = cannedAnswersService.addCannedAnswer(cannedAnswerPayload)) {
                is ApiCoroutinesClient.Result.Success -> {
                    withContext(Dispatchers.Main) {
                        // The saved answer returned by the service goes to the view on the main
                        // thread.
                        view.addEditCannedAnswer(result.data)
                    }
                }

                is ApiCoroutinesClient.Result.Failure -> {
                    withContext(Dispatchers.Main) {
                        // The operator id and content are passed back with the error so the view
                        // gets the same data that was submitted.
                        view.showAddEditCannedAnswerError(operatorId, cannedAnswerContent)
                    }
                }
            }
        })
    }

    private fun editCannedAnswer(
        operatorId: String,
        cannedAnswerContent: String,
        cannedAnswerId: String
    ) {
        jobs.add(GlobalScope.launch(Dispatchers.IO) {
            val cannedAnswerPayload = CannedAnswerUpdatePayload(cannedAnswerContent,
                                                                currentCategory?.id)

            when (val result =
                cannedAnswersService.updateCannedAnswer(cannedAnswerId, cannedAnswerPayload)) {
                is ApiCoroutinesClient.Result.Success -> {
                    withContext(Dispatchers.Main) {
                        view.addEditCannedAnswer(result.data)
                    }
                }

                is ApiCoroutinesClient.Result.Failure -> {
                    withContext(Dispatchers.Main) {
                        // Same as the create path, but the answer id is passed too, so the error
                        // handling can refer to the edited answer.
                        view.showAddEditCannedAnswerError(operatorId,
                                                          cannedAnswerContent,
                                                          cannedAnswerId)
                    }
                }
            }
        })
    }


}
