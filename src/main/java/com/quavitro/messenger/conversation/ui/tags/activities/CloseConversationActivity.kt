/*
 * Runs the screen for closing a conversation, where the user can attach tags first. onCreate reads
 * the CloseConversationInformation extra and builds a presenter, and that presenter then pushes
 * tags, flags and loading state back through the View methods. The activity swaps between two
 * fragments in one container: CloseConversationFragment shows the current selection, and
 * ConversationTagsFragment picks or creates a tag and hands it back through callbacks. The
 * activity owns the tag lists and the two permission flags, and saves and restores them across
 * recreation. Close success or failure arrives as event-bus events, which either finish the
 * activity or offer a retry.
 */
package com.quavitro.messenger.conversation.ui.tags.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.CloseConversationActivityBinding
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.conversation.services.tags.ConversationTag
import com.quavitro.messenger.conversation.services.tags.ConversationTagsService
import com.quavitro.messenger.conversation.ui.tags.fragments.CloseConversationFragment
import com.quavitro.messenger.conversation.ui.tags.fragments.ConversationTagsFragment
import com.quavitro.messenger.conversation.ui.tags.models.CloseConversationInformation
import com.quavitro.messenger.conversation.ui.tags.presenters.CloseConversationContract
import com.quavitro.messenger.conversation.ui.tags.presenters.CloseConversationPresenter
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.common.ui.activities.replaceFragment
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import io.reactivex.functions.Consumer

class CloseConversationActivity : NewBaseActivity<CloseConversationActivityBinding>(),
    CloseConversationFragment.ConversationTagsFragmentCallbacks,
    ConversationTagsFragment.ConversationTagListFragmentCallbacks,
    CloseConversationContract.View {

    companion object {
        /**
         * Bundle key used to get the CloseConversationInformation.
         */
        const val CLOSE_CONVERSATION_INFO_EXTRA = "CloseConversationActivity_CLOSE_CONVERSATION_INFO_EXTRA"

        /**
         * Keys under which onSaveInstanceState stores the tag lists and flags, and which onCreate
         * reads back on recreation.
         */
        const val SELECTED_CONVERSATION_TAGS_SAVE_EXTRA = "CloseConversationActivity_SELECTED_CONVERSATION_TAGS_SAVE_EXTRA"
        const val CONVERSATION_TAGS_SAVE_EXTRA = "CloseConversationActivity_CONVERSATION_TAGS_SAVE_EXTRA"
        const val USER_MUST_TAG_SAVE_EXTRA = "CloseConversationActivity_USER_MUST_TAG_SAVE_EXTRA"
        const val USER_CAN_CREATE_TAG_SAVE_EXTRA = "CloseConversationActivity_USER_CAN_CREATE_TAG_SAVE_EXTRA"

        private const val TAG = "CloseConversationActivity"
    }

    /**
     * Created in every onCreate, including recreation, and released in onDestroy.
     */
    private lateinit var presenter: CloseConversationPresenter
    private lateinit var closeConversationFragment: CloseConversationFragment
    /**
     * Built eagerly but only attached to the container by addATagButtonClicked, so it may be
     * unadded at any time.
     */
    private lateinit var conversationTagsFragment: ConversationTagsFragment
    private lateinit var closeConversationInformation: CloseConversationInformation

    /**
     * Set by the presenter and copied into fragment arguments whenever a fragment is shown, so
     * these values must be current before the swap.
     */
    private var userCanCreateTag = false
    private var userMustTag = false

    /**
     * Grows in conversationTagClicked and shrinks in removeTagClicked. This same list object is
     * put into the close fragment's arguments.
     */
    private var selectedConversationTags = ArrayList<ConversationTag>()
    /**
     * Replaced as a whole by setConversationTags and conversationTagAdded. Only
     * replaceConversationTag edits its elements in place.
     */
    private var conversationTags = ArrayList<ConversationTag>()

    override fun getViewBinding(): CloseConversationActivityBinding {
        return CloseConversationActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        super.onCreate(savedInstanceState)
        // A launch without this extra fails at once rather than later on the lateinit field.
        closeConversationInformation = (intent.getParcelableExtra<CloseConversationInformation?>(CLOSE_CONVERSATION_INFO_EXTRA)
            ?: throw NullPointerException("The CloseConversationInformation must not be null"))

        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        presenter = CloseConversationPresenter(
            ConversationTagsService(),
            this
        )

        // Only a fresh start creates fragments and asks the presenter to load, and a recreation
        // restores saved state instead.
        if (savedInstanceState == null) {
            closeConversationFragment = CloseConversationFragment()
            conversationTagsFragment = ConversationTagsFragment()
            replaceFragment(
                closeConversationFragment,
                R.id.close_conversation_activity_content
            )

            presenter.load(closeConversationInformation)
        } else {
            // A missing list falls back to empty and a missing flag reads as false.
            selectedConversationTags = savedInstanceState.getParcelableArrayList(SELECTED_CONVERSATION_TAGS_SAVE_EXTRA) ?: arrayListOf()
            conversationTags = savedInstanceState.getParcelableArrayList(CONVERSATION_TAGS_SAVE_EXTRA) ?: arrayListOf()
            userMustTag = savedInstanceState.getBoolean(USER_MUST_TAG_SAVE_EXTRA)
            userCanCreateTag = savedInstanceState.getBoolean(USER_CAN_CREATE_TAG_SAVE_EXTRA)
            // The hard cast relies on onSaveInstanceState always storing this fragment.
            closeConversationFragment = supportFragmentManager.getFragment(
                savedInstanceState,
                "CloseConversationFragment"
            ) as CloseConversationFragment
            // The tag fragment is saved only when it was added, so a missing one is replaced by a
            // new, unattached instance.
            conversationTagsFragment = supportFragmentManager.getFragment(
                savedInstanceState,
                "ConversationTagsFragment"
            ) as ConversationTagsFragment? ?: ConversationTagsFragment()
            // Feeds the saved tags and flags to the presenter so it does not fetch them again.
            presenter.loadView(conversationTags, userCanCreateTag, userMustTag)
        }

        // compositeDisposable comes from the base activity. A close failure resets the button and
        // shows a retry snackbar, and a close success ends the screen.
        compositeDisposable.add(
            observeEvent(ConversationEvents.CloseFailedEvent::class.java, Consumer {
                closeConversationFailed(closeConversationInformation)
            })
        )
        compositeDisposable.add(
            observeEvent(ConversationEvents.CloseSucceededEvent::class.java, Consumer {
                finish()
            })
        )

        // Callbacks are set after both branches because restored fragments are fresh objects with
        // no link to this activity.
        closeConversationFragment.setCallbacks(this)
        conversationTagsFragment.callbacks = this
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        supportFragmentManager.putFragment(
            outState,
            "CloseConversationFragment",
            closeConversationFragment
        )
        // FragmentManager.putFragment throws for a fragment it does not hold, hence the isAdded
        // check.
        if (conversationTagsFragment.isAdded) {
            supportFragmentManager.putFragment(
                outState,
                "ConversationTagsFragment",
                conversationTagsFragment
            )
        }
        outState.putParcelableArrayList(SELECTED_CONVERSATION_TAGS_SAVE_EXTRA, selectedConversationTags)
        outState.putParcelableArrayList(CONVERSATION_TAGS_SAVE_EXTRA, conversationTags)
        outState.putBoolean(USER_MUST_TAG_SAVE_EXTRA, userMustTag)
        outState.putBoolean(USER_CAN_CREATE_TAG_SAVE_EXTRA, userCanCreateTag)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onOptionsItemSelected")
        // The home arrow backs out of the tag list when one is stacked, clearing its search first,
        // and otherwise leaves the screen.
        if (item.itemId == android.R.id.home) {
            if (supportFragmentManager.backStackEntryCount > 0) {
                conversationTagsFragment.clearSearch()
                supportFragmentManager.popBackStack()
            } else {
                finish()
            }
            return true
        }

        return false
    }

    override fun onBackPressed() {
        // Clears the tag list's search before the default back handling pops it.
        if (supportFragmentManager.backStackEntryCount > 0) {
            conversationTagsFragment.clearSearch()
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released after super so it stops calling back into a destroyed view.
        presenter.release()
    }

    override fun addATagButtonClicked() {
        // minus drops every element equal to a selected one. Example: all [A, B, C] with [B]
        // selected gives [A, C].
        val nonSelectedTags = conversationTags.minus(selectedConversationTags)
        val bundle = Bundle()
        // Copies are passed so later edits to these fields do not touch the fragment's arguments.
        bundle.putParcelableArrayList(
            "ConversationTagsFragment_ALL_TAGS",
            ArrayList(conversationTags)
        )
        bundle.putParcelableArrayList(
            "ConversationTagsFragment_NON_SELECTED_TAGS",
            ArrayList(nonSelectedTags)
        )
        bundle.putBoolean(
            "ConversationTagsFragment_USER_CAN_CREATE_A_TAG",
            userCanCreateTag
        )
        bundle.putBoolean(
            "ConversationTagsFragment_USER_MUST_TAG",
            userMustTag
        )
        bundle.putString(
            "ConversationTagsFragment_UI_CONVERSATION_ID",
            closeConversationInformation.conversationId
        )
        bundle.putString(
            "ConversationTagsFragment_UI_CONVERSATION_WEBSITE_ID",
            closeConversationInformation.websiteId
        )
        bundle.putString(
            "ConversationTagsFragment_UI_CONVERSATION_CHANNEL",
            closeConversationInformation.channel.name
        )
        conversationTagsFragment.arguments = bundle
        conversationTagsFragment.callbacks = this
        // Elsewhere in this activity, a non-empty back stack is taken to mean the tag list is
        // showing.
        replaceFragment(
            conversationTagsFragment,
            R.id.close_conversation_activity_content,
            true,
            true
        )
    }

    /**
     * The fragment supplies the chosen tags, which may be null, and the presenter decides how to
     * close with them.
     */
    override fun closeConversationButtonClicked(selectedConversationTags: List<ConversationTag>?) {
        presenter.closeButtonClicked(closeConversationInformation, selectedConversationTags)
    }

    override fun removeTagClicked(conversationTag: ConversationTag) {
        // ArrayList.remove drops only the first equal element.
        selectedConversationTags.remove(conversationTag)
    }

    override fun conversationTagClicked(conversationTag: ConversationTag) {
        selectedConversationTags.add(conversationTag)
        // arguments can be null on a fragment built with no Bundle, so one is created before the
        // puts below.
        if (closeConversationFragment.arguments == null) {
            closeConversationFragment.arguments = Bundle()
        }
        closeConversationFragment.arguments?.putParcelableArrayList(
            "CloseConversationFragment_SELECTED_CONVERSATION_TAGS_EXTRA",
            selectedConversationTags
        )
        closeConversationFragment.arguments?.putBoolean(
            "CloseConversationFragment_USER_MUST_TAG_EXTRA",
            userMustTag
        )
        // popBackStackImmediate removes the tag list synchronously. Otherwise a pending pop could
        // run after the replace below and undo it.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStackImmediate()
        }
        replaceFragment(
            closeConversationFragment,
            R.id.close_conversation_activity_content
        )
    }

    override fun conversationTagAdded(conversationTag: ConversationTag) {
        // Tags whose category has an id keep their order and come first. The rest, plus the new
        // tag, are sorted by name and appended. Example: [X(cat), b, d] plus c gives [X, b, c, d].
        val newList = conversationTags.filter { it.category?.id != null }
        val tags = conversationTags
            .filter { it.category?.id == null }
            .toMutableList()
        tags.add(conversationTag)
        // A single-element list needs no sort.
        if (tags.size > 1) {
            tags.sortBy { it.name }
        }
        // A fresh ArrayList, so Bundles built earlier from the old list keep their contents.
        conversationTags = ArrayList(newList + tags)
    }

    override fun setConversationTags(conversationTags: List<ConversationTag>) {
        this.conversationTags = ArrayList(conversationTags)
    }

    override fun setUserMustTag(mustTag: Boolean) {
        userMustTag = mustTag
        // The fragment is updated directly only once its views exist. Otherwise the stored flag is
        // what later goes into its arguments.
        if (closeConversationFragment.bindingIsInitialized()) {
            closeConversationFragment.setUserMustTag(mustTag)
        }
    }

    override fun setUserCanCreateATag(canCreate: Boolean) {
        userCanCreateTag = canCreate
        // Same rule as setUserMustTag, but for the tag list fragment.
        if (conversationTagsFragment.bindingIsInitialized()) {
            conversationTagsFragment.setUserCanCreateATag(canCreate)
        }
    }

    /**
     * Shows or hides the fragment container while the presenter loads.
     */
    override fun showContent() {
        binding.closeConversationActivityContent.visible()
    }

    override fun hideContent() {
        binding.closeConversationActivityContent.gone()
    }

    /**
     * The retry runs presenter.load again with the same information it failed on.
     */
    override fun showLoadTagsError(closeConversationInformation: CloseConversationInformation) {
        val failureView = binding.closeConversationActivity
        val failureMessage = resources.getString(R.string.global_request_failed_short_error)
        val type = SnackbarType.ERROR
        val failureSnackbar = Snackbar.make(failureView, failureMessage, Snackbar.LENGTH_LONG)
        failureSnackbar.action(resources.getString(R.string.global_action_retry)) {
            presenter.load(closeConversationInformation)
        }
        // The ERROR style gives a mountain_mist background and lets the message wrap up to five
        // lines.
        when (type) {
            SnackbarType.ERROR -> {
                failureSnackbar.view.setBackgroundColor(
                    ContextCompat.getColor(failureView.context, com.quavitro.messenger.core.R.color.mountain_mist)
                )
                (failureSnackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView).maxLines = 5
            }
            SnackbarType.SUCCESS -> {
                failureSnackbar.view.setBackgroundColor(
                    ContextCompat.getColor(failureView.context, com.quavitro.messenger.core.R.color.white)
                )
                val textView = failureSnackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                textView.setTextColor(ContextCompat.getColor(failureView.context, com.quavitro.messenger.core.R.color.malachite))
                textView.maxLines = 5
            }
            else -> Unit
        }
        // Snackbar.LENGTH_LONG, so the retry action stays visible only for a limited time.
        failureSnackbar.show()
    }

    override fun showLoader() {
        binding.closeConversationActivityLoader.visible()
    }

    override fun hideLoader() {
        binding.closeConversationActivityLoader.gone()
    }

    /**
     * The retry puts the close button back into its clicked state, then sends the exact tag list
     * that failed.
     */
    override fun showSendConversationTagsError(
        closeConversationInformation: CloseConversationInformation,
        conversationTagToSend: List<ConversationTag>
    ) {
        val failureView = binding.closeConversationActivity
        val failureMessage = resources.getString(R.string.global_request_failed_short_error)
        val type = SnackbarType.ERROR
        val failureSnackbar = Snackbar.make(failureView, failureMessage, Snackbar.LENGTH_LONG)
        failureSnackbar.action(resources.getString(R.string.global_action_retry)) {
            closeConversationFragment.setCloseButtonClickedState()
            presenter.closeButtonClicked(closeConversationInformation, conversationTagToSend)
        }
        when (type) {
            SnackbarType.ERROR -> {
                failureSnackbar.view.setBackgroundColor(
                    ContextCompat.getColor(failureView.context, com.quavitro.messenger.core.R.color.mountain_mist)
                )
                (failureSnackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView).maxLines = 5
            }
            SnackbarType.SUCCESS -> {
                failureSnackbar.view.setBackgroundColor(
                    ContextCompat.getColor(failureView.context, com.quavitro.messenger.core.R.color.white)
                )
                val textView = failureSnackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                textView.setTextColor(ContextCompat.getColor(failureView.context, com.quavitro.messenger.core.R.color.malachite))
                textView.maxLines = 5
            }
            else -> Unit
        }
        failureSnackbar.show()
    }

    override fun cancelCloseButtonClickedState() {
        // Called by the presenter when a close attempt ends, so the button becomes usable again.
        closeConversationFragment.cancelCloseButtonClickedState()
    }

    /**
     * A tag the user created has no id until the server returns one. The first id-less tag with
     * the same name in each list gets that id. Example: a selected {id=null, name="vip"} becomes
     * {id=7, name="vip"} when {7, "vip"} arrives.
     */
    override fun replaceConversationTag(conversationTag: ConversationTag) {
        selectedConversationTags.firstOrNull { it.id == null && it.name == conversationTag.name }?.let {
            it.id = conversationTag.id
        }
        conversationTags.firstOrNull { it.id == null && it.name == conversationTag.name }?.let {
            it.id = conversationTag.id
        }
        // The fragment keeps its own displayed copy, so it is updated too.
        closeConversationFragment.replaceConversationTag(conversationTag)
    }

    /**
     * Reached from the CloseFailedEvent subscription in onCreate.
     */
    private fun closeConversationFailed(closeInformation: CloseConversationInformation) {
        cancelCloseButtonClickedState()
        showCloseConversationError(closeInformation)
    }

    private fun showCloseConversationError(closeInformation: CloseConversationInformation) {
        val failureView = binding.closeConversationActivity
        val failureMessage = resources.getString(R.string.global_request_failed_short_error)
        val type = SnackbarType.ERROR
        val failureSnackbar = Snackbar.make(failureView, failureMessage, Snackbar.LENGTH_LONG)
        // The retry calls presenter.closeConversation rather than closeButtonClicked, so the tag
        // list is not passed again.
        failureSnackbar.action(resources.getString(R.string.global_action_retry)) {
            closeConversationFragment.setCloseButtonClickedState()
            presenter.closeConversation(closeInformation)
        }
        when (type) {
            SnackbarType.ERROR -> {
                failureSnackbar.view.setBackgroundColor(
                    ContextCompat.getColor(failureView.context, com.quavitro.messenger.core.R.color.mountain_mist)
                )
                (failureSnackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView).maxLines = 5
            }
            SnackbarType.SUCCESS -> {
                failureSnackbar.view.setBackgroundColor(
                    ContextCompat.getColor(failureView.context, com.quavitro.messenger.core.R.color.white)
                )
                val textView = failureSnackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                textView.setTextColor(ContextCompat.getColor(failureView.context, com.quavitro.messenger.core.R.color.malachite))
                textView.maxLines = 5
            }
            else -> Unit
        }
        failureSnackbar.show()
    }
}
