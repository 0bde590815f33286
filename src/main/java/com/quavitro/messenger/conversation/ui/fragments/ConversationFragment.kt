/*
 * Displays and drives a single conversation: the message list, the compose zone with attachments,
 * canned answers and translation, and a header that is either a mirroring panel or an explanation
 * component, chosen by conversation type. onCreateView reads the UIConversation from the
 * arguments, and onActivityCreated then builds the adapter, wires the views and subscribes to
 * event-bus events in compositeDisposable. Model updates flow from ConversationListUpdate through
 * onModelUpdate into refreshAdapter on the main thread, and user actions leave the fragment as
 * events sent with sendEvent. The keyboard, bottom-button and isDestroyed flags are shared across
 * these callbacks. onDestroyView undoes the subscriptions, the layout listener and the coroutines
 * in a fixed order.
 */
package com.quavitro.messenger.conversation.ui.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.canned_answers.services.events.CannedAnswerClicked
import com.quavitro.messenger.canned_answers.services.events.CannedAnswerUpdated
import com.quavitro.messenger.canned_answers.ui.activities.AddEditCannedAnswerActivity
import com.quavitro.messenger.canned_answers.ui.components.CannedAnswersComponent
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.ConversationFragmentBinding
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.conversation.services.conversation.events.VisitorEvents
import com.quavitro.messenger.conversation.services.conversation.trackers.ExplanationComponentConsulted
import com.quavitro.messenger.conversation.services.tags.ConversationTagsService
import com.quavitro.messenger.conversation.services.translation.trackers.OperatorMessageTranslated
import com.quavitro.messenger.conversation.ui.adapters.ConversationAdapter
import com.quavitro.messenger.conversation.ui.components.OffSiteConversationExplanationComponent
import com.quavitro.messenger.conversation.ui.events.ActionsEvents
import com.quavitro.messenger.conversation.ui.events.ConversationCameraEvent
import com.quavitro.messenger.conversation.ui.events.ConversationPickerEvent
import com.quavitro.messenger.conversation.ui.mirroring.events.MirroringViewEvents
import com.quavitro.messenger.conversation.ui.tags.activities.CloseConversationActivity
import com.quavitro.messenger.conversation.ui.tags.models.CloseConversationInformation
import com.quavitro.messenger.conversation.ui.tags.presenters.CloseConversationSettingsContract
import com.quavitro.messenger.conversation.ui.tags.presenters.CloseConversationSettingsPresenter
import com.quavitro.messenger.conversation.ui.translation.activity.TranslationSettingsActivity
import com.quavitro.messenger.conversation.ui.translation.fragments.TranslationBottomSheetDialogFragment
import com.quavitro.messenger.conversation.ui.translation.viewmodels.TranslationViewModel
import com.quavitro.messenger.core.common.ui.activities.BaseActivity
import com.quavitro.messenger.core.common.ui.activities.UploadFile
import com.quavitro.messenger.core.common.ui.events.ScrollEvent
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.common.ui.viewmodels.EventObserver
import com.quavitro.messenger.core.components.media.events.MediaEvents
import com.quavitro.messenger.core.conversation.services.events.ConversationClose
import com.quavitro.messenger.core.conversation.services.events.ConversationListUpdate
import com.quavitro.messenger.core.conversation.services.events.ConversationUpdateType
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import com.quavitro.messenger.core.conversation.services.models.ConversationType
import com.quavitro.messenger.core.conversation.services.models.LanguageSettings
import com.quavitro.messenger.core.conversation.services.models.Translation
import com.quavitro.messenger.core.conversation.ui.extensions.getConversation
import com.quavitro.messenger.core.conversation.ui.models.UIConversation
import com.quavitro.messenger.core.conversation.ui.models.UIMessageType
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatOperatorMessageViewHolder
import com.quavitro.messenger.core.conversation.ui.viewholders.ChatVisitorMessageViewHolder
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger.Level.DEBUG
import com.quavitro.messenger.core.logging.Logger.log
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.network.NetworkManager
import com.quavitro.messenger.core.utils.network.event.NetworkUpdateEvent
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.isGone
import com.quavitro.messenger.core.utils.view.isVisible
import com.quavitro.messenger.core.utils.view.viewUrl
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.core.utils.view.getScreenDisplayMetrics
import com.quavitro.messenger.core.utils.view.getViewPosition

import dagger.hilt.android.AndroidEntryPoint

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 * Hilt generates Hilt_ConversationFragment on top of BaseFragment, and this class extends it. The
 * fragment also acts as the canned-answers callback and as the view of the close-conversation
 * contract, so the presenter answers through showCloseConfirmationDialog, showTagsView and
 * showBlockVisitorConfirmationDialog.
 */
@AndroidEntryPoint(BaseFragment::class)
class ConversationFragment : Hilt_ConversationFragment<ConversationFragmentBinding>(),
        CannedAnswersComponent.CannedAnswerControllerCallback, CloseConversationSettingsContract.View {

    /**
     * Holds every event-bus subscription, including those added later by initMirroringView.
     * onDestroyView only clears it, so the same container can collect new subscriptions when a new
     * view is created.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Created together with the fragment, with this fragment as its view. It is released in
     * onDestroyView.
     */
    private val conversationTagSettingsPresenter: CloseConversationSettingsPresenter =
        CloseConversationSettingsPresenter(ConversationTagsService(), this)
    /**
     * Assigned in onActivityCreated, and only when a context is available. Its uiConversation
     * supplies the conversation id used for most outgoing events and for the filter in
     * onModelUpdate.
     */
    private lateinit var conversationAdapter: ConversationAdapter
    /**
     * Read from the arguments in onCreateView. reload and ScreenshotChanged updates replace it,
     * and language settings chosen in the settings activity are written into it.
     */
    private lateinit var uiConversation : UIConversation
    /**
     * Set in onDestroyView and reset in onCreateView. Coroutines launched in GlobalScope check it
     * before touching the binding, because they are not cancelled with the view.
     */
    private var isDestroyed = false
    /**
     * True while the last list item is off screen; it is recomputed on every scroll.
     * refreshAdapter uses it to decide whether a new message raises the badge.
     */
    private var bottomButtonIsVisible = false
    /**
     * Stays true for the length of the fade-out, so further scroll callbacks do not start another
     * hide while one is in progress.
     */
    private var bottomButtonAnimationIsRunning = false
    /**
     * Records that the keyboard was open when a header component opened, so that closing the
     * component can bring the keyboard back.
     */
    private var keyboardWasShown = false
    /**
     * Kept current by the global layout listener from the IME window insets.
     */
    private var keyboardShown = false
    /**
     * Last known emptiness of the trimmed compose text. The translate button is shown or hidden
     * only when this value flips.
     */
    private var hadText = false
    /**
     * Main-thread scope with its own Job. onDestroyView cancels only its children, so the scope
     * stays usable if the view is recreated.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)
    /**
     * Keeps the most recent upload-error snackbar; it is null when no view was available.
     */
    private var errorSnackBar: Snackbar? = null
    /**
     * Kept so that onDestroyView can remove the same listener from the content view it was added
     * to.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Scoped to the host activity, so it outlives this fragment's view. Translation results and
     * errors come back through its LiveData.
     */
    private val viewModel: TranslationViewModel by activityViewModels()
    /**
     * Pending translation attached to the next sent message. It is set when a default-language
     * translation is requested and cleared after sending.
     */
    private var translation: Translation? = null
    /**
     * Assigned in onActivityCreated, either as a fresh instance or restored from saved state.
     * onSaveInstanceState reads it, so it must be set before state is saved.
     */
    private lateinit var translationBottomSheetDialogFragment: TranslationBottomSheetDialogFragment

    /**
     * Inflates the binding without a parent, using the fragment's own layoutInflater.
     */
    override fun getViewBinding(): ConversationFragmentBinding {
        return ConversationFragmentBinding.inflate(layoutInflater)
    }

    /**
     * Reads the conversation before the base class builds the view. A bundle without the
     * parcelable throws at once. With no arguments bundle at all, the lateinit field stays unset
     * and the first read in onActivityCreated fails instead.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        log(DEBUG, TAG, "onCreateView")
        // The same instance can receive a new view after onDestroyView, so the flag is cleared
        // here.
        isDestroyed = false

        // returns view with bound data from arguments
        arguments?.let {
            this.uiConversation = it.getParcelable(UI_CONVERSATION_EXTRA)
                    ?: throw NullPointerException("The conversation is null")
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * putFragment only accepts a fragment that is currently in the manager, which is why the sheet
     * is saved only while it is added. The key must match the one read in
     * reloadTranslationBottomSheetDialogFragment.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (translationBottomSheetDialogFragment.isAdded) {
            activity?.supportFragmentManager?.let { supportFragmentManager ->
                supportFragmentManager.putFragment(outState, "TranslationBottomSheetDialogFragment", translationBottomSheetDialogFragment)
            }
        }
        super.onSaveInstanceState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        log(DEBUG, TAG, "onActivityCreated")

        // After recreation, the saved sheet is looked up by key and gets fresh arguments and
        // listeners. Otherwise a new, empty sheet is prepared for showTranslationBottomSheet.
        translationBottomSheetDialogFragment =
            if (savedInstanceState == null) TranslationBottomSheetDialogFragment()
            else reloadTranslationBottomSheetDialogFragment(savedInstanceState)

        // The adapter receives the usable width, which on tablets is reduced by the chat list,
        // together with the conversation. The list is wired only when this branch runs.
        context?.let {
            conversationAdapter = ConversationAdapter(it, getScreenWidth(it, activity), uiConversation)
            initRecyclerView(it)
        }

        // Registered against viewLifecycleOwner, so these observers stop with the view and need no
        // manual removal.
        initTranslationLiveData()

        binding.scrollBottomButton.setOnClickListener { scrollToLastPosition(smooth = true) }
        binding.composeLayout.sendButton.setOnClickListener { sendMessage() }
        // The component gets the initial list here. Later lists arrive through
        // cannedAnswersUpdated in refreshAdapter.
        binding.chatComposeCannedAnswersComponent.cannedAnswers = uiConversation.cannedAnswers
        binding.chatComposeCannedAnswersComponent.cannedAnswerControllerCallback = this
        // Runs after every edit, including programmatic setText from drafts, canned answers,
        // translations and sendMessage clearing the field. This keeps the translate button and the
        // canned-answer suggestions in sync.
        binding.composeLayout.composeEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                reloadComposeZoneState()
            }
        })

        // Both calls read the type and header data of the conversation taken from the arguments.
        loadKeyboardFeature(uiConversation.type)
        reloadHeaderView(uiConversation)

        // Publishes a visitor request carrying this conversation's id.
        sendEvent(VisitorEvents.Request(conversationAdapter.uiConversation.id))

        //set composeText if inputMessage is not empty
        if (!uiConversation.inputMessage.isNullOrEmpty()) {
            binding.composeLayout.composeEdit.setText(uiConversation.inputMessage)
        }

        // Every subscription goes into compositeDisposable, so onDestroyView drops them together.
        // Scroll distances feed the keyboard-hiding check, and network status enables or disables
        // the send button.
        compositeDisposable.add(observeEvent(ScrollEvent::class.java) { event ->
            onScrolled(event.distance)
        })
        compositeDisposable.add(observeEvent(NetworkUpdateEvent::class.java) { event ->
            onNetworkUpdate(event.status)
        })
        // Model updates for any conversation arrive here. onModelUpdate filters them down to this
        // conversation.
        compositeDisposable.add(observeEvent(ConversationListUpdate::class.java) { event ->
            onModelUpdate(event)
        })
        compositeDisposable.add(observeEvent(MediaEvents.Scroll::class.java) { event ->
            callMediaScroll(event)
        })
        // A failed upload shows a snackbar whose retry action resends the same file.
        compositeDisposable.add(observeEvent(ConversationEvents.UploadFailedEvent::class.java) { event ->
            uploadError(event.conversationId, event.uploadFile)
        })
        binding.composeLayout.fileButton.setOnClickListener { requestUpload(true) }
        binding.composeLayout.imageButton.setOnClickListener { requestUpload(false) }
        binding.composeLayout.translateButton.setOnClickListener { showTranslationBottomSheet() }
        // Long clicks in the view holders arrive as bus events and open the matching popup menu.
        compositeDisposable.add(observeEvent(ChatOperatorMessageViewHolder.ChatOperatorMessageLongClickEvent::class.java) { event ->
            showChatOperatorMessageMenu(event.view, event.message, event.isTranslatedMessage)
        })
        compositeDisposable.add(observeEvent(ChatVisitorMessageViewHolder.ChatVisitorMessageLongClickEvent::class.java) { event ->
            showChatVisitorMessageMenu(event.view, event.messageId, event.message)
        })

        // A failed close shows a snackbar that stays until the user taps retry, which calls
        // closeConversation again.
        compositeDisposable.add(observeEvent(ConversationEvents.CloseFailedEvent::class.java) {
            showCloseConversationError()
        })

        // A successful block moves straight on to closing the conversation through the presenter.
        compositeDisposable.add(observeEvent(ConversationEvents.BlockVisitorSucceededEvent::class.java) {
            closeConversation()
        })

        compositeDisposable.add(observeEvent(ConversationEvents.BlockVisitorFailedEvent::class.java) {
            showBlockVisitorError()
        })
    }

    /**
     * stackFromEnd makes short conversations sit at the bottom next to the compose zone. Removing
     * the item animator stops notifyAll refreshes from animating every row. The scroll listener
     * shows or hides the scroll-to-bottom button.
     */
    private fun initRecyclerView(context: Context) {
        binding.conversationFragmentMessageList.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
            itemAnimator = null
            adapter = conversationAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    with(binding.scrollBottomButtonLayout) {

                        // Example with 20 items: last visible position 19 hides a visible button
                        // and clears its badge unless a fade-out is already running. Position 15
                        // fades the button in if it is gone.
                        val lastItemVisible = isLastItemVisible()
                        if (lastItemVisible) {
                            if (isVisible() && !bottomButtonAnimationIsRunning) {
                                resetBottomButtonBadge()
                                setBottomButtonVisibility(visible = false)
                            }
                        } else if (isGone()) {
                            setBottomButtonVisibility(visible = true)
                        }
                        // Updated on every scroll, whether or not an animation started, so the
                        // badge logic follows the real position.
                        bottomButtonIsVisible = !lastItemVisible
                    }
                }
            })
        }
    }

    /**
     * Compares the last visible position with the final index. For an empty list,
     * findLastVisibleItemPosition returns NO_POSITION (-1), itemCount - 1 is also -1, and the
     * result is true.
     */
    private fun isLastItemVisible(): Boolean {
        val lastVisibleItemPosition =
            (binding.conversationFragmentMessageList.layoutManager as LinearLayoutManager)
                .findLastVisibleItemPosition()
        return lastVisibleItemPosition >= conversationAdapter.itemCount - 1
    }

    /**
     * On tablets the chat list occupies part of the screen, so its width is subtracted. For
     * example, a 1920 px screen with a 600 px chat list gives 1320 px. The host must be a
     * BaseActivity or null; otherwise the cast throws.
     */
    private fun getScreenWidth(context: Context, activity: FragmentActivity?): Int {
        val screenWidth = context.getScreenDisplayMetrics().widthPixels
        return if ((activity as BaseActivity?)?.isTablet == true) {
            screenWidth - context.resources.getDimensionPixelSize(R.dimen.chatlist_width)
        } else {
            screenWidth
        }
    }

    /**
     * Registers a global layout listener on the activity's content view. Any layout pass,
     * including one caused by the keyboard opening or closing, recomputes keyboardShown.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        log(DEBUG, TAG, "onViewCreated")

        activity?.let {
            val window = it.window
            val rootView = window.decorView.findViewById<View>(android.R.id.content)
            // keeps track of the soft keyboard visibility
            val listener = ViewTreeObserver.OnGlobalLayoutListener {
                // Missing root insets count as keyboard hidden, because the comparison with true
                // fails on null.
                keyboardShown = ViewCompat.getRootWindowInsets(window.decorView)
                    ?.isVisible(WindowInsetsCompat.Type.ime()) == true
            }
            globalLayoutListener = listener
            rootView.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
    }

    /**
     * Results are told apart by request code, and only RESULT_OK is handled. A cancelled activity
     * changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        log(DEBUG, TAG, "onActivityResult")

        when {
            requestCode == ADD_CANNED_ANSWER_REQUEST_CODE && resultCode == Activity.RESULT_OK -> {
                // The update event is sent only when the activity returned a canned answer, so a
                // result without that extra is ignored.
                if (data?.getParcelableExtra<CannedAnswer>("AddEditCannedAnswerActivity_ADDED_OR_EDITED_CANNED_ANSWER_RESULT_EXTRA") != null) {
                    sendEvent(CannedAnswerUpdated())
                }
            }
            requestCode == LANGUAGE_SETTINGS_REQUEST_CODE && resultCode == Activity.RESULT_OK -> {
                data?.let {
                    val languageSettings =
                        data.getParcelableExtra<LanguageSettings>("TranslationSettingsActivity_LANGUAGE_SETTINGS_RESULT_EXTRA")
                    languageSettings?.let {
                        // The settings are written into the shared conversation object, so later
                        // menus and bottom-sheet bundles use the new languages. They are also
                        // broadcast and, if the sheet is open, passed to it directly.
                        uiConversation.languageSettings = languageSettings
                        sendEvent(
                            ConversationEvents.LanguageSettingsUpdated(
                                uiConversation.id,uiConversation.type,
                                languageSettings
                            )
                        )
                        if (translationBottomSheetDialogFragment.isAdded) {
                            translationBottomSheetDialogFragment.setLanguagesSettings(languageSettings)
                        }
                    }
                }
            }
        }
    }

    /**
     * isDestroyed is set first so that pending GlobalScope coroutines skip their work. The trimmed
     * draft is saved while the binding still exists. Then subscriptions are dropped, the adapter
     * is detached from the RecyclerView, and the mirroring view is destroyed. The layout listener
     * is removed from the same content view it was added to, and the scope's children are
     * cancelled. super runs last because every earlier step still needs the binding.
     */
    override fun onDestroyView() {
        isDestroyed = true
        sendEvent(ActionsEvents.SaveInputMessage(uiConversation.id,getComposeText()))
        conversationTagSettingsPresenter.release()
        compositeDisposable.clear()
        binding.conversationFragmentMessageList.adapter = null
        binding.conversationFragmentMirroringView.destroy()
        globalLayoutListener?.let { listener ->
            activity?.window?.decorView?.findViewById<View>(android.R.id.content)
                ?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        }
        globalLayoutListener = null
        scope.coroutineContext.cancelChildren()
        super.onDestroyView()
    }

    /**
     * An update aimed at a different conversation id is dropped. A null updatedConversationId
     * means the update applies to all conversations and is processed. If the model holds no
     * conversation with this id, nothing happens.
     */
    private fun onModelUpdate(event: ConversationListUpdate) {
        log(DEBUG, TAG, "onModelUpdate " + event.type.toString())

        val conversationId = conversationAdapter.uiConversation.id
        if (event.type.updatedConversationId != null && event.type.updatedConversationId != conversationId) return

        val conversation = event.model.getConversation(conversationId)
        if (conversation != null) {
            refreshAdapter(event.type, conversation)
        }
    }

    /**
     * Launching on Dispatchers.Main posts the work to the main thread's queue, so it runs after
     * the current call returns, even on the main thread. The last completely visible position and
     * the item count are captured before any notify call, so the auto-scroll decision at the end
     * reflects the state before the update.
     */
    private fun refreshAdapter(type: ConversationUpdateType, conversation: UIConversation) {
        log(DEBUG, TAG, "refreshAdapter")

        GlobalScope.launch(Dispatchers.Main) {
            if (!isDestroyed) {
                val lastPosition = (binding.conversationFragmentMessageList.layoutManager as LinearLayoutManager?)?.findLastCompletelyVisibleItemPosition()
                val previousItemCount = conversationAdapter.itemCount

                when(type) {
                    is ConversationUpdateType.NewMessageAdded -> {
                        if (bottomButtonIsVisible) {
                            increaseBottomButtonBadge()
                        }

                        conversationAdapter.notifyAll(conversation)
                    }
                    is ConversationUpdateType.PastMessagesAdded -> {
                        // The position is read before the older messages are inserted, and
                        // afterwards the list jumps forward by the number added to keep the same
                        // messages on screen. For example, last visible 9 plus 20 prepended
                        // messages gives a scroll to 29.
                        val firstVisiblePosition = (binding.conversationFragmentMessageList.layoutManager as LinearLayoutManager?)?.findLastVisibleItemPosition() ?: 0
                        conversationAdapter.notifyAll(conversation)
                        binding.conversationFragmentMessageList.scrollToPosition(firstVisiblePosition + type.pastMessagesAddedCount)
                    }
                    is ConversationUpdateType.VisitorPreviewChanged -> conversationAdapter.notifyVisitorPreviewChanged(conversation)
                    is ConversationUpdateType.ScreenshotChanged -> {
                        // Only the stored conversation and the mirroring panel change; the list is
                        // not refreshed for a screenshot.
                        uiConversation = conversation
                        reloadMirroringView(conversation)
                    }
                    is ConversationUpdateType.ModelChanged -> {
                        // The canned-answers component is updated only for a non-null, non-empty
                        // list, so such a model change never empties the suggestions.
                        conversationAdapter.notifyAll(conversation)
                        conversation.cannedAnswers?.let { cannedAnswers ->
                            if (cannedAnswers.isNotEmpty()) {
                                binding.chatComposeCannedAnswersComponent.cannedAnswersUpdated(cannedAnswers)
                            }
                        }
                    }
                    is ConversationUpdateType.ConversationLogoChanged -> {
                        if (type.updatedConversationId == conversation.id) {
                            conversationAdapter.notifyAll(conversation)
                        } else {
                            conversationAdapter.notifyAll(conversation)
                        }
                    }
                    is ConversationUpdateType.CannedAnswersChanged -> {
                        // onModelUpdate has already dropped updates carrying another id, so when
                        // the looked-up conversation has the adapter's id, the else branch here
                        // mostly runs for updates that carry no id.
                        if (type.updatedConversationId == conversation.id) {
                            binding.chatComposeCannedAnswersComponent.cannedAnswersUpdated(conversation.cannedAnswers)
                        } else {
                            conversationAdapter.notifyAll(conversation)
                        }
                    }
                    is ConversationUpdateType.VisitorPresenceChanged -> {
                        // The list is refreshed only when the presence change adds a system
                        // message. The header is reloaded in every matching case.
                        if (type.updatedConversationId == conversation.id) {
                            if (type.withSystemMessage) {
                                conversationAdapter.notifyAll(conversation)
                            }
                            reloadHeaderView(conversation)
                        } else {
                            conversationAdapter.notifyAll(conversation)
                        }
                    }
                    else -> conversationAdapter.notifyAll(conversation)
                }

                // && binds tighter than ||. The list follows new content when the last item was
                // fully visible before the update, or always for MessageUpdated. Example: with 30
                // items and position 29 fully visible, a new message scrolls to index 30. If
                // position 20 was the last fully visible one, the list stays put and the badge
                // rises instead.
                if (lastPosition != null && lastPosition == previousItemCount - 1 ||
                    type is ConversationUpdateType.MessageUpdated) {
                    scrollToLastPosition()
                }
            }
        }
    }

    /**
     * The smooth variant serves the scroll-to-bottom button. Model updates and reload jump
     * instantly.
     */
    private fun scrollToLastPosition(smooth: Boolean = false) {
        if (smooth) {
            binding.conversationFragmentMessageList.smoothScrollToPosition(conversationAdapter.itemCount - 1)
        } else {
            binding.conversationFragmentMessageList.scrollToPosition(conversationAdapter.itemCount - 1)
        }
    }

    /**
     * Public entry point to show another conversation in this fragment. The field must be assigned
     * first, because reloadHeaderView branches on this.uiConversation. The refresh and the scroll
     * are both posted to the main queue in order, so the scroll runs after the adapter holds the
     * new data.
     */
    fun reload(uiConversation: UIConversation) {
        log(DEBUG, TAG, "reload")
        this.uiConversation = uiConversation
        reloadHeaderView(uiConversation)
        loadKeyboardFeature(uiConversation.type)
        refreshAdapter(ConversationUpdateType.ModelChanged(uiConversation.id),uiConversation)
        GlobalScope.launch(Dispatchers.Main) {
            if (!isDestroyed) scrollToLastPosition()
        }
    }

    /**
     * show is called before the click listener is set; this still works because clicks can only
     * arrive later. Returning true marks an item as handled.
     */
    private fun showChatOperatorMessageMenu(view: View, message: String, isTranslatedMessage: Boolean) {
        PopupMenu(view.context, view).apply {
            menuInflater.inflate(R.menu.chat_operator_item_menu, menu)
            if (isTranslatedMessage) {
                // Creating a canned answer is not offered for a translated message.
                menu.findItem(R.id.chat_operator_item_menu_create_canned_answer).isVisible = false
            }
            show()
            setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.chat_operator_item_menu_copy -> {
                        addToClipboard(view.context, CANNED_ANSWER_TO_COPY_TITLE, message)
                        true
                    }
                    R.id.chat_operator_item_menu_create_canned_answer -> {
                        openAddCannedAnswer(view.context, message)
                        true
                    }
                    R.id.chat_operator_item_menu_translation_settings -> {
                        openTranslationSettingsActivity(uiConversation.languageSettings)
                        true
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * The translation item title lists the target language first and the source second, for
     * example "French → English". Choosing it asks the view model to translate this message. The
     * result returns through messageToUpdateLiveData.
     */
    private fun showChatVisitorMessageMenu(view: View, messageId: String, message: String) {
        val languageSettings = uiConversation.languageSettings
        PopupMenu(view.context, view).apply {
            menuInflater.inflate(R.menu.chat_visitor_item_menu, menu)
            menu.findItem(R.id.chat_visitor_item_menu_translation).title = String.format("%s → %s", languageSettings.targetLanguage.displayValue, languageSettings.sourceLanguage.displayValue)
            show()
            setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.chat_visitor_item_menu_translation -> {
                        viewModel.getVisitorTranslation(languageSettings, messageId, message)
                        true
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * Places the text on the system clipboard as a plain-text clip under the given label.
     */
    internal fun addToClipboard(context: Context, label: String, text: String) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText(label, text))
    }

    /**
     * Passes the existing canned answers and the message to prefill. The result returns to
     * onActivityResult under ADD_CANNED_ANSWER_REQUEST_CODE.
     */
    private fun openAddCannedAnswer(context: Context, message: String) {
        Intent(context, AddEditCannedAnswerActivity::class.java).also { intent ->
            intent.putExtra("AddEditCannedAnswerActivity_CANNED_ANSWERS_EXTRA", uiConversation.cannedAnswers)
            intent.putExtra("AddEditCannedAnswerActivity_CANNED_ANSWER_MESSAGE_TO_PRE_FILL", message)
            startActivityForResult(intent, ADD_CANNED_ANSWER_REQUEST_CODE)
        }
    }

    /**
     * The translate button depends on the trimmed text, so whitespace-only input counts as empty.
     * It is toggled only when emptiness changes, through the main-thread scope. The canned-answers
     * component receives the raw, untrimmed text on every edit.
     */
    private fun reloadComposeZoneState() {
        val hasText = getComposeText().isNotEmpty()

        if (hasText != hadText) {
            scope.launch {
                hadText = hasText
                if (hasText) {
                    binding.composeLayout.translateButton.visible()
                } else {
                    binding.composeLayout.translateButton.gone()
                }
            }
        }

        binding.chatComposeCannedAnswersComponent.postUpdate(binding.composeLayout.composeEdit.text)
    }

    /**
     * Attachment buttons and their group exist only for on-site conversations. Every other type
     * hides all three.
     */
    private fun loadKeyboardFeature(conversationType: ConversationType) {
        if (conversationType is ConversationType.OnSite) {
            binding.composeLayout.imageButton.visible()
            binding.composeLayout.fileButton.visible()
            binding.composeLayout.actionButtonsGroup.visible()
        } else {
            binding.composeLayout.actionButtonsGroup.gone()
            binding.composeLayout.imageButton.gone()
            binding.composeLayout.fileButton.gone()
        }
    }

    /**
     * Whitespace-only input is ignored. The trimmed text is sent together with any pending
     * translation, and then the field and the pending translation are cleared. Clearing the field
     * also runs the TextWatcher, which hides the translate button.
     */
    private fun sendMessage() {
        log(DEBUG, TAG, "sendMessage")
        val composeEdit = binding.composeLayout.composeEdit
        if (composeEdit.text.trim().isNotEmpty()) {
            sendEvent(ConversationEvents.SendMessage(conversationAdapter.uiConversation.id,conversationAdapter.uiConversation.type,composeEdit.text.trim().toString(),translation))
            binding.chatComposeCannedAnswersComponent.messageSent()

            composeEdit.text = null
            translation = null
        }
    }

    /**
     * The file button goes straight to the picker. The image button first asks whether to use the
     * camera or the gallery, and the gallery choice sends the picker event with isFile set to
     * false.
     */
    private fun requestUpload(isFile: Boolean) {
        log(DEBUG, TAG, "requestUpload")

        if (isFile) {
            sendEvent(ConversationPickerEvent(conversationAdapter.uiConversation.id, isFile))
        } else {
            AlertDialog.Builder(activity)
                    .setMessage(getString(R.string.upload_popup_title))
                    .setPositiveButton(getString(R.string.upload_popup_camera)) { _, _ ->
                        sendEvent(ConversationCameraEvent(conversationAdapter.uiConversation.id))
                    }
                    .setNegativeButton(getString(R.string.upload_popup_gallery)) { _, _ ->
                        sendEvent(ConversationPickerEvent(conversationAdapter.uiConversation.id, isFile))
                    }
                    .show()
        }
    }

    /**
     * The retry action resends the same UploadFile for the same conversation id. Five lines give
     * long error text room to wrap. Without a view no snackbar is made, and errorSnackBar becomes
     * null.
     */
    private fun uploadError(conversationId: String, uploadFile: UploadFile) {
        log(DEBUG, TAG, "uploadError")

        errorSnackBar = view?.let { view ->
            val snackbar = Snackbar.make(view, resources.getString(R.string.global_request_failed_short_error), Snackbar.LENGTH_LONG)
            snackbar.action(resources.getString(R.string.global_action_retry)) {
                uploadFile(conversationId, uploadFile)
            }
            snackbar.view.setBackgroundColor(ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.mountain_mist))
            (snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView).maxLines = 5
            snackbar.show()
            snackbar
        }
    }

    /**
     * Publishes the upload request. The retry action of uploadError uses the same path.
     */
    fun uploadFile(conversationId: String, uploadFile: UploadFile) {
        sendEvent(ConversationEvents.UploadRequestedEvent(conversationId, uploadFile))
    }

    /**
     * Used for the draft saved in onDestroyView and for the text handed to the translation sheet.
     */
    private fun getComposeText() = binding.composeLayout.composeEdit.text.toString().trim()

    private fun onNetworkUpdate(status: NetworkManager.Status) {
        log(DEBUG, TAG, "onNetworkUpdate")
        // Only the CONNECTED status enables sending; every other status disables the button.
        binding.composeLayout.sendButton.isEnabled = (status == NetworkManager.Status.CONNECTED)
    }

    /**
     * Acts only on positive distances while the keyboard is open. The scroll distance is compared
     * with the gap between index 1 of the list's position array and index 1 of the compose
     * field's. Example: list at 200 and compose field at 1400 give a gap of 1200, so a distance of
     * 1300 hides the keyboard.
     */
    private fun onScrolled(distance: Int) {
        if (keyboardShown && distance > 0) {
            val composezoneLocation = binding.composeLayout.composeEdit.getViewPosition(true)
            val messageListLocation = binding.conversationFragmentMessageList.getViewPosition(true)
            if (distance > composezoneLocation[1] - messageListLocation[1]) {
                setKeyboardVisible(false)
            }
        }
    }

    /**
     * Ignores scrolls requested from screens other than the chat. The list scrolls by delta over
     * 100 ms. The clicked event is forwarded after 300 ms, once that scroll has finished.
     */
    private fun callMediaScroll(event: MediaEvents.Scroll) {
        if (event.fromScreen != MediaEvents.Scroll.FromScreen.CHAT) return

        log(DEBUG, TAG, "callMediaScroll")
        binding.conversationFragmentMessageList.smoothScrollBy(0, event.delta, null, 100)
        event.clickedEvent?.let { clickedEvent ->
            Handler(Looper.getMainLooper()).postDelayed({ sendEvent(clickedEvent) }, 300)
        }
    }

    /**
     * The field is focused before showSoftInput, because the input method attaches to the focused
     * view. Hiding only needs the field's window token. Without a context or service nothing
     * happens.
     */
    private fun setKeyboardVisible(visible: Boolean) {
        log(DEBUG, TAG, "setKeyboardVisible $visible")
        val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.let { inputManager ->
            val composeEdit = binding.composeLayout.composeEdit
            if (visible) {
                composeEdit.requestFocus()
                inputManager.showSoftInput(composeEdit, 0)
            } else {
                inputManager.hideSoftInputFromWindow(composeEdit.windowToken, 0)
            }
        }
    }

    /**
     * The branch follows the stored conversation's type while the content comes from the argument,
     * which is why reload assigns the field first. On-site conversations use the mirroring panel,
     * started once and reloaded afterwards. Any other type is cast to OffSite to show the
     * explanation component.
     */
    private fun reloadHeaderView(uiConversation: UIConversation) {
        if (this.uiConversation.type is ConversationType.OnSite) {
            binding.conversationFragmentOffSiteConversationExplanationComponent.gone()
            if (binding.conversationFragmentMirroringView.isStarted) {
                reloadMirroringView(uiConversation)
            } else {
                initMirroringView(uiConversation)
            }
        } else {
            binding.conversationFragmentMirroringView.gone()
            loadOffSiteConversationExplanationComponent((uiConversation.type as ConversationType.OffSite).appName)
        }
    }

    /**
     * A negative top margin equal to the link height plus the divider hides the panel above the
     * list. animateMirroringView then slides it down by the same amount. For example, 48 px plus 1
     * px gives a margin of -49 and a slide of 49. The panel's bus events are subscribed here, and
     * nothing is loaded or animated without a screenshot.
     */
    private fun initMirroringView(uiConversation: UIConversation) {
        log(DEBUG, TAG, "initMirroringView")
        val linkHeight = resources.getDimensionPixelSize(R.dimen.mirroring_link_height) + resources.getDimensionPixelSize(R.dimen.common_divider_height)
        (binding.conversationFragmentMirroringView.layoutParams as RelativeLayout.LayoutParams).setMargins(0, -linkHeight, 0, 0)
        binding.conversationFragmentMirroringView.visible()
        compositeDisposable.add(observeEvent(MirroringViewEvents.Opened::class.java) {
            aboveComponentIsOpened()
        })
        compositeDisposable.add(observeEvent(MirroringViewEvents.Closed::class.java) {
            aboveComponentIsClosed()
        })
        compositeDisposable.add(observeEvent(MirroringViewEvents.OpenBrowserClicked::class.java) {
            onOpenBrowserClicked(it.url)
        })
        uiConversation.screenshot?.let {
            binding.conversationFragmentMirroringView.loadMirroring(it)
            animateMirroringView(linkHeight, resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
        }
    }

    private fun onOpenBrowserClicked(url: String) {
        log(DEBUG, TAG, "onOpenBrowserClicked")
        requireContext().viewUrl(url)
    }

    /**
     * On completion the list's top margin is set to the same height, so messages start below the
     * revealed panel. Calling it with 0 and 0 collapses the panel at once and resets the margin to
     * 0.
     */
    private fun animateMirroringView(viewHeight: Int, animationDuration: Long) {
        binding.conversationFragmentMirroringView.animate()
                .translationY(viewHeight.toFloat())
                .setDuration(animationDuration)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        setRecyclerViewMargin(viewHeight)
                    }
                })
                .start()
    }

    /**
     * A null screenshot collapses the panel. Otherwise the new screenshot is loaded and the panel
     * slides to the link height plus the divider.
     */
    private fun reloadMirroringView(uiConversation: UIConversation) {
        log(DEBUG, TAG, "reloadMirroringView")
        binding.conversationFragmentMirroringView.visible()
        // The adapter still holds the conversation the panel shows.
        if (conversationAdapter.uiConversation.id != uiConversation.id) {
            binding.conversationFragmentMirroringView.clear()
        }
        if (uiConversation.screenshot == null) {
            animateMirroringView(0, 0)
        } else {
            binding.conversationFragmentMirroringView.loadMirroring(uiConversation.screenshot)
            animateMirroringView(resources.getDimensionPixelSize(R.dimen.mirroring_link_height) + resources.getDimensionPixelSize(R.dimen.common_divider_height), resources.getInteger(android.R.integer.config_mediumAnimTime).toLong())
        }
    }

    /**
     * Works as a pair with aboveComponentIsClosed. Making the field unfocusable stops taps from
     * reopening the keyboard while the panel is open. If the keyboard was closed, nothing changes.
     */
    private fun aboveComponentIsOpened() {
        if (keyboardShown) {
            keyboardWasShown = true
            setKeyboardVisible(false)
            binding.composeLayout.composeEdit.isFocusable = false
            binding.composeLayout.composeEdit.isFocusableInTouchMode = false
        }
    }

    /**
     * Restores focusability and the keyboard only when aboveComponentIsOpened had hidden it, then
     * clears the flag.
     */
    private fun aboveComponentIsClosed() {
        if (keyboardWasShown) {
            binding.composeLayout.composeEdit.isFocusable = true
            binding.composeLayout.composeEdit.isFocusableInTouchMode = true
            setKeyboardVisible(true)
            keyboardWasShown = false
        }
    }

    /**
     * Opening the component is tracked with the website and conversation ids, and the keyboard is
     * handled the same way as for the mirroring panel. The list margin is set directly to the link
     * height plus the divider, without animation.
     */
    private fun loadOffSiteConversationExplanationComponent(appName: String) {
        binding.conversationFragmentOffSiteConversationExplanationComponent.apply {
            visible()
            setAppName(appName)
            setListener(object : OffSiteConversationExplanationComponent.OffSiteConversationExplanationComponentCallBacks {
                override fun onOffSiteConversationExplanationComponentOpened() {
                    trackEvent(ExplanationComponentConsulted(ExplanationComponentConsulted.Type.SDK, uiConversation.websiteId, uiConversation.id))
                    aboveComponentIsOpened()
                }

                override fun onOffSiteConversationExplanationComponentClosed() {
                    aboveComponentIsClosed()
                }
            })
        }
        setRecyclerViewMargin(resources.getDimensionPixelSize(R.dimen.mirroring_link_height) + resources.getDimensionPixelSize(R.dimen.common_divider_height))
    }

    /**
     * Reassigning the layout params makes the view lay out again, so the new top margin takes
     * effect.
     */
    internal fun setRecyclerViewMargin(viewHeight: Int) {
        (binding.conversationFragmentMessageList.layoutParams as RelativeLayout.LayoutParams).apply {
            topMargin = viewHeight
        }.also { layoutParams ->
            binding.conversationFragmentMessageList.layoutParams = layoutParams
        }
    }

    /**
     * Replaces the draft with the answer and puts the cursor at the end. The TextWatcher then
     * refreshes the compose zone.
     */
    override fun cannedAnswerClicked(cannedAnswer: CannedAnswer) {
        binding.composeLayout.composeEdit.apply {
            setText(cannedAnswer.message)
            setSelection(cannedAnswer.message.length)
        }
        sendEvent(CannedAnswerClicked(uiConversation.type,cannedAnswer))
    }

    /**
     * Also runs after a successful block and from the retry snackbar. The presenter answers
     * through the contract methods of this fragment.
     */
    fun closeConversation() {
        conversationTagSettingsPresenter.closeConversation(uiConversation)
    }

    /**
     * Used as a when expression without else, the type check compiles only because it covers every
     * conversation type. Confirming sends ConversationClose, and cancelling just dismisses the
     * dialog. Nothing is shown without a context.
     */
    override fun showCloseConfirmationDialog(uiConversation: UIConversation) {
        log(DEBUG, TAG, "showCloseConfirmationDialog")
        context?.let { context ->
            val closeMessage =
                when(uiConversation.type) {
                    is ConversationType.OnSite -> R.string.chat_close_message
                    is ConversationType.OffSite -> R.string.off_site_conversation_close_message
                }
            @StringRes val cancelText =
                when(uiConversation.type) {
                    is ConversationType.OnSite -> R.string.common_cancel
                    is ConversationType.OffSite -> R.string.off_site_conversation_close_cancel_button
                }
            AlertDialog.Builder(context).apply {
                setMessage(closeMessage)
                setPositiveButton(R.string.chat_close_button_text) { _, _ ->
                    sendEvent(ConversationClose(uiConversation.id, uiConversation.type))
                }
                setNegativeButton(cancelText) { dialog, _ -> dialog.dismiss() }
            }.create().show()
        }
    }

    /**
     * The snackbar is indefinite, so it stays until the user retries or it is dismissed.
     */
    private fun showCloseConversationError() {
        log(DEBUG, TAG, "showCloseConversationError")
        val rootView: View = binding.conversationFragment
        val snackbar = Snackbar.make(rootView, resources.getString(R.string.global_request_failed_short_error), Snackbar.LENGTH_INDEFINITE)
        snackbar.action(resources.getString(R.string.global_action_retry)) {
            closeConversation()
        }
        snackbar.view.setBackgroundColor(ContextCompat.getColor(rootView.context, com.quavitro.messenger.core.R.color.mountain_mist))
        (snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView).maxLines = 5
        snackbar.show()
    }

    /**
     * Only message and preview-link items are kept, and entries with null content are dropped. The
     * texts and the conversation details are handed to CloseConversationActivity.
     */
    override fun showTagsView(uiConversation: UIConversation) {
        log(DEBUG, TAG, "showTagsView")
        context?.let {
            val intent = Intent(context, CloseConversationActivity::class.java)
            val messages = conversationAdapter.messages.filter {
                it.type is UIMessageType.Message || it.type is UIMessageType.PreviewLinkMessage
            }.mapNotNull { it.content }
            intent.putExtra("CloseConversationActivity_CLOSE_CONVERSATION_INFO_EXTRA", CloseConversationInformation(
                    uiConversation.id,
                    uiConversation.websiteId,
                    uiConversation.channel,
                    uiConversation.type,
                    uiConversation.language,
                    messages))
            startActivity(intent)
        }
    }

    /**
     * The presenter answers with showBlockVisitorConfirmationDialog.
     */
    fun blockVisitor() {
        conversationTagSettingsPresenter.blockVisitor(uiConversation)
    }

    /**
     * The positive button is recoloured after show, because the dialog's buttons are only
     * available once it is displayed. Confirming sends BlockVisitor. Success or failure returns
     * through the events subscribed in onActivityCreated.
     */
    override fun showBlockVisitorConfirmationDialog(uiConversation: UIConversation) {
        val alertDialog = AlertDialog.Builder(context).apply {
            setMessage(R.string.chat_block_visitor_message)
            setPositiveButton(R.string.chat_block_visitor_button_text) { _, _ ->
                sendEvent(ConversationEvents.BlockVisitor(uiConversation.id))
            }
            setNegativeButton(R.string.common_cancel) { dialog, _ -> dialog.dismiss() }
        }.create()
        alertDialog.show()
        context?.let {
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(it, R.color.firebrick))
        }
    }

    /**
     * Same layout as the close error; retry calls blockVisitor again.
     */
    private fun showBlockVisitorError() {
        log(DEBUG, TAG, "showBlockVisitorError")
        val rootView: View = binding.conversationFragment
        val snackbar = Snackbar.make(rootView, resources.getString(R.string.global_request_failed_short_error), Snackbar.LENGTH_INDEFINITE)
        snackbar.action(resources.getString(R.string.global_action_retry)) {
            blockVisitor()
        }
        snackbar.view.setBackgroundColor(ContextCompat.getColor(rootView.context, com.quavitro.messenger.core.R.color.mountain_mist))
        (snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView).maxLines = 5
        snackbar.show()
    }

    //region bottom button
    //====================================================================================================

    private fun setBottomButtonVisibility(visible: Boolean) {
        // Both directions use the platform's short animation time.
        val animationDuration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

        if (visible) {
            showBottomButtonLayout(animationDuration)
        } else {
            hideBottomButtonLayout(animationDuration)
        }
    }

    /**
     * The flag blocks repeated hides during the fade. The end callback checks that the binding
     * still exists, because the animation can finish after the view is gone.
     */
    private fun hideBottomButtonLayout(animationDuration: Long) {
        bottomButtonAnimationIsRunning = true
        binding.scrollBottomButtonLayout.animate().alpha(0.0f).setDuration(animationDuration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    if (bindingIsInitialized()) {
                        binding.scrollBottomButtonLayout.gone()
                        bottomButtonAnimationIsRunning = false
                    }
                }
            })
    }

    /**
     * Alpha is reset to 0 before fading in so the button does not jump. setListener(null) removes
     * the hide listener from the view's shared animator, so the end of this fade does not mark the
     * button gone.
     */
    private fun showBottomButtonLayout(animationDuration: Long) {
        binding.scrollBottomButtonLayout.apply {
            alpha = 0.0f
            visible()
            animate().alpha(1.0f).setDuration(animationDuration).setListener(null)
        }
    }

    /**
     * Text that is empty or not a number restarts the count at 1; otherwise it adds one, so "3"
     * becomes "4".
     */
    private fun increaseBottomButtonBadge() {
        val previousValue = binding.scrollBottomButtonBadge.text.toString().toIntOrNull()
        binding.scrollBottomButtonBadge.text = previousValue?.let { it + 1 }?.toString() ?: 1.toString()
        binding.scrollBottomButtonBadge.visible()
    }

    /**
     * Resets the badge to "0" while hiding it, so the next increment shows 1.
     */
    private fun resetBottomButtonBadge() {
        binding.scrollBottomButtonBadge.gone()
        binding.scrollBottomButtonBadge.text = 0.toString()
    }
    //====================================================================================================
    //endregion

    //region translation
    //====================================================================================================

    private fun initTranslationLiveData() {
        // A translated operator text replaces the draft with the cursor at the end. A null value
        // leaves the draft unchanged.
        viewModel.translationLiveData.observe(viewLifecycleOwner, EventObserver {
            binding.composeLayout.composeEdit.apply {
                it?.let {
                    setText(it)
                    setSelection(it.length)
                }
            }
        })

        // Only true values act. The sheet stays open on error, and it is dismissed when the view
        // model asks for it.
        viewModel.translationErrorLiveData.observe(viewLifecycleOwner, EventObserver {
            if (it) showTranslationError()
        })

        viewModel.hideTranslationBottomSheetLiveData.observe(viewLifecycleOwner, EventObserver {
            if (it) closeTranslationBottomSheet()
        })

        // The translated visitor message replaces its item in the adapter and is broadcast with
        // the conversation id and type.
        viewModel.messageToUpdateLiveData.observe(viewLifecycleOwner, EventObserver {
            conversationAdapter.updateMessage(it)
            sendEvent(ConversationEvents.VisitorMessageTranslated(uiConversation.id,uiConversation.type,it))
        })
    }

    /**
     * Unlike the close and block errors, this snackbar has no retry action and disappears after
     * LENGTH_LONG.
     */
    private fun showTranslationError() {
        val rootView: View = binding.conversationFragment
        val snackbar = Snackbar.make(rootView, resources.getString(com.quavitro.messenger.core.R.string.global_request_failed_short_error), Snackbar.LENGTH_LONG)
        snackbar.view.setBackgroundColor(ContextCompat.getColor(rootView.context, com.quavitro.messenger.core.R.color.mountain_mist))
        (snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView).maxLines = 5
        snackbar.show()
    }

    private fun closeTranslationBottomSheet() {
        translationBottomSheetDialogFragment.dismiss()
    }

    /**
     * Gives the sheet the current trimmed draft and language settings. A default-language choice
     * is tracked, requests the translation and records a pending Translation that sendMessage
     * attaches. Another-language choice opens the settings activity. Nothing is set without an
     * activity.
     */
    private fun loadTranslationBottomSheetBundle(translationBottomSheetDialogFragment: TranslationBottomSheetDialogFragment) {
        activity?.let {
            val args = Bundle().apply {
                putString(
                    "TranslationBottomSheetDialogFragment_TEXT_TO_TRANSLATE_EXTRA",
                    getComposeText()
                )
                putParcelable("TranslationBottomSheetDialogFragment_LANGUAGE_SETTINGS", uiConversation.languageSettings)
            }
            translationBottomSheetDialogFragment.apply {
                arguments = args
                setOnDefaultLanguagesClickListener { languageSettings, textToTranslate ->
                    trackEvent(OperatorMessageTranslated())
                    this@ConversationFragment.viewModel.getTranslation(languageSettings, textToTranslate)
                    this@ConversationFragment.translation = Translation(
                        textToTranslate,
                        languageSettings.sourceLanguage,
                        languageSettings.targetLanguage)
                }
                setOnOtherLanguagesClickListener {
                    log(DEBUG, TAG, "setOnOtherLanguagesClickListener")
                    openTranslationSettingsActivity(uiConversation.languageSettings)
                }
            }
        }
    }

    /**
     * The result comes back in onActivityResult under LANGUAGE_SETTINGS_REQUEST_CODE.
     */
    internal fun openTranslationSettingsActivity(languageSettings: LanguageSettings) {
        Intent(context, TranslationSettingsActivity::class.java)
            .apply {
                putExtra(
                    "TranslationSettingsActivity_LANGUAGE_SETTINGS_EXTRA",
                    languageSettings
                )
            }.also { intent ->
                startActivityForResult(intent, LANGUAGE_SETTINGS_REQUEST_CODE)
            }
    }

    /**
     * The bundle is rebuilt before every show, so the sheet always gets the current draft and
     * settings.
     */
    private fun showTranslationBottomSheet() {
        log(DEBUG, TAG, "showTranslationBottomSheet")
        loadTranslationBottomSheetBundle(translationBottomSheetDialogFragment)

        activity?.let {
            translationBottomSheetDialogFragment.show(
                it.supportFragmentManager,
                "TranslationBottomSheetDialogFragment"
            )
        }
    }

    /**
     * Listeners are lambdas and are not part of saved state, so a restored sheet gets them and its
     * arguments again here. If the manager no longer has it, a new sheet is returned.
     */
    private fun reloadTranslationBottomSheetDialogFragment (savedInstanceState: Bundle) : TranslationBottomSheetDialogFragment{
        val translationBottomSheetDialogFragment= activity?.supportFragmentManager?.getFragment(savedInstanceState, "TranslationBottomSheetDialogFragment") as TranslationBottomSheetDialogFragment?
        return if (translationBottomSheetDialogFragment != null) {
            loadTranslationBottomSheetBundle(translationBottomSheetDialogFragment)
            translationBottomSheetDialogFragment
        } else {
            TranslationBottomSheetDialogFragment()
        }
    }
    //====================================================================================================
    //endregion

    companion object {
        const val TAG = "ConversationFragment"

        /**
         * Argument key that onCreateView reads the UIConversation from.
         */
        const val UI_CONVERSATION_EXTRA = "ConversationFragment.UI_CONVERSATION_EXTRA"

        private const val CANNED_ANSWER_TO_COPY_TITLE = "Canned answer copied"
        /**
         * These two request codes let onActivityResult tell the canned-answer result from the
         * language-settings result.
         */
        private const val ADD_CANNED_ANSWER_REQUEST_CODE = 12
        private const val LANGUAGE_SETTINGS_REQUEST_CODE = 13
    }
}
