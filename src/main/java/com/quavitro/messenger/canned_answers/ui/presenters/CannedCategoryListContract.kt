/*
 * Declares the view and presenter interfaces for picking a canned category from a list and
 * creating a new one through a dialog, including its input error, its confirm-button state and a
 * failed creation.
 */
package com.quavitro.messenger.canned_answers.ui.presenters

import com.quavitro.messenger.canned_answers.services.models.CannedCategory

internal interface CannedCategoryListContract {

    interface View {
        fun addCannedCategory(category: CannedCategory)
        fun selectCategory(category: CannedCategory)
        /**
         * The optional category lets a call pass the list together with a category to mark.
         */
        fun showCannedCategoryList(categories: List<CannedCategory>, category: CannedCategory? = null)
        fun showAddCannedCategoryDialog()
        fun showAddCannedCategoryDialogError()
        fun hideAddCannedCategoryDialogError()
        fun setAddCannedCategoryDialogButtonEnable(enable: Boolean)
        /**
         * Carries the operator id and name that were passed to
         * addCannedCategoryDialogPositiveButtonClicked.
         */
        fun showAddCannedCategoryError(operatorId: String, categoryName: String)
    }

    interface Presenter {
        fun load(categories: List<CannedCategory>, category: CannedCategory? = null)
        fun addCannedCategoryClicked()
        fun addCannedCategoryDialogPositiveButtonClicked(operatorId: String, categoryName: String)
        fun addCannedCategoryDialogTextChanged(text: String?, existingCategories: List<CannedCategory>)
    }
}
