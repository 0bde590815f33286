/*
 * Shows the routing rules and users a conversation can be transferred to, loaded for the
 * conversation described by the fragment's arguments. The lifecycle callbacks read those
 * arguments, wire the swipe-to-refresh layout and the list, then start loadContent, which queries
 * TransferService on an IO coroutine and returns to the main thread to fill the adapter and call
 * setState. setState switches between the loader, the list and an error snackbar whose retry
 * action calls loadContent again. A tap on an item records a tracking event and opens
 * TransferDetailActivity with the item and the conversation information. Running jobs are
 * cancelled and the service is released when the view is destroyed.
 */
package com.quavitro.messenger.conversation.ui.transfer.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.TransferFragmentBinding
import com.quavitro.messenger.conversation.services.transfer.TransferService
import com.quavitro.messenger.conversation.services.transfer.models.Transferable
import com.quavitro.messenger.conversation.services.transfer.trackers.ConversationTransferProcess
import com.quavitro.messenger.conversation.ui.transfer.TransferableItemAdapter
import com.quavitro.messenger.conversation.ui.transfer.activities.TransferDetailActivity
import com.quavitro.messenger.conversation.ui.transfer.models.TransferConversationInformation
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.components.sound.SoundPoolPlayer
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * This fragment displays a list of [Transferable] and can be filtered.
 */
class TransferFragment : BaseFragment<TransferFragmentBinding>(),
    TransferableItemAdapter.TransferableItemCallbacks {

    /**
     * The three screens setState can show: the loader while a request runs, the error snackbar
     * after a failed request, and the list after a successful one.
     */
    enum class State {
        LOADING, ERROR, LOADED
    }

    /**
     * The fragment passes itself as the callbacks, so taps on rows arrive in
     * transferableItemClicked.
     */
    private val transferableItemAdapter = TransferableItemAdapter(transferableItemCallbacks = this)

    /**
     * Kept so that a later LOADING or LOADED state can dismiss the error snackbar, which has an
     * indefinite length and would otherwise stay on screen; it is null when no error has been
     * shown or the view was missing.
     */
    private var errorSnackBar: Snackbar? = null

    /**
     * One service per fragment instance, released in onDestroyView.
     */
    private val transferService = TransferService()

    /**
     * Set in onCreateView from the arguments and read by loadContent, the click handler and the
     * tracking code, so those must run after onCreateView.
     */
    private lateinit var transferConversationInformation: TransferConversationInformation

    // --- Lifecycle of the fragment ---

    override fun getViewBinding(): TransferFragmentBinding {
        return TransferFragmentBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreateView")
        // The arguments must carry the TransferConversationInformation: a bundle without it throws
        // here, and with no bundle at all the lateinit field stays unset until its first read.
        arguments?.let {
            transferConversationInformation =
                it.getParcelable(TRANSFER_CONVERSATION_INFORMATION_EXTRA)
                    ?: throw NullPointerException("The TransferConversationInformation is null")
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.log(Logger.Level.DEBUG, TAG, "onViewCreated")

        with(binding.transferFragmentSwipeRefreshLayout) {
            // A swipe reloads without going through the LOADING state, so the current list stays
            // visible under the refresh spinner.
            setOnRefreshListener { startManualReload() }
            setColorSchemeResources(R.color.malachite)
        }

        binding.transferFragmentList.run {
            // Turning off change animations stops rows from cross-fading each time their content
            // is updated.
            setHasFixedSize(true)

            emptyView = binding.transferFragmentListEmptyView.root

            adapter = transferableItemAdapter

            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }

        // Restores the search typed before a configuration change; the query is given to the
        // adapter before the new list has been loaded.
        if (savedInstanceState != null) {
            savedInstanceState.getString(CURRENT_SEARCH_EXTRA)?.let {
                transferableItemAdapter.setFilter(it)
            }
        }
        // Shows the loader and hides the list before the first request starts.
        setState(State.LOADING)

        loadContent()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Logger.log(Logger.Level.DEBUG, TAG, "onSaveInstanceState")
        super.onSaveInstanceState(outState)
        // currentSearch may be null, in which case getString returns null on restore and no filter
        // is set.
        outState.putString(CURRENT_SEARCH_EXTRA, transferableItemAdapter.currentSearch)
    }

    override fun onDestroyView() {
        Logger.log(Logger.Level.DEBUG, TAG, "onDestroyView")
        // Cancels the load coroutines before the binding goes away, because the main-thread block
        // in loadContent writes to views through binding.
        jobs.forEach {
            if (it.isCancelled.not()) {
                it.cancel()
            }
        }
        transferService.release()
        super.onDestroyView()
    }

    // --- Management of the list ---

    private fun loadContent() {
        // The coroutine runs on its own IO scope rather than a lifecycle scope, so it is tracked
        // in jobs to be cancelled in onDestroyView; each reload or retry adds another job.
        jobs.add(CoroutineScope(Dispatchers.IO).launch {
            // A routingGroupId that is not a valid UUID string makes UUID.fromString throw
            // IllegalArgumentException, and a null one throws NullPointerException; both are
            // logged with the conversation id and turn into a null result. For example, a
            // routingGroupId of "abc" leads to the ERROR state and the retry snackbar. Any other
            // exception is not caught here.
            val transferableList = try {
                transferService.getRoutingRulesAndUsers(
                    Profile.getInstance().operatorId,
                    transferConversationInformation.websiteId.toInt(),
                    transferConversationInformation.routingRuleId,
                    UUID.fromString(transferConversationInformation.routingGroupId),
                    transferConversationInformation.channel
                )
            } catch (e: IllegalArgumentException) {
                Logger.log(
                    Logger.Level.ERROR,
                    TAG,
                    "Error getting routingGroupId : ${e.message}",
                    "Conversation",
                    hashMapOf(
                        "conversationId" to transferConversationInformation.conversationId,
                        "routingGroupId" to (transferConversationInformation.routingGroupId ?: "")
                    )
                )
                null
            } catch (e: NullPointerException) {
                Logger.log(
                    Logger.Level.ERROR,
                    TAG,
                    "Error getting routingGroupId : ${e.message}",
                    "Conversation",
                    hashMapOf(
                        "conversationId" to transferConversationInformation.conversationId,
                        "routingGroupId" to (transferConversationInformation.routingGroupId ?: "")
                    )
                )
                null
            }

            // View updates have to happen on the main thread, so the result is handed back there
            // before setState is called.
            withContext(Dispatchers.Main) {
                if (transferableList == null) {
                    setState(State.ERROR)
                } else {
                    // The list is given to the adapter before LOADED makes the list view visible.
                    transferableItemAdapter.transferableList = transferableList
                    setState(State.LOADED)
                }
            }
        })
    }

    override fun transferableItemClicked(transferable: Transferable) {
        Logger.log(Logger.Level.DEBUG, TAG, "transferableItemClicked")
        // The event is recorded before the detail screen opens.
        trackTransferEvent(transferable)

        val intent = Intent(activity, TransferDetailActivity::class.java)
        intent.putExtra(
            "TransferDetailActivity_TRANSFERABLE_EXTRA", transferable as Parcelable
        )
        intent.putExtra(
            "TransferDetailActivity_TRANSFER_CONVERSATION_INFORMATION_EXTRA",
            transferConversationInformation
        )
        startActivity(intent)
    }

    private fun trackTransferEvent(transferable: Transferable) {
        val type: ConversationTransferProcess.TransferType
        // Stay null for a routing rule and are filled in only for a user.
        var availability: ConversationTransferProcess.AvailabilityStatus? = null
        var role: Transferable.User.Role? = null

        // Example: a user for whom isAvailableAndOnline() returns true is tracked with type AGENT,
        // status AVAILABLE and that user's role, while any routing rule gives type RULE with a
        // null role and status.
        when (transferable) {
            is Transferable.RoutingRule -> type = ConversationTransferProcess.TransferType.RULE
            is Transferable.User -> {
                type = ConversationTransferProcess.TransferType.AGENT
                availability = if (transferable.isAvailableAndOnline()) {
                    ConversationTransferProcess.AvailabilityStatus.AVAILABLE
                } else {
                    ConversationTransferProcess.AvailabilityStatus.NOT_AVAILABLE
                }
                role = transferable.role
            }
        }

        trackEvent(
            ConversationTransferProcess(
                websiteId = transferConversationInformation.websiteId,
                conversationId = transferConversationInformation.conversationId,
                step = ConversationTransferProcess.Step.STEP_2,
                transferType = type,
                agentRole = role,
                availabilityStatus = availability
            )
        )
    }

    /**
     * Insert the filter words and execute it.
     *
     * @param query The words that will be used to filter the list.
     */
    fun setFilter(query: String) {
        // Passes the query straight to the adapter, which does the filtering.
        transferableItemAdapter.setFilter(query)
    }

    /**
     * Cancel the filters and show all elements in the list.
     */
    fun cancelFilter() {
        transferableItemAdapter.cancelFilter()
    }

    // --- Management of the state ---

    /**
     * Manage the state of the fragment and its view.
     *
     * @param state The state of the fragment. Determines which view is displayed.
     */
    internal fun setState(state: State) {
        when (state) {
            State.LOADING -> {
                binding.transferFragmentLoader.visible()
                // Both the list and its empty view are hidden, so only the loader is visible while
                // the request runs.
                binding.transferFragmentListEmptyView.root.gone()
                binding.transferFragmentList.gone()
                errorSnackBar?.dismiss()
            }
            State.ERROR -> {
                // Stops the swipe spinner whether or not this request was started by a swipe;
                // stopManualReload does nothing when no swipe refresh is running.
                stopManualReload()
                binding.transferFragmentLoader.gone()
                binding.transferFragmentList.gone()
                // No snackbar is shown when the fragment has no view, and errorSnackBar then
                // becomes null.
                errorSnackBar = view?.let { rootView ->
                    val type = SnackbarType.ERROR
                    val snackbar = Snackbar.make(
                        rootView,
                        resources.getString(R.string.global_request_failed_short_error),
                        Snackbar.LENGTH_INDEFINITE
                    )
                    // Retry runs loadContent directly; the LOADED or ERROR state it reaches later
                    // replaces or dismisses this snackbar.
                    snackbar.action(resources.getString(R.string.global_action_retry)) {
                        loadContent()
                    }
                    // Style the snackbar according to its type
                    when (type) {
                        SnackbarType.ERROR -> {
                            snackbar.view.setBackgroundColor(
                                ContextCompat.getColor(
                                    rootView.context,
                                    com.quavitro.messenger.core.R.color.mountain_mist
                                )
                            )
                            (snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView)
                                .maxLines = 5
                        }
                        // Uses a white background with malachite text and, like the error style,
                        // allows up to five lines of text.
                        SnackbarType.SUCCESS -> {
                            snackbar.view.setBackgroundColor(
                                ContextCompat.getColor(
                                    rootView.context,
                                    com.quavitro.messenger.core.R.color.white
                                )
                            )
                            val textView =
                                snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                            textView.setTextColor(
                                ContextCompat.getColor(
                                    rootView.context,
                                    com.quavitro.messenger.core.R.color.malachite
                                )
                            )
                            textView.maxLines = 5
                        }
                        else -> Unit
                    }
                    snackbar.show()
                    snackbar
                }
            }
            State.LOADED -> {
                stopManualReload()
                binding.transferFragmentLoader.gone()
                // The empty view was assigned to the list in onViewCreated and is not shown or
                // hidden here, unlike in LOADING.
                binding.transferFragmentList.visible()
                errorSnackBar?.dismiss()
            }
        }
    }

    // --- Manual refreshes ---

    private fun startManualReload() {
        Logger.log(Logger.Level.DEBUG, TAG, "startManualReload")
        activity?.let {
            // Plays the start sound only while the fragment is attached to an activity.
            SoundPoolPlayer.play(it, R.raw.refresh_start)
        }
        // Uses the same load path as the first load, so its result comes back through setState.
        loadContent()
    }

    private fun stopManualReload() {
        Logger.log(Logger.Level.DEBUG, TAG, "stopManualReload")

        // Only a refresh started by the swipe gesture needs to be stopped
        if (binding.transferFragmentSwipeRefreshLayout.isRefreshing) {
            // Plays the refresh_start sound before turning the spinner off.
            activity?.let {
                SoundPoolPlayer.play(it, R.raw.refresh_start)
            }
            binding.transferFragmentSwipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * The arguments key is public so that callers can build the bundle that onCreateView reads,
     * while the search key is only used by this fragment's save and restore.
     */
    companion object {
        /**
         * Tag used to identify the fragment.
         */
        const val TAG = "TransferFragment"

        /**
         * The key used to store in a bundle the [TransferConversationInformation] of the conversation.
         */
        const val TRANSFER_CONVERSATION_INFORMATION_EXTRA =
            "TransferFragment_TRANSFER_CONVERSATION_INFORMATION_EXTRA"

        /**
         * The key used to store in a bundle the search.
         */
        private const val CURRENT_SEARCH_EXTRA = "TransferFragment_CURRENT_SEARCH_EXTRA"
    }
}
