/*
 * Shows a list of canned-answer categories and canned answers and wires it to an MVP presenter.
 * User actions from the adapter rows and the floating button go to the presenter, which calls back
 * the View methods here to update the adapter, open dialogs or show snackbars. Adding or editing
 * an answer opens AddEditCannedAnswerActivity for a result, and the returned categories and answer
 * are merged into the adapter in onActivityResult. Items and the current search are saved to the
 * instance-state bundle and handed back to the presenter on recreation. Adding, editing or
 * deleting an answer and deleting a category set cannedAnswersUpdated.
 */
package com.quavitro.messenger.canned_answers.ui.fragments

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.quavitro.messenger.canned_answers.R
import com.quavitro.messenger.canned_answers.databinding.CannedAnswersFragmentBinding
import com.quavitro.messenger.canned_answers.services.CannedAnswersService
import com.quavitro.messenger.canned_answers.services.models.CannedCategory
import com.quavitro.messenger.canned_answers.ui.activities.AddEditCannedAnswerActivity
import com.quavitro.messenger.canned_answers.ui.adapters.CategoryOrCannedAnswerItem
import com.quavitro.messenger.canned_answers.ui.adapters.CategoryOrCannedAnswerRecyclerViewAdapter
import com.quavitro.messenger.canned_answers.ui.presenters.CannedAnswersListContract
import com.quavitro.messenger.canned_answers.ui.presenters.CannedAnswersListPresenter
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.view.SimpleDividerItemDecoration
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.showKeyboard
import com.quavitro.messenger.core.utils.view.visible
import com.google.android.material.R as MaterialR
import com.quavitro.messenger.core.R as CoreR

/**
 * Serves as the presenter's view and as the adapter's row callback. Most row callbacks forward to
 * the presenter, but editing a category opens the rename dialog directly.
 */
class CannedAnswersFragment : BaseFragment<CannedAnswersFragmentBinding>(),
    CannedAnswersListContract.View,
    CategoryOrCannedAnswerRecyclerViewAdapter.CategoryOrCannedAnswerRecyclerViewAdapterCallback {

    companion object {
        const val TAG = "CannedAnswersFragment"

        /**
         * Used by both showAddCannedAnswerView and showEditCannedAnswerView, so onActivityResult
         * handles add and edit results in the same branch.
         */
        private const val ADD_EDIT_CANNED_ANSWER_REQUEST_CODE = 12

        /**
         * Bundle keys are prefixed with TAG so they keep apart from other entries in the same
         * saved state.
         */
        private const val CATEGORY_OR_CANNED_ANSWERS_LIST_SAVE_EXTRA = TAG +
                "_CATEGORY_OR_CANNED_ANSWERS_LIST_SAVE_EXTRA"
        private const val CURRENT_SEARCH_SAVE_EXTRA = TAG + "_CURRENT_SEARCH_SAVE_EXTRA"
    }

    /**
     * Built at field initialisation with this fragment as its view, so it exists before any view
     * is created; onDestroyView calls release on it.
     */
    private val presenter = CannedAnswersListPresenter(CannedAnswersService(), this)
    /**
     * A field of the fragment rather than of the view, so its items stay in memory when the view
     * is destroyed. It is attached to the RecyclerView only in showList.
     */
    private val adapter = CategoryOrCannedAnswerRecyclerViewAdapter(callbacks = this)
    /**
     * References to the most recent rename dialog, overwritten each time it opens. Later presenter
     * callbacks reach the dialog through them to toggle the error and the positive button.
     */
    private var editCannedCategoryDialog: AlertDialog? = null
    private var editCannedCategoryDialogTextInput: TextInputEditText? = null
    private var editCannedCategoryDialogTextInputLayout: TextInputLayout? = null
    /**
     * Public flag that is only ever set to true here; nothing in this class resets it.
     */
    var cannedAnswersUpdated = false

    override fun getViewBinding(): CannedAnswersFragmentBinding =
        CannedAnswersFragmentBinding.inflate(layoutInflater)

    /**
     * Only the add/edit request with RESULT_OK is handled. New categories go into the adapter
     * before the added or edited answer.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onActivityResult")
        super.onActivityResult(requestCode, resultCode, intent)

        when (requestCode) {
            ADD_EDIT_CANNED_ANSWER_REQUEST_CODE -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        val addedCategories: ArrayList<CannedCategory>? =
                            intent?.getParcelableArrayListExtra<CannedCategory>("AddEditCannedAnswerActivity_ADDED_CANNED_CATEGORIES_RESULT_EXTRA")
                        addedCategories?.let {
                            adapter.addCategories(addedCategories)
                        }

                        val addedOrEditedCannedAnswer: CannedAnswer? =
                            intent?.getParcelableExtra<CannedAnswer>("AddEditCannedAnswerActivity_ADDED_OR_EDITED_CANNED_ANSWER_RESULT_EXTRA")
                        addedOrEditedCannedAnswer?.let { cannedAnswer ->
                            val position = adapter.addOrEditCannedAnswer(cannedAnswer)
                            if (position > -1) {
                                // Scrolling is posted to the main looper with a 200 ms delay
                                // rather than done at once, and it is skipped for -1.
                                Handler(Looper.getMainLooper()).postDelayed(Runnable {
                                    binding.cannedAnswersFragmentRecycler.smoothScrollToPosition(position)
                                }, 200)
                            }
                            cannedAnswersUpdated = true
                        }
                    }
                    else -> {
                        // Nothing to do
                    }
                }
            }
            else -> {
                // Nothing to do
            }
        }
    }

    /**
     * On a fresh start the list is loaded for the current operator. On recreation the saved items
     * and search go to presenter.reload; if the saved list is missing, neither load nor reload
     * runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        initRecyclerView()

        binding.cannedAnswersFragmentFloatingActionButton.setOnClickListener {
            presenter.addCannedAnswerClicked()
        }

        if (savedInstanceState == null) {
            presenter.load(Profile.getInstance().operatorId.toString())
        } else {
            savedInstanceState.getParcelableArrayList<CategoryOrCannedAnswerItem>(
                CATEGORY_OR_CANNED_ANSWERS_LIST_SAVE_EXTRA
            )?.let {
                // May be null if no search was saved, and it is passed on as is.
                val currentSearch = savedInstanceState.getString(CURRENT_SEARCH_SAVE_EXTRA)
                presenter.reload(currentSearch, it)
            }
        }
    }

    override fun onDestroyView() {
        presenter.release()
        super.onDestroyView()
    }

    /**
     * The adapter items are copied into an ArrayList because putParcelableArrayList takes that
     * type.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelableArrayList(
            CATEGORY_OR_CANNED_ANSWERS_LIST_SAVE_EXTRA,
            ArrayList(adapter.getItems())
        )
        outState.putString(
            CURRENT_SEARCH_SAVE_EXTRA,
            adapter.currentSearch
        )
    }

    private fun initRecyclerView() {
        binding.cannedAnswersFragmentRecycler.apply {
            setHasFixedSize(true)

            val layoutManager = LinearLayoutManager(context)
            this.layoutManager = layoutManager

            val cannedAnswersDividerItemDecoration = SimpleDividerItemDecoration(
                context,
                R.drawable.divider
            ).apply {
                // Divider rows are inset on the left by the large common margin.
                val leftPadding =
                    resources.getDimensionPixelOffset(R.dimen.common_margin_large)
                rowLeftPadding = leftPadding
            }
            addItemDecoration(cannedAnswersDividerItemDecoration)

            // The button hides while content scrolls down (dy > 0) and shows for upward scrolls or
            // dy of 0.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val fab = binding.cannedAnswersFragmentFloatingActionButton
                    if (dy > 0) {
                        fab.hide()
                    } else {
                        fab.show()
                    }
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
        }
    }

    /**
     * Filtering is done by the adapter; cancelFilter is public so the host can clear it.
     */
    override fun setFilter(filter: String) {
        adapter.setFilter(filter)
    }

    fun cancelFilter() {
        adapter.cancelFilter()
    }

    override fun editCannedCategoryClicked(category: CannedCategory) {
        showEditCannedCategoryDialog(category)
    }

    override fun deleteCannedCategoryClicked(category: CannedCategory) {
        presenter.deleteCannedCategoryClicked(category)
    }

    override fun editCannedAnswerClicked(cannedAnswer: CannedAnswer) {
        presenter.editCannedAnswerClicked(cannedAnswer)
    }

    override fun deleteCannedAnswerClicked(cannedAnswer: CannedAnswer) {
        presenter.deleteCannedAnswerClicked(cannedAnswer)
    }

    /* region CannedAnswersListContract.View implementation */

    override fun showEditCannedCategoryDialog(category: CannedCategory) {
        // Builds the rename dialog from an inflated layout, prefilled with the current name and
        // the cursor at its end. The positive button starts disabled, and the presenter turns it
        // on through setEditCannedCategoryDialogButtonEnable as the text is validated.
        val builder = AlertDialog.Builder(context).apply {

            val viewInflated = LayoutInflater.from(this@CannedAnswersFragment.context)
                .inflate(R.layout.add_edit_canned_category_alert_dialog, null)
            editCannedCategoryDialogTextInput =
                viewInflated.findViewById(R.id.add_edit_canned_category_alert_dialog_text_input)
            editCannedCategoryDialogTextInputLayout =
                viewInflated.findViewById(R.id.add_edit_canned_category_alert_dialog_text_input_layout)

            setTitle(getString(R.string.canned_answers_rename_alert_title))

            setView(viewInflated)
            // The name is set before the text watcher is added below, so prefilling does not
            // trigger validation.
            editCannedCategoryDialogTextInput?.setText(category.name)

            editCannedCategoryDialogTextInput?.setSelection(category.name.length)

            // The trimmed input is sent with the category id; for example "  Greetings " is
            // submitted as "Greetings".
            setPositiveButton(R.string.canned_answers_rename_alert_action_rename) { _, _ ->
                presenter.editCannedCategoryDialogPositiveButtonClicked(
                    category.id,
                    editCannedCategoryDialogTextInput?.text.toString().trim()
                )
            }

            setNegativeButton(R.string.common_cancel) { dialog, _ ->
                dialog.dismiss()
            }
        }

        editCannedCategoryDialog = builder.create()
        editCannedCategoryDialog?.show()
        // AlertDialog creates its buttons only once shown, so disabling the positive button has to
        // follow show().
        editCannedCategoryDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = false

        // Snapshot of the categories taken when the dialog opens; every change in the text is
        // checked against this same list.
        val existingCategories = adapter.allCategories
        editCannedCategoryDialogTextInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                presenter.editCannedCategoryDialogTextChanged(
                    editable?.toString(),
                    category,
                    existingCategories
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Nothing to do
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Nothing to do
            }
        })
        // Focus and keyboard are deferred 100 ms after the dialog is shown instead of being
        // requested immediately.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            editCannedCategoryDialogTextInput?.requestFocus()
            editCannedCategoryDialogTextInput?.showKeyboard()
        }, 100)
    }

    /**
     * Called by the presenter when the typed name clashes with an existing category.
     */
    override fun showEditCannedCategoryDialogError() {
        editCannedCategoryDialogTextInputLayout?.isErrorEnabled = true
        editCannedCategoryDialogTextInputLayout?.error =
            getString(R.string.canned_answers_category_already_exists_error_message)
    }

    /**
     * Clears the duplicate-name error once the presenter accepts the text.
     */
    override fun hideEditCannedCategoryDialogError() {
        editCannedCategoryDialogTextInputLayout?.isErrorEnabled = false
        editCannedCategoryDialogTextInputLayout?.error = ""
    }

    override fun setEditCannedCategoryDialogButtonEnable(enable: Boolean) {
        editCannedCategoryDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = enable
    }

    /**
     * Confirmation dialog; deletion starts only from the positive button, through the presenter.
     */
    override fun showDeleteCannedCategoryDialog(category: CannedCategory) {
        val builder = AlertDialog.Builder(context).apply {
            setTitle(getString(R.string.canned_answers_delete_category_alert_title))
            setMessage(getString(R.string.canned_answers_delete_category_alert_message))
            setPositiveButton(R.string.common_delete_action) { _, _ ->
                presenter.deleteCannedCategoryDialogPositiveButtonClicked(category)
            }
            setNegativeButton(R.string.common_cancel) { dialog, _ ->
                dialog.dismiss()
            }
        }

        val dialog = builder.create()
        dialog.show()
        // The red colour is applied after show() because the button does not exist before.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.firebrick))
    }

    /**
     * Same confirmation pattern as the category dialog, for a single answer.
     */
    override fun showDeleteCannedAnswerDialog(cannedAnswer: CannedAnswer) {
        val builder = AlertDialog.Builder(context).apply {
            setTitle(getString(R.string.canned_answers_delete_canned_answer_alert_title))
            setMessage(R.string.canned_answers_delete_canned_answer_alert_message)
            setPositiveButton(R.string.common_delete_action) { _, _ ->
                presenter.deleteCannedAnswerDialogPositiveButtonClicked(cannedAnswer)
            }
            setNegativeButton(R.string.common_cancel) { dialog, _ ->
                dialog.dismiss()
            }
        }

        val dialog = builder.create()
        dialog.show()
        // The colour has to follow show() for the same reason as in the category dialog.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setTextColor(ContextCompat.getColor(requireContext(), R.color.firebrick))
    }

    override fun hideLoader() {
        binding.cannedAnswersFragmentLoader.gone()
    }

    override fun showLoader() {
        binding.cannedAnswersFragmentLoader.visible()
    }

    /**
     * Sets the items and then attaches the adapter and reveals the recycler, so the recycler has
     * no adapter until the first showList.
     */
    override fun showList(categoryOrCannedAnswer: List<CategoryOrCannedAnswerItem>) {
        adapter.setItems(categoryOrCannedAnswer)
        binding.cannedAnswersFragmentRecycler.apply {
            adapter = this@CannedAnswersFragment.adapter
            visible()
        }
    }

    /**
     * The retry action reloads with the same operatorId that failed.
     */
    override fun showError(operatorId: String) {
        binding.cannedAnswersFragment.snack(
            resources.getString(R.string.global_request_failed_short_error),
            SnackbarType.ERROR,
            Snackbar.LENGTH_LONG
        ) {
            action(resources.getString(R.string.global_action_retry)) {
                presenter.load(operatorId)
            }
        }
    }

    /**
     * Removes the category from the adapter and marks the list as changed.
     */
    override fun deleteCategory(category: CannedCategory) {
        adapter.deleteCategory(category)
        cannedAnswersUpdated = true
    }

    /**
     * Retry repeats the confirmed delete for the same category without asking again.
     */
    override fun showDeleteCategoryError(category: CannedCategory) {
        binding.cannedAnswersFragment.snack(
            resources.getString(R.string.global_request_failed_short_error),
            SnackbarType.ERROR,
            Snackbar.LENGTH_LONG
        ) {
            action(resources.getString(R.string.global_action_retry)) {
                presenter.deleteCannedCategoryDialogPositiveButtonClicked(category)
            }
        }
    }

    /**
     * Removes the answer from the adapter and marks the list as changed.
     */
    override fun deleteCannedAnswer(cannedAnswer: CannedAnswer) {
        adapter.deleteCannedAnswer(cannedAnswer)
        cannedAnswersUpdated = true
    }

    /**
     * Retry repeats the confirmed delete for the same answer without asking again.
     */
    override fun showDeleteCannedAnswerError(cannedAnswer: CannedAnswer) {
        binding.cannedAnswersFragment.snack(
            resources.getString(R.string.global_request_failed_short_error),
            SnackbarType.ERROR,
            Snackbar.LENGTH_LONG
        ) {
            action(resources.getString(R.string.global_action_retry)) {
                presenter.deleteCannedAnswerDialogPositiveButtonClicked(cannedAnswer)
            }
        }
    }

    /**
     * Renames the category in the adapter; unlike deletions, this does not set
     * cannedAnswersUpdated.
     */
    override fun editCannedCategory(categoryId: String, categoryName: String) {
        adapter.editCategory(categoryId, categoryName)
    }

    /**
     * Retry resends the same id and trimmed name that failed.
     */
    override fun showEditCannedCategoryError(categoryId: String, categoryName: String) {
        binding.cannedAnswersFragment.snack(
            resources.getString(R.string.global_request_failed_short_error),
            SnackbarType.ERROR,
            Snackbar.LENGTH_LONG
        ) {
            action(resources.getString(R.string.global_action_retry)) {
                presenter.editCannedCategoryDialogPositiveButtonClicked(categoryId, categoryName)
            }
        }
    }

    /**
     * Passes copies of all answers and categories as ArrayLists; the result comes back in
     * onActivityResult under the add/edit request code.
     */
    override fun showAddCannedAnswerView() {
        val intent = Intent(activity as Context, AddEditCannedAnswerActivity::class.java).apply {
            putParcelableArrayListExtra(
                "AddEditCannedAnswerActivity_CANNED_ANSWERS_EXTRA",
                ArrayList(adapter.allCannedAnswers)
            )
            putParcelableArrayListExtra(
                "AddEditCannedAnswerActivity_CATEGORIES_EXTRA",
                ArrayList(adapter.allCategories)
            )
        }
        startActivityForResult(intent, ADD_EDIT_CANNED_ANSWER_REQUEST_CODE)
    }

    /**
     * Same extras as adding, plus the answer to edit, so the activity can tell edit from add by
     * that extra.
     */
    override fun showEditCannedAnswerView(cannedAnswer: CannedAnswer) {
        val intent = Intent(activity as Context, AddEditCannedAnswerActivity::class.java).apply {
            putParcelableArrayListExtra(
                "AddEditCannedAnswerActivity_CANNED_ANSWERS_EXTRA",
                ArrayList(adapter.allCannedAnswers)
            )
            putParcelableArrayListExtra(
                "AddEditCannedAnswerActivity_CATEGORIES_EXTRA",
                ArrayList(adapter.allCategories)
            )
            putExtra("AddEditCannedAnswerActivity_CANNED_ANSWER_TO_EDIT", cannedAnswer)
        }

        startActivityForResult(intent, ADD_EDIT_CANNED_ANSWER_REQUEST_CODE)
    }

    /* endregion */

    // Builds a snackbar on this view, lets the caller configure it, styles it by type and shows it
    private fun View.snack(
        message: String,
        type: SnackbarType,
        length: Int,
        init: Snackbar.() -> Unit
    ) {
        // The caller's init block runs before styling, so any action it adds is in place before
        // the type-specific look is applied.
        val snackbar = Snackbar.make(this, message, length)
        snackbar.init()
        // ERROR sets the mountain_mist background and allows up to 5 lines of text. SUCCESS sets a
        // white background with malachite text and up to 5 lines. Other types keep the default
        // look.
        when (type) {
            SnackbarType.ERROR -> {
                snackbar.view.setBackgroundColor(
                    ContextCompat.getColor(context, CoreR.color.mountain_mist)
                )
                (snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView).maxLines = 5
            }
            SnackbarType.SUCCESS -> {
                snackbar.view.setBackgroundColor(
                    ContextCompat.getColor(context, CoreR.color.white)
                )
                val textView = snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView
                textView.setTextColor(ContextCompat.getColor(context, CoreR.color.malachite))
                textView.maxLines = 5
            }
            else -> {
                // Nothing to do
            }
        }
        // Shown only after init and styling, so the snackbar appears already configured.
        snackbar.show()
    }
}
