/*
 * Runs the canned answers list's requests on IO coroutines and hands each result to the view on
 * the main thread. load fetches categories and then answers, and builds a flat list of category
 * rows, each followed by its answers. The delete and rename calls go to the service and report
 * success or failure for the given item. Every launched job is added to jobs from BasePresenter,
 * and release releases the service as well.
 */
package com.quavitro.messenger.canned_answers.ui.presenters

import com.quavitro.messenger.canned_answers.services.CannedAnswersService
import com.quavitro.messenger.canned_answers.services.models.CannedCategory
import com.quavitro.messenger.canned_answers.services.models.CannedCategoryUpdatePayload
import com.quavitro.messenger.canned_answers.ui.adapters.CategoryOrCannedAnswerItem
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.common.ui.presenters.BasePresenter
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import com.quavitro.messenger.core.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CannedAnswersListPresenter(
    private val cannedAnswersService: CannedAnswersService,
    private val view: CannedAnswersListContract.View
) : BasePresenter(), CannedAnswersListContract.Presenter {

    companion object {
        private const val TAG = "CannedAnswersListPresenter"
    }

    override fun load(operatorId: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "load")
        view.showLoader()
        // Launched in GlobalScope, so the job is not bound to the screen; it is kept in jobs.
        jobs.add(GlobalScope.launch(Dispatchers.IO) {
            val categories = cannedAnswersService.getCannedCategories(operatorId)
            // Answers are fetched only after the categories succeed; otherwise cannedAnswers stays
            // null and the error branch runs.
            val cannedAnswers = (categories as? ApiCoroutinesClient.Result.Success)?.let {
                cannedAnswersService.getCannedAnswers(operatorId)
            }
            // The view is touched only on the main thread.
            withContext(Dispatchers.Main) {
                view.hideLoader()
                // Both results must be Success; a failure of either one shows a single error
                // carrying the operatorId.
                if (categories is ApiCoroutinesClient.Result.Success && cannedAnswers is ApiCoroutinesClient.Result.Success) {
                    view.showList(sortedItems(categories.data, cannedAnswers.data))
                } else {
                    view.showError(operatorId)
                }
            }
        })
    }

    /**
     * Categories in their natural order, each followed by its own answers in theirs.
     */
    private fun sortedItems(categories: List<CannedCategory>, cannedAnswers: List<CannedAnswer>) =
        categories.sorted().flatMap { category ->
            listOf(CategoryOrCannedAnswerItem.CategoryItem(category)) +
                    cannedAnswers.filter { it.categoryId == category.id }.sorted()
                        .map { CategoryOrCannedAnswerItem.CannedAnswerItem(it) }
        }

    override fun reload(search: String?, categoryOrCannedAnswers: ArrayList<CategoryOrCannedAnswerItem>) {
        // No request runs here, so the loader is hidden and the given list is shown as it is.
        view.hideLoader()
        view.showList(categoryOrCannedAnswers)
        // A null or empty search leaves the filter untouched.
        if (!search.isNullOrEmpty()) {
            view.setFilter(search)
        }
    }

    override fun release() {
        super.release()
        // The service is released after the base class's release.
        cannedAnswersService.release()
    }

    /**
     * The click handlers only forward to the view; no request starts until a dialog's positive
     * button is pressed.
     */
    override fun addCannedAnswerClicked() {
        view.showAddCannedAnswerView()
    }

    override fun editCannedAnswerClicked(cannedAnswer: CannedAnswer) {
        view.showEditCannedAnswerView(cannedAnswer)
    }

    override fun deleteCannedAnswerClicked(cannedAnswer: CannedAnswer) {
        view.showDeleteCannedAnswerDialog(cannedAnswer)
    }

    override fun deleteCannedCategoryClicked(category: CannedCategory) {
        view.showDeleteCannedCategoryDialog(category)
    }

    override fun deleteCannedAnswerDialogPositiveButtonClicked(cannedAnswer: CannedAnswer) {
        jobs.add(GlobalScope.launch(Dispatchers.IO) {
            // The view removes the answer only after the server confirms; on failure it gets the
            // same answer back to report.
            val result = cannedAnswersService.deleteCannedAnswer(cannedAnswer.id)
            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiCoroutinesClient.Result.Success -> view.deleteCannedAnswer(cannedAnswer)
                    is ApiCoroutinesClient.Result.Failure -> view.showDeleteCannedAnswerError(cannedAnswer)
                }
            }
        })
    }

    override fun deleteCannedCategoryDialogPositiveButtonClicked(category: CannedCategory) {
        jobs.add(GlobalScope.launch(Dispatchers.IO) {
            val result = cannedAnswersService.deleteCannedCategory(category.id)
            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiCoroutinesClient.Result.Success -> view.deleteCategory(category)
                    is ApiCoroutinesClient.Result.Failure -> view.showDeleteCategoryError(category)
                }
            }
        })
    }

    override fun editCannedCategoryDialogPositiveButtonClicked(categoryId: String, categoryName: String) {
        jobs.add(GlobalScope.launch(Dispatchers.IO) {
            // Only the new name is sent. On success, the view updates the row from the id and name
            // passed in, not from the response body.
            val result = cannedAnswersService.updateCannedCategory(categoryId, CannedCategoryUpdatePayload(categoryName))
            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiCoroutinesClient.Result.Success -> view.editCannedCategory(categoryId, categoryName)
                    is ApiCoroutinesClient.Result.Failure -> view.showEditCannedCategoryError(categoryId, categoryName)
                }
            }
        })
    }

    /**
     * A name that another category already has shows the error; an empty or unchanged name only
     * keeps the rename button disabled.
     */
    override fun editCannedCategoryDialogTextChanged(
        text: String?,
        category: CannedCategory,
        existingCategories: List<CannedCategory>
    ) {
        // The text is trimmed and null counts as empty, so "  " means no name.
        val name = text?.trim().orEmpty()
        // The category being renamed is skipped, so keeping its own name is not flagged as a
        // duplicate.
        if (existingCategories.any { it.id != category.id && it.nameEquals(name) }) {
            view.showEditCannedCategoryDialogError()
            view.setEditCannedCategoryDialogButtonEnable(false)
        } else {
            view.hideEditCannedCategoryDialogError()
            // Renaming "Sales" to " sales " is unchanged after trimming and case folding, so the
            // button stays disabled. "Support" enables it when no other category has that name.
            view.setEditCannedCategoryDialogButtonEnable(name.isNotEmpty() && !category.nameEquals(name))
        }
    }
}
