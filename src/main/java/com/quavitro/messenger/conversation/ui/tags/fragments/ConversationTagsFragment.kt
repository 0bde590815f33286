/*
 * Shows a searchable list of conversation tags, lets the user pick one or create a new one through
 * a dialog, and reports the choice to a host through callbacks. onViewCreated reads the tag lists
 * and conversation context from the arguments, then hands the non-selected tags to the presenter.
 * The presenter drives the view through the contract methods: it shows the list, toggles the add
 * button, opens the dialog, shows or hides the duplicate error and enables the OK button. Search
 * text filters the adapter directly. Every pick, existing or new, is tracked, clears the search
 * and is forwarded to the host.
 */
package com.quavitro.messenger.conversation.ui.tags.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.ConversationTagsFragmentBinding
import com.quavitro.messenger.conversation.services.tags.ConversationTag
import com.quavitro.messenger.conversation.services.tags.trackers.ConversationTagAssigned
import com.quavitro.messenger.conversation.ui.tags.adapters.ConversationTagsRecyclerViewAdapter
import com.quavitro.messenger.conversation.ui.tags.presenters.ConversationTagsContract
import com.quavitro.messenger.conversation.ui.tags.presenters.ConversationTagsPresenter
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.conversation.services.models.Channel
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.view.SimpleDividerItemDecoration
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.showKeyboard
import com.quavitro.messenger.core.utils.view.visible

class ConversationTagsFragment : BaseFragment<ConversationTagsFragmentBinding>(),
    ConversationTagsContract.View,
    ConversationTagsRecyclerViewAdapter.ConversationTagsRecyclerViewAdapterCallback,
    SearchView.OnQueryTextListener {

    /**
     * Tags handed to the presenter for display; a missing argument for it makes onViewCreated
     * throw.
     */
    private lateinit var nonSelectedTags: ArrayList<ConversationTag>
    /**
     * Used both for the duplicate check while typing a new tag name and for the tracked list
     * position; it stays an empty list when the argument is absent.
     */
    private lateinit var allTags: ArrayList<ConversationTag>

    /**
     * When unset, picks are still tracked and the search is still cleared, but nothing reaches the
     * host.
     */
    var callbacks: ConversationTagListFragmentCallbacks? = null

    /**
     * Built at field initialisation with this fragment as its view; released in onDestroyView.
     */
    private val presenter = ConversationTagsPresenter(this)
    /**
     * Starts empty and is only attached to the recycler when showConversationTagList runs.
     */
    val adapter = ConversationTagsRecyclerViewAdapter(ArrayList(), this)

    /**
     * Kept in step by onQueryTextChange and written into the saved state bundle.
     */
    private var currentSearchQuery: String? = null

    /**
     * Kept so later presenter calls can reach the positive button and the error layout; null until
     * a dialog is first built.
     */
    private var addCannedCategoryDialog: AlertDialog? = null
    private var addCannedCategoryDialogTextInput: TextInputEditText? = null
    private var addCannedCategoryDialogTextInputLayout: TextInputLayout? = null

    /**
     * Besides the button visibility, this gates the scroll listener, so scrolling never reveals
     * the button when creation is not allowed.
     */
    private var userCanCreateATag = false
    private var userMustTag = false
    private lateinit var conversationId: String
    private lateinit var websiteId: String
    private lateinit var conversationChannel: Channel

    companion object {
        const val ALL_TAGS = "ConversationTagsFragment_ALL_TAGS"
        const val NON_SELECTED_TAGS = "ConversationTagsFragment_NON_SELECTED_TAGS"
        const val USER_CAN_CREATE_A_TAG = "ConversationTagsFragment_USER_CAN_CREATE_A_TAG"
        const val USER_MUST_TAG = "ConversationTagsFragment_USER_MUST_TAG"
        const val UI_CONVERSATION_ID = "ConversationTagsFragment_UI_CONVERSATION_ID"
        const val UI_CONVERSATION_WEBSITE_ID = "ConversationTagsFragment_UI_CONVERSATION_WEBSITE_ID"
        const val UI_CONVERSATION_CHANNEL = "ConversationTagsFragment_UI_CONVERSATION_CHANNEL"

        const val TAG = "ConversationTagsFragment"

        private const val CURRENT_SEARCH_EXTRA = "${TAG}_CURRENT_SEARCH_EXTRA"
    }

    override fun getViewBinding(): ConversationTagsFragmentBinding = ConversationTagsFragmentBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        // Arguments are required: without them the lateinit lists stay unset and the
        // presenter.load call below fails.
        arguments?.let {
            nonSelectedTags = it.getParcelableArrayList(NON_SELECTED_TAGS)
                ?: throw NullPointerException("The conversation tags must not be null")
            allTags = it.getParcelableArrayList(ALL_TAGS) ?: ArrayList()
            userCanCreateATag = it.getBoolean(USER_CAN_CREATE_A_TAG)
            userMustTag = it.getBoolean(USER_MUST_TAG)

            conversationId = it.getString(UI_CONVERSATION_ID, "")
            websiteId = it.getString(UI_CONVERSATION_WEBSITE_ID, "")
            // The stored channel name must match a Channel constant exactly, or valueOf throws
            // IllegalArgumentException.
            conversationChannel = Channel.valueOf(it.getString(UI_CONVERSATION_CHANNEL, ""))
        }

        savedInstanceState?.let {
            currentSearchQuery = it.getString(CURRENT_SEARCH_EXTRA)
        }

        // The recycler is configured before presenter.load, so any list the presenter pushes
        // during load lands on a ready view.
        initRecyclerView()

        presenter.load(nonSelectedTags, userCanCreateATag)

        with(binding) {
            conversationTagsFragmentSearchView.setOnQueryTextListener(this@ConversationTagsFragment)
            // The click only notifies the presenter, which decides whether to open the dialog.
            conversationTagsFragmentFloatingActionButton.setOnClickListener {
                presenter.addConversationTagClicked()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(CURRENT_SEARCH_EXTRA, currentSearchQuery)
    }

    override fun onDestroyView() {
        Logger.log(Logger.Level.DEBUG, TAG, "onDestroyView")
        // The presenter is released and the dialog dismissed before super, so neither outlives the
        // view.
        presenter.release()
        addCannedCategoryDialog?.dismiss()
        addCannedCategoryDialog = null
        super.onDestroyView()
    }

    /**
     * Lets the host change the permission after creation; it also changes how later scrolls treat
     * the button.
     */
    fun setUserCanCreateATag(userCanCreateATag: Boolean) {
        this.userCanCreateATag = userCanCreateATag
        if (userCanCreateATag) {
            showAddConversationTagButton()
        } else {
            hideAddConversationTagButton()
        }
    }

    private fun initRecyclerView() {
        with(binding.conversationTagsFragmentRecycler) {
            setHasFixedSize(true)
            setLayoutManager(LinearLayoutManager(context))
            addItemDecoration(SimpleDividerItemDecoration(context, R.drawable.divider))
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (userCanCreateATag) {
                        // Scrolling down (dy > 0) hides the button; scrolling up or a zero delta
                        // shows it again.
                        if (dy > 0) hideAddConversationTagButton() else showAddConversationTagButton()
                    }
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
        }
    }

    override fun showConversationTagList(conversationTags: List<ConversationTag>) {
        adapter.setConversationTags(conversationTags)
        // The adapter is reattached on every call, which also makes the first call the moment the
        // list appears.
        binding.conversationTagsFragmentRecycler.adapter = adapter
    }

    override fun showAddConversationTagButton() {
        binding.conversationTagsFragmentFloatingActionButton.visible()
    }

    override fun hideAddConversationTagButton() {
        binding.conversationTagsFragmentFloatingActionButton.gone()
    }

    override fun showAddConversationTagDialog() {
        val builder = AlertDialog.Builder(context)

        val inflater = LayoutInflater.from(context)
        // The fragment root is passed only for layout params; attachToRoot is false because the
        // view belongs to the dialog.
        val addCannedCategoryDialogView = inflater.inflate(
            R.layout.add_conversation_tag_dialog,
            binding.conversationTagsFragment,
            false
        )
        addCannedCategoryDialogTextInput =
            addCannedCategoryDialogView.findViewById(R.id.add_conversation_tag_dialog_text_input)
        addCannedCategoryDialogTextInputLayout =
            addCannedCategoryDialogView.findViewById(R.id.add_conversation_tag_dialog_text_input_layout)

        builder.setTitle(getString(R.string.add_conversation_tag_dialog_title))
        builder.setView(addCannedCategoryDialogView)

        // The entry is trimmed here, so "  work " is submitted as "work".
        builder.setPositiveButton(R.string.common_button_ok) { _, _ ->
            presenter.addConversationTagPositiveButtonClicked(
                addCannedCategoryDialogTextInput?.text.toString().trim()
            )
        }
        builder.setNegativeButton(R.string.common_cancel) { dialog, _ ->
            dialog.dismiss()
        }

        addCannedCategoryDialog = builder.create()
        addCannedCategoryDialog?.show()
        // The OK button starts disabled and can only be reached after show(), since AlertDialog
        // creates its buttons then; the presenter enables it through
        // setAddConversationTagDialogButtonEnable.
        addCannedCategoryDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = false
        addCannedCategoryDialogTextInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Each edit sends the untrimmed text together with allTags, and the presenter
                // answers with the error and button methods below.
                presenter.addConversationTagDialogTextChanged(s?.toString(), allTags)
            }
        })

        // Show soft keyboard
        Handler(Looper.getMainLooper()).postDelayed({
            // Focus and keyboard are requested 100 ms after show rather than immediately, once the
            // dialog window is up.
            addCannedCategoryDialogTextInput?.requestFocus()
            addCannedCategoryDialogTextInput?.let { it.showKeyboard() }
        }, 100)
    }

    override fun showAddConversationTagDialogError() {
        // The layout may be null if no dialog has been built yet; the safe calls then make this a
        // no-op.
        addCannedCategoryDialogTextInputLayout?.isErrorEnabled = true
        addCannedCategoryDialogTextInputLayout?.error =
            getString(R.string.conversation_tag_already_exists_error_message)
    }

    override fun hideAddConversationTagDialogError() {
        addCannedCategoryDialogTextInputLayout?.isErrorEnabled = false
        addCannedCategoryDialogTextInputLayout?.error = ""
    }

    override fun setAddConversationTagDialogButtonEnable(enable: Boolean) {
        addCannedCategoryDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.isEnabled = enable
    }

    /**
     * The host hears conversationTagAdded before conversationTagClicked for a newly created tag.
     */
    override fun addConversationTag(conversationTag: ConversationTag) {
        callbacks?.conversationTagAdded(conversationTag)
        conversationTagClicked(conversationTag, true)
    }

    /**
     * The order matters: tracking first, then clearing the search (which cancels the adapter
     * filter), then the host callback.
     */
    override fun conversationTagClicked(conversationTag: ConversationTag, isNewConversationTag: Boolean) {
        trackConversationTagClicked(isNewConversationTag, conversationTag.id)
        clearSearch()
        callbacks?.conversationTagClicked(conversationTag)
    }

    private fun trackConversationTagClicked(
        isNewConversationTag: Boolean,
        conversationTagId: Int?,
    ) {
        // The position is the tag's index in allTags, or null when it is absent. For example, with
        // ids [4, 7, 9], tag 7 gives 1. A freshly created tag is never added to allTags here, so
        // it always gives null.
        val conversationTag = allTags.indexOfFirst { it.id == conversationTagId }
        val position = if (conversationTag == -1) null else conversationTag
        trackEvent(
            ConversationTagAssigned(
                conversationId,
                websiteId,
                conversationChannel,
                position,
                isNewConversationTag,
                userMustTag
            )
        )
    }

    /**
     * Returning false leaves submit to the SearchView default; filtering is driven only by text
     * changes.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onQueryTextSubmit: $query")
        return false
    }

    /**
     * Each keystroke replaces the filter; null or empty text cancels it, and returning true marks
     * the change as handled.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onQueryTextChange: $newText")
        currentSearchQuery = newText
        if (newText.isNullOrEmpty()) {
            adapter.cancelFilter()
        } else {
            adapter.setFilter(newText)
        }
        return true
    }

    fun clearSearch() {
        // Passing false for submit still fires onQueryTextChange with empty text, which cancels
        // the filter and resets currentSearchQuery.
        binding.conversationTagsFragmentSearchView.setQuery("", false)
    }

    /**
     * Implemented by the host that owns this fragment; conversationTagAdded is only called for
     * tags created in the dialog.
     */
    interface ConversationTagListFragmentCallbacks {
        fun conversationTagAdded(conversationTag: ConversationTag)
        fun conversationTagClicked(conversationTag: ConversationTag)
    }
}
