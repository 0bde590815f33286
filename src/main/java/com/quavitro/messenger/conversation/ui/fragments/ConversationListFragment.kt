/*
 * Shows the conversation list in a RecyclerView and keeps it in step with events observed on the
 * event bus. onViewCreated builds the adapter and subscribes to ConversationListUpdate and
 * SaveInputMessage events, and onDestroyView detaches the adapter and drops those subscriptions.
 * updateModel only sends a RequestListUpdate event; the list itself changes only when a
 * ConversationListUpdate is observed. A full model change replaces the adapter's model, while
 * other update types refresh a single conversation row. The max-chats banner is recomputed from
 * the number of on-site conversations on every resume and on every model change.
 */
package com.quavitro.messenger.conversation.ui.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.ConversationListFragmentBinding
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.conversation.ui.adapters.ConversationListAdapter
import com.quavitro.messenger.conversation.ui.events.ActionsEvents
import com.quavitro.messenger.core.common.ui.activities.BaseActivity
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.conversation.services.events.ConversationListUpdate
import com.quavitro.messenger.core.conversation.services.events.ConversationUpdateType
import com.quavitro.messenger.core.conversation.services.models.ConversationType
import com.quavitro.messenger.core.conversation.ui.extensions.getConversation
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.preferences.getPreference
import com.quavitro.messenger.core.profile.services.extensions.maxChats
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.view.SimpleDividerItemDecoration
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import io.reactivex.disposables.CompositeDisposable

class ConversationListFragment: BaseFragment<ConversationListFragmentBinding>() {

    companion object {
        const val TAG = "ConversationListFragment"
    }

    override fun getViewBinding(): ConversationListFragmentBinding {
        return ConversationListFragmentBinding.inflate(layoutInflater)
    }

    private lateinit var adapter: ConversationListAdapter
    private val compositeDisposable = CompositeDisposable()
    private var visible: Boolean = false
    private var canReceiveOffSiteConversation = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Logger.log(Logger.Level.DEBUG, TAG, "onActivityCreated")

        // This is the same preference key that OffSiteConversationDialog sets to true. It is read
        // only here, so a change made while this view exists shows in the banner text only after
        // the view is created again.
        canReceiveOffSiteConversation = getPreference(getString(R.string.pref_key_off_site_conversations_have_been_received), false)

        adapter = ConversationListAdapter()
        binding.conversationListFragmentRecycler.apply {
            addItemDecoration(SimpleDividerItemDecoration(view.context, R.drawable.divider))
            setHasFixedSize(true)
            emptyView = binding.conversationListFragmentEmptyView.root

            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
            // The label is needed because inside apply a bare adapter would resolve to the
            // RecyclerView's own adapter property, not the fragment's field.
            adapter = this@ConversationListFragment.adapter

            // Adds and removes use the platform short animation time, while moves and content
            // changes use the longer one.
            itemAnimator = DefaultItemAnimator().apply {
                addDuration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                removeDuration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                moveDuration = resources.getInteger(android.R.integer.config_longAnimTime).toLong()
                changeDuration = resources.getInteger(android.R.integer.config_longAnimTime).toLong()
            }

            isNestedScrollingEnabled = false
        }

        // Both subscriptions go into compositeDisposable so that onDestroyView can stop them
        // together. Otherwise events could keep reaching a binding whose view is gone.
        compositeDisposable.add(observeEvent(ConversationListUpdate::class.java) { model ->
            onModelUpdate(model)
        })
        compositeDisposable.add(observeEvent(ActionsEvents.SaveInputMessage::class.java) { inputMessage ->
            saveInputMessage(inputMessage.conversationId, inputMessage.inputMessage)
        })
    }

    override fun onResume() {
        super.onResume()

        Logger.log(Logger.Level.DEBUG, TAG, "onResume")
        // The banner is recounted from the adapter's on-site count, so it matches what the adapter
        // holds when the screen comes back.
        binding.conversationListFragmentRecycler.checkSize()
        reloadMaxConversationState(adapter.getOnSiteConversationCount())
    }

    override fun onDestroyView() {
        Logger.log(Logger.Level.DEBUG, TAG, "onDestroyView")
        binding.conversationListFragmentRecycler.apply {
            // Setting the adapter to null detaches it from the recycler before the view is
            // destroyed. The fragment still keeps the adapter, and this way the adapter stops
            // pointing at the old view hierarchy.
            this.adapter = null
        }
        // clear rather than dispose leaves the container usable, so the next onViewCreated can add
        // new subscriptions to it.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    fun setVisible(visible: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "setVisible $visible")
        // The flag is only stored here.
        this.visible = visible
    }

    fun updateModel() {
        Logger.log(Logger.Level.DEBUG, TAG, "updateModel")
        sendEvent(ConversationEvents.RequestListUpdate())
    }

    private fun onModelUpdate(conversationModel: ConversationListUpdate) {
        Logger.log(Logger.Level.DEBUG, TAG, "onModelUpdate")

        // Only the update types listed below do anything; every other type falls into the empty
        // else branch and is ignored.
        when (val type = conversationModel.type) {
            is ConversationUpdateType.ModelChanged, is ConversationUpdateType.NewMessageAdded -> {
                adapter.model = conversationModel.model
                // Resize the width based on the number of conversation
                activity?.let {
                    if ((it as BaseActivity).isTablet) {
                        val params = binding.conversationListFragmentContainer.layoutParams as RelativeLayout.LayoutParams
                        // On tablets, a list with at least one row gets the fixed chatlist_width.
                        // An empty list fills the parent instead.
                        params.width = if (adapter.itemCount > 0) resources.getDimensionPixelSize(R.dimen.chatlist_width) else ViewGroup.LayoutParams.MATCH_PARENT

                    }
                }

                // Reload the max chat view based on the number of chat
                val count: Int = conversationModel.model.uiConversations.filter { uiConversation -> uiConversation.type is ConversationType.OnSite }.size
                // The count comes from the new model and includes only OnSite conversations. For
                // example, 4 conversations of which 3 are OnSite give a count of 3.
                reloadMaxConversationState(count)
            }
            is ConversationUpdateType.ConversationLogoChanged -> {
                // The row is refreshed only if the conversation is found and has a logo URL;
                // otherwise this update does nothing.
                val conversation = conversationModel.model.getConversation(type.updatedConversationId)
                conversation?.let {
                    conversation.campaignLogoUrl?.let {
                        // Refresh the UI for the conversation
                        adapter.notifyConversationChanged(conversation)
                    }
                }
            }
            is ConversationUpdateType.ScreenshotChanged -> {
                val conversation = conversationModel.model.getConversation(type.updatedConversationId)
                conversation?.let {
                    // Refresh the screenshot view for the conversation
                    adapter.screenshotChanged(type.updatedConversationId, conversation.screenshot)
                }
            }
            is ConversationUpdateType.CannedAnswersChanged -> {
                val conversation = conversationModel.model.getConversation(type.updatedConversationId)
                conversation?.let {
                    // Canned answers are forwarded only when the conversation exists and its list
                    // is non-null.
                    conversation.cannedAnswers?.let {
                        adapter.cannedAnswersChanged(type.updatedConversationId, it)
                    }
                }
            }
            is ConversationUpdateType.VisitorPresenceChanged -> {
                // Presence changes redraw the whole row for the conversation; if its id is not
                // found, nothing happens.
                val conversation = conversationModel.model.getConversation(type.updatedConversationId)
                conversation?.let {
                    // Refresh the UI for the conversation
                    adapter.notifyConversationChanged(conversation)
                }
            }
            is ConversationUpdateType.VideoCallStateChanged -> {
                // Call state changes also redraw the whole row, and are likewise skipped for an
                // unknown id.
                val conversation = conversationModel.model.getConversation(type.updatedConversationId)
                conversation?.let {
                    // Refresh the UI for the conversation
                    adapter.notifyConversationChanged(conversation)
                }
            }
            else -> {}
        }
    }

    private fun reloadMaxConversationState(count: Int) {
        Logger.log(Logger.Level.DEBUG, TAG, "reloadMaxConversationState count:$count")
        val maxChats = binding.conversationListFragmentMaxChatsText

        // The banner shows once the limit is reached. With maxChats 5, a count of 5 shows it and a
        // count of 4 hides it. If off-site conversations are enabled, a footer line is added to
        // the banner text.
        if (count >= Profile.getInstance().maxChats) {
            maxChats.visible()
            maxChats.text = if (canReceiveOffSiteConversation) "${getString(R.string.chatlist_max_chats)} \n ${getString(R.string.off_site_conversation_max_chat_footer_message)}" else getString(R.string.chatlist_max_chats)
        } else {
            maxChats.gone()
        }
    }

    private fun saveInputMessage(conversationId: String, inputMessage: String) {
        // Saved text is stored per conversation id in the adapter, not in the fragment.
        adapter.saveInputMessage(conversationId, inputMessage)
    }
}
