/*
 * Declares the two interfaces that split the add/edit canned answer screen between a view and its
 * presenter. The presenter takes the screen's starting data and the user's text edits, category
 * taps and submit taps, and the view exposes calls for the loader, the answer text and its input
 * error, the categories, the submit button and a failed add or edit.
 */
package com.quavitro.messenger.canned_answers.ui.presenters

import com.quavitro.messenger.canned_answers.services.models.CannedCategory
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer

internal interface AddEditCannedAnswerContract {

    interface View {
        fun addEditCannedAnswer(cannedAnswer: CannedAnswer)
        // Loader
        fun showContent()
        fun hideLoader()
        // Canned Answer text
        fun setCannedAnswerText(text: String)
        fun showCannedAnswerInputError()
        fun hideCannedAnswerInputError()
        // Category
        fun showCategories(categories: List<CannedCategory>)
        fun setCategory(categoryName: String)
        // Error on add/edit action
        fun showAddEditCannedAnswerError(
            operatorId: String,
            cannedAnswerContent: String,
            selectedCannedAnswerId: String? = null
        )
        // Submit button
        fun setSubmitButtonEnable(enable: Boolean)
    }

    interface Presenter {
        /**
         * Every data argument is nullable, so an implementation must handle a null content,
         * category, category list, answer list or selected answer.
         */
        fun load(
            operatorId: String,
            cannedAnswerContent: String?,
            category: CannedCategory?,
            categories: List<CannedCategory>?,
            cannedAnswers: List<CannedAnswer>?,
            selectedCannedAnswer: CannedAnswer?
        )

        /**
         * Receives the existing answers with each change, together with the possibly null text.
         */
        fun cannedAnswerTextChanged(
            content: String?,
            existingCannedAnswers: List<CannedAnswer>?
        )

        fun categoryInputClicked(category: CannedCategory? = null)
        fun submitButtonClicked(
            operatorId: String,
            cannedAnswerContent: String,
            selectedCannedAnswerId: String? = null
        )
    }
}
