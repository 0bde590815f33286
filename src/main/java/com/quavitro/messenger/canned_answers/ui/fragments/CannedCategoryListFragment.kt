/*
 * Shows the canned-answer categories in a list and lets the user create a new category through a
 * dialog, with a presenter deciding what happens at each step. The category list comes in through
 * the fragment arguments and is passed to the presenter. The presenter then calls back into the
 * View methods to fill the adapter, enable or disable the dialog's OK button, show or clear the
 * duplicate-name error, add a created category, or offer a retry snackbar. The dialog and its
 * input views are kept in fields so those later callbacks can reach them. Taps and additions are
 * passed on to the optional callbacks listener.
 */
package com.quavitro.messenger.canned_answers.ui.fragments

import android.app.AlertDialog
import android.content.DialogInterface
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
import com.quavitro.messenger.canned_answers.databinding.CannedCategoryListFragmentBinding
import com.quavitro.messenger.canned_answers.services.CannedAnswersService
import com.quavitro.messenger.canned_answers.services.models.CannedCategory
import com.quavitro.messenger.canned_answers.ui.adapters.CannedCategoryListAdapter
import com.quavitro.messenger.canned_answers.ui.presenters.CannedCategoryListContract
import com.quavitro.messenger.canned_answers.ui.presenters.CannedCategoryListPresenter
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.view.SimpleDividerItemDecoration
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.showKeyboard

class CannedCategoryListFragment : BaseFragment<CannedCategoryListFragmentBinding>(),
                                   CannedCategoryListContract.View,
                                   CannedCategoryListAdapter.CannedCategoriesAdapterCallbacks {

    /**
     * Implemented by the host and set through callbacks; nothing is forwarded while callbacks is
     * null.
     */
    interface CannedCategoryListFragmentCallbacks {
        fun cannedCategoryAdded(category: CannedCategory)
        fun cannedCategoryClicked(category: CannedCategory)
    }

    companion object {
        const val CATEGORIES_EXTRA = "CannedCategoryListFragment_CATEGORIES_EXTRA"
        const val TAG = "CannedCategoryListFragment"
    }

    /**
     * Built together with the fragment, with this fragment as its view, and released in
     * onDestroyView.
     */
    private val presenter = CannedCategoryListPresenter(CannedAnswersService(), this)
    /**
     * Set only when arguments exist; with no arguments at all, the read in presenter.load throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var categories: List<CannedCategory>
    /**
     * Starts empty and is filled by showCannedCategoryList once the presenter has loaded the list.
     */
    val adapter = CannedCategoryListAdapter(mutableListOf(), this)
    /**
     * Refers to the dialog most recently opened by showAddCannedCategoryDialog; the presenter's
     * later error and button callbacks act on it through these fields.
     */
    private var addCannedCategoryDialog: AlertDialog? = null
    private var addCannedCategoryDialogTextInputLayout: TextInputLayout? = null
    private var addCannedCategoryDialogTextInput: TextInputEditText? = null

    var callbacks: CannedCategoryListFragmentCallbacks? = null

    override fun getViewBinding() = CannedCategoryListFragmentBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            val categories = it.getParcelableArrayList<CannedCategory>(CATEGORIES_EXTRA)
            // A bundle without the CATEGORIES_EXTRA list fails fast here with an explicit message,
            // instead of failing later inside the presenter.
            categories ?: throw NullPointerException("The canned categories must not be null")
            this.categories = categories
        }
        initRecyclerView()
        binding.cannedCategoryListFragmentFloatingActionButton.setOnClickListener {
            presenter.addCannedCategoryClicked()
        }

        // Passes null as the category argument; the presenter replies through
        // showCannedCategoryList, which ignores that argument.
        presenter.load(categories, null)
    }

    override fun onResume() {
        super.onResume()
        activity?.title = getString(R.string.canned_answers_category)
    }

    override fun onDestroyView() {
        // Dismisses any open add dialog so it does not outlive the view it reports into, then
        // releases the presenter before the base class tears down the binding.
        addCannedCategoryDialog?.dismiss()
        addCannedCategoryDialog = null
        presenter.release()
        super.onDestroyView()
    }

    private fun initRecyclerView() {
        with(binding.cannedCategoryListFragmentRecycler) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(SimpleDividerItemDecoration(context, R.drawable.divider))
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    binding.cannedCategoryListFragmentFloatingActionButton.apply {
                        // dy is the vertical scroll delta: a positive value (scrolling toward
                        // later items) hides the button, and zero or negative shows it again.
                        if (dy > 0)
                            hide()
                        else
                            show()
                    }
                    super.onScrolled(rv, dx, dy)
                }
            })
        }
    }

    override fun showCannedCategoryList(categories: List<CannedCategory>, category: CannedCategory?) {
        adapter.setCannedCategories(categories)
        // The adapter is attached here rather than in initRecyclerView, so the recycler has no
        // adapter until the presenter delivers data.
        binding.cannedCategoryListFragmentRecycler.adapter = adapter
    }

    override fun cannedCategoryClicked(category: CannedCategory) {
        callbacks?.cannedCategoryClicked(category)
    }

    override fun showAddCannedCategoryDialog() {
        val dialogBuilder = AlertDialog.Builder(context)

        val layoutInflater = LayoutInflater.from(context)
        val alertDialogLayout = layoutInflater.inflate(R.layout.add_edit_canned_category_alert_dialog, null)

        addCannedCategoryDialogTextInput = alertDialogLayout.findViewById(R.id.add_edit_canned_category_alert_dialog_text_input)
        addCannedCategoryDialogTextInputLayout = alertDialogLayout.findViewById(R.id.add_edit_canned_category_alert_dialog_text_input_layout)

        dialogBuilder.setTitle(getString(R.string.canned_answers_create_category_alert_title))
        dialogBuilder.setView(alertDialogLayout)

        // Sends the operator id as a string and the trimmed input, so "  Billing " is submitted as
        // "Billing".
        dialogBuilder.setPositiveButton(R.string.common_button_ok) { _: DialogInterface, _: Int ->
            presenter.addCannedCategoryDialogPositiveButtonClicked(Profile.instance.operatorId.toString(), addCannedCategoryDialogTextInput?.text.toString().trim())
        }

        dialogBuilder.setNegativeButton(R.string.common_cancel) { dialogInt, _ ->
            dialogInt.dismiss()
        }

        addCannedCategoryDialog = dialogBuilder.create()
        addCannedCategoryDialog?.show()
        // The OK button starts disabled. getButton only finds it after show(), and the presenter
        // enables it later through setAddCannedCategoryDialogButtonEnable.
        addCannedCategoryDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = false

        // The adapter's list is captured once when the dialog opens and passed with every edit, so
        // the presenter can compare the typed name against existing categories.
        val existingCategories = adapter.getCategories()
        addCannedCategoryDialogTextInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(p0: Editable?) {
                // Runs after each edit, including deletions. The presenter answers with the
                // button, error-show or error-hide callbacks below.
                presenter.addCannedCategoryDialogTextChanged(p0?.toString(), existingCategories)
            }
        })

        // Focus and the soft keyboard are requested 100 ms later on the main thread, after show()
        // has returned, rather than while the dialog is still being created.
        Handler(Looper.getMainLooper()).postDelayed({
            addCannedCategoryDialogTextInput?.requestFocus()
            addCannedCategoryDialogTextInput?.let {
                it.showKeyboard()
            }
        }, 100)
    }

    /**
     * Called by the presenter when the typed name matches an existing category.
     */
    override fun showAddCannedCategoryDialogError() {
        addCannedCategoryDialogTextInputLayout?.isErrorEnabled = true
        addCannedCategoryDialogTextInputLayout?.error = getString(R.string.canned_answers_category_already_exists_error_message)
    }

    override fun setAddCannedCategoryDialogButtonEnable(enable: Boolean) {
        addCannedCategoryDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = enable
    }

    override fun hideAddCannedCategoryDialogError() {
        addCannedCategoryDialogTextInputLayout?.isErrorEnabled = false
        // Clears both the error flag and the message, so the layout drops the error state.
        addCannedCategoryDialogTextInputLayout?.error = ""
    }

    /**
     * The retry action sends the same operator id and category name back to the presenter,
     * repeating the failed request unchanged.
     */
    override fun showAddCannedCategoryError(operatorId: String, categoryName: String) {
        val view: View = binding.cannedCategoryListFragment
        val type = SnackbarType.ERROR
        val snackbar = Snackbar.make(view, resources.getString(R.string.global_request_failed_short_error), Snackbar.LENGTH_LONG)
        snackbar.action(resources.getString(R.string.global_action_retry)) {
            presenter.addCannedCategoryDialogPositiveButtonClicked(operatorId, categoryName)
        }
        // Style the snackbar according to its type
        when (type) {
            SnackbarType.ERROR -> {
                // Error style: mountain_mist background, and the message may wrap to five lines
                // instead of being cut short.
                snackbar.view.setBackgroundColor(ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.mountain_mist))
                (snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView).maxLines = 5
            }
            SnackbarType.SUCCESS -> {
                snackbar.view.setBackgroundColor(ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.white))
                val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                textView.setTextColor(ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.malachite))
                textView.maxLines = 5
            }
            else -> {}
        }
        snackbar.show()
    }

    /**
     * Updates the visible list first, then tells the host that the category was created.
     */
    override fun addCannedCategory(category: CannedCategory) {
        adapter.addCategory(category)
        callbacks?.cannedCategoryAdded(category)
    }

    /**
     * Goes through the same path as a tap on a row, so the host receives cannedCategoryClicked.
     */
    override fun selectCategory(category: CannedCategory) {
        cannedCategoryClicked(category)
    }

}
