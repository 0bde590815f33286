/*
 * Contract between the canned answers list screen and its presenter. The view side groups list
 * rendering, the rename and delete dialogs, request results and navigation. The presenter side
 * receives each user action and the rename field's text changes.
 */
package com.quavitro.messenger.canned_answers.ui.presenters

import com.quavitro.messenger.canned_answers.services.models.CannedCategory
import com.quavitro.messenger.canned_answers.ui.adapters.CategoryOrCannedAnswerItem
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer

/**
 * Pairs the canned answers list screen with its presenter; the view only renders and the presenter
 * decides.
 */
interface CannedAnswersListContract {

    interface View {
        // List
        fun setFilter(filter: String)
        fun showLoader()
        fun hideLoader()
        fun showList(categoryOrCannedAnswer: List<CategoryOrCannedAnswerItem>)
        /**
         * Receives the operatorId that the failed load used.
         */
        fun showError(operatorId: String)
        // Category rename dialog
        fun showEditCannedCategoryDialog(category: CannedCategory)
        fun showEditCannedCategoryDialogError()
        fun hideEditCannedCategoryDialogError()
        fun setEditCannedCategoryDialogButtonEnable(enable: Boolean)
        // Delete dialogs
        fun showDeleteCannedCategoryDialog(category: CannedCategory)
        fun showDeleteCannedAnswerDialog(cannedAnswer: CannedAnswer)
        // Results of the requests
        fun deleteCategory(category: CannedCategory)
        fun showDeleteCategoryError(category: CannedCategory)
        fun deleteCannedAnswer(cannedAnswer: CannedAnswer)
        fun showDeleteCannedAnswerError(cannedAnswer: CannedAnswer)
        /**
         * Called with the new name after the rename request succeeded.
         */
        fun editCannedCategory(categoryId: String, categoryName: String)
        fun showEditCannedCategoryError(categoryId: String, categoryName: String)
        // Navigation
        fun showAddCannedAnswerView()
        fun showEditCannedAnswerView(cannedAnswer: CannedAnswer)
    }

    interface Presenter {
        fun load(operatorId: String)
        /**
         * Shows a list that is already loaded instead of fetching again, and reapplies the search
         * if there is one.
         */
        fun reload(search: String?, categoryOrCannedAnswers: ArrayList<CategoryOrCannedAnswerItem>)
        fun addCannedAnswerClicked()
        fun editCannedAnswerClicked(cannedAnswer: CannedAnswer)
        fun deleteCannedAnswerClicked(cannedAnswer: CannedAnswer)
        fun deleteCannedCategoryClicked(category: CannedCategory)
        fun deleteCannedAnswerDialogPositiveButtonClicked(cannedAnswer: CannedAnswer)
        fun deleteCannedCategoryDialogPositiveButtonClicked(category: CannedCategory)
        fun editCannedCategoryDialogPositiveButtonClicked(categoryId: String, categoryName: String)
        /**
         * Called as the rename field changes; existingCategories is used to reject a name another
         * category already has.
         */
        fun editCannedCategoryDialogTextChanged(text: String?, category: CannedCategory, existingCategories: List<CannedCategory>)
    }
}
