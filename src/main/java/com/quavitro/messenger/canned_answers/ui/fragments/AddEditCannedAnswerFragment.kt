/*
 * Runs the screen for creating or editing one canned answer, as the passive view of
 * AddEditCannedAnswerPresenter. Each time the view state is restored, it reads the fragment
 * arguments into fields and hands them to the presenter through load. Taps on the category field,
 * text edits and submits then go to the presenter, which calls back into the contract methods here
 * to show content, errors and button state. Category picking and the finished answer go out
 * through callbacks. The presenter is released when the view is destroyed.
 */
package com.quavitro.messenger.canned_answers.ui.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.canned_answers.R
import com.quavitro.messenger.canned_answers.databinding.AddEditCannedAnswerFragmentBinding
import com.quavitro.messenger.canned_answers.services.CannedAnswersService
import com.quavitro.messenger.canned_answers.services.models.CannedCategory
import com.quavitro.messenger.canned_answers.ui.presenters.AddEditCannedAnswerContract
import com.quavitro.messenger.canned_answers.ui.presenters.AddEditCannedAnswerPresenter
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import androidx.core.content.ContextCompat

internal class AddEditCannedAnswerFragment : BaseFragment<AddEditCannedAnswerFragmentBinding>(),
    AddEditCannedAnswerContract.View {

    /**
     * Set by the host; while it is null, category requests and finished answers are dropped
     * without notice.
     */
    var callbacks: AddEditCannedAnswerFragmentCallbacks? = null

    private var category: CannedCategory? = null
    private var categories: List<CannedCategory>? = null
    private var cannedAnswers: List<CannedAnswer>? = null
    private var cannedAnswerToEdit: CannedAnswer? = null
    private var cannedAnswerMessageToPreFill: String? = null

    /**
     * Built when the fragment is constructed, with this fragment as its view, so it lives as long
     * as the fragment instance rather than the view.
     */
    private val presenter: AddEditCannedAnswerPresenter =
        AddEditCannedAnswerPresenter(CannedAnswersService(), this)

    override fun getViewBinding() = AddEditCannedAnswerFragmentBinding.inflate(layoutInflater)

    /**
     * Work is done here because the text input has already got back its saved text at this point,
     * which the pre-fill choice below depends on. Listeners are also attached here, so they are
     * set up again each time the view is rebuilt.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onViewStateRestored")
        super.onViewStateRestored(savedInstanceState)
        // Without arguments the fields keep their current values, which are null on first use.
        arguments?.let {
            category = it.getParcelable(CATEGORY_EXTRA)
            categories = it.getParcelableArrayList(CATEGORIES_EXTRA)
            cannedAnswers = it.getParcelableArrayList(CANNED_ANSWERS_EXTRA)
            cannedAnswerToEdit = it.getParcelable(CANNED_ANSWER_TO_EDIT)
            cannedAnswerMessageToPreFill = it.getString(CANNED_ANSWER_MESSAGE_TO_PRE_FILL)
        }
        // Keep the text already typed; only pre-fill an empty input
        val cannedAnswerText = if (binding.addEditCannedAnswerFragmentTextInput.text.isEmpty()) {
            cannedAnswerMessageToPreFill
        } else {
            binding.addEditCannedAnswerFragmentTextInput.text
        }
        presenter.load(
            Profile.instance.operatorId.toString(),
            cannedAnswerText,
            category,
            categories,
            cannedAnswers,
            cannedAnswerToEdit
        )

        binding.addEditCannedAnswerFragmentCategory.setOnClickListener {
            presenter.categoryInputClicked()
        }
        // Added after load, so any text that load sets synchronously does not reach this watcher.
        binding.addEditCannedAnswerFragmentTextInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                // Passes the whole current text, not the changed range, together with the answers
                // list from the arguments.
                presenter.cannedAnswerTextChanged(p0?.toString(), cannedAnswers)
            }
        })
        binding.addEditCannedAnswerFragmentSubmitButton.setOnSubmitButtonClickListener {
            // A null id, when there is no answer to edit, is how a new answer is submitted.
            presenter.submitButtonClicked(
                Profile.instance.operatorId.toString(),
                binding.addEditCannedAnswerFragmentTextInput.text,
                cannedAnswerToEdit?.id
            )
        }
    }

    /**
     * The title depends on whether an answer to edit came in the arguments.
     */
    override fun onResume() {
        Logger.log(Logger.Level.DEBUG, TAG, "onResume")
        super.onResume()
        if (cannedAnswerToEdit != null) {
            activity?.title = getString(R.string.canned_answers_canned_answer)
        } else {
            activity?.title = getString(R.string.canned_answers_new_canned_answer)
        }
    }

    override fun onDestroyView() {
        // Released before super tears down the view, so that the presenter stops while the binding
        // is still in place.
        presenter.release()
        super.onDestroyView()
    }

    override fun hideLoader() {
        binding.addEditCannedAnswerFragmentLoader.gone()
    }

    override fun showContent() {
        binding.addEditCannedAnswerFragmentContentGroup.visible()
    }

    override fun setSubmitButtonEnable(enable: Boolean) {
        binding.addEditCannedAnswerFragmentSubmitButton.isEnabled = enable
    }

    /**
     * Shows nothing itself: the host gets the list and handles the picking.
     */
    override fun showCategories(categories: List<CannedCategory>) {
        callbacks?.categoryInputClicked(categories)
    }

    override fun setCategory(categoryName: String) {
        binding.addEditCannedAnswerFragmentCategory.setText(categoryName)
    }

    override fun showCannedAnswerInputError() {
        binding.addEditCannedAnswerFragmentTextInput?.apply {
            setError(true, getString(R.string.canned_answers_canned_answer_already_exists_error_message))
        }
    }

    override fun hideCannedAnswerInputError() {
        binding.addEditCannedAnswerFragmentTextInput?.apply {
            // Passing false with an empty message clears the error state.
            setError(false, "")
        }
    }

    override fun setCannedAnswerText(text: String) {
        binding.addEditCannedAnswerFragmentTextInput.apply {
            this.text = text
            // Moves the caret to the end, so "Thanks" leaves the selection at 6.
            setSelection(text.length)
        }
    }

    override fun addEditCannedAnswer(cannedAnswer: CannedAnswer) {
        callbacks?.cannedAnswerAddedOrEdited(cannedAnswer)
    }

    /**
     * Retry repeats the submit with the values captured at failure, not with whatever the input
     * holds when the retry is tapped.
     */
    override fun showAddEditCannedAnswerError(
        operatorId: String,
        cannedAnswerContent: String,
        selectedCannedAnswerId: String?
    ) {
        val view: View = binding.addEditCannedAnswerFragment
        val snackbar = Snackbar.make(
            view,
            resources.getString(R.string.global_request_failed_short_error),
            Snackbar.LENGTH_LONG
        )
        snackbar.action(resources.getString(R.string.global_action_retry)) {
            presenter.submitButtonClicked(operatorId, cannedAnswerContent, selectedCannedAnswerId)
        }
        // Error styling
        snackbar.view.setBackgroundColor(
            ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.mountain_mist)
        )
        (snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView).maxLines = 5
        snackbar.show()
    }

    /**
     * Implemented by the host, which owns category selection and what happens after a save.
     */
    internal interface AddEditCannedAnswerFragmentCallbacks {
        fun categoryInputClicked(categories: List<CannedCategory>)
        fun cannedAnswerAddedOrEdited(cannedAnswer: CannedAnswer)
    }

    companion object {
        const val TAG = "AddEditCannedAnswerFragment"

        /**
         * Prefixing with TAG gives keys such as "AddEditCannedAnswerFragment_CATEGORY_EXTRA", so
         * they differ from keys of other screens in a shared bundle.
         */
        const val CATEGORY_EXTRA = "${TAG}_CATEGORY_EXTRA"
        const val CATEGORIES_EXTRA = "${TAG}_CATEGORIES_EXTRA"
        const val CANNED_ANSWERS_EXTRA = "${TAG}_CANNED_ANSWERS_EXTRA"
        const val CANNED_ANSWER_TO_EDIT = "${TAG}_CANNED_ANSWER_TO_EDIT"
        const val CANNED_ANSWER_MESSAGE_TO_PRE_FILL = "${TAG}_CANNED_ANSWER_MESSAGE_TO_PRE_FILL"
    }
}
