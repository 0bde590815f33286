/*
 * Drives the canned category list: it shows the given categories, opens the add dialog, and checks
 * the dialog's text against existing categories to set the error and the confirm button. On
 * confirm, it creates the category on an IO coroutine that is tracked in the base presenter's
 * jobs. It then switches to the main dispatcher and either adds and selects the new category or
 * reports the failure.
 */
package com.quavitro.messenger.canned_answers.ui.presenters

import com.quavitro.messenger.canned_answers.services.CannedAnswersService
import com.quavitro.messenger.canned_answers.services.models.CannedCategory
import com.quavitro.messenger.canned_answers.services.models.CannedCategoryCreatePayload
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.common.ui.presenters.BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CannedCategoryListPresenter(
    private val cannedAnswersService: CannedAnswersService,
    private val view: CannedCategoryListContract.View
) : BasePresenter(), CannedCategoryListContract.Presenter {

    /**
     * Holds the list last passed to load.
     */
    private var categories: List<CannedCategory>? = null

    override fun load(categories: List<CannedCategory>, category: CannedCategory?) {
        this.categories = categories
        view.showCannedCategoryList(categories, category)
    }

    override fun addCannedCategoryClicked() {
        view.showAddCannedCategoryDialog()
    }

    /**
     * Runs the base presenter's release first, then releases the service this presenter was given.
     */
    override fun release() {
        super.release()
        cannedAnswersService.release()
    }

    override fun addCannedCategoryDialogPositiveButtonClicked(
        operatorId: String,
        categoryName: String
    ) {
        // The request runs on Dispatchers.IO, and the job is kept in jobs so it is tracked with
        // the presenter's other work.
        jobs.add(
            GlobalScope.launch(Dispatchers.IO) {
                // Only the French name is filled from the typed text, and the English name is sent
                // as null.
                val result = cannedAnswersService.addCannedCategory(
                    CannedCategoryCreatePayload(
                        nameFr = categoryName,
                        nameEn = null,
                        operatorId = operatorId
                    )
                )
                // View calls are made on the main dispatcher after the request returns.
                withContext(Dispatchers.Main) {
                    when (result) {
                        is ApiCoroutinesClient.Result.Success -> {
                            val newCategory = result.data
                            // The new category is added before it is selected, so selection
                            // happens only after it is in the list.
                            view.addCannedCategory(newCategory)
                            view.selectCategory(newCategory)
                        }
                        is ApiCoroutinesClient.Result.Failure -> {
                            // The original arguments are passed back so the view can report which
                            // operator and name failed.
                            view.showAddCannedCategoryError(
                                operatorId = operatorId,
                                categoryName = categoryName
                            )
                        }
                    }
                }
            }
        )
    }

    override fun addCannedCategoryDialogTextChanged(
        text: String?,
        existingCategories: List<CannedCategory>
    ) {
        // When text is null, trim yields null and toString turns it into the literal "null", so
        // that string is what gets compared.
        val existingCategory = existingCategories.find { it.nameEquals(text?.trim().toString()) }
        when {
            // A name that matches an existing category shows the error and disables the button,
            // whatever the text.
            existingCategory != null -> {
                view.showAddCannedCategoryDialogError()
                view.setAddCannedCategoryDialogButtonEnable(false)
            }
            else -> {
                view.hideAddCannedCategoryDialogError()
                // The button is enabled only for non-blank input: "  " trims to "" and null stays
                // null, both giving false, while " Sales " gives true.
                view.setAddCannedCategoryDialogButtonEnable(!text?.trim().isNullOrEmpty())
            }
        }
    }

    companion object {
        private const val TAG = "CannedCategoryListPresenter"
    }
}
