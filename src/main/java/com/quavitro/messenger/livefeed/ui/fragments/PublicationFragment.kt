/*
 * Displays one livefeed publication with its comments and a compose bar for adding or editing a
 * comment. The arguments give either a full Publication or only an id. Both paths ask
 * LivefeedService for the publication, and the results come back as event-bus events. Those
 * subscriptions are collected in compositeDisposable in onViewCreated and cleared in
 * onDestroyView. isThisPublication filters results by id. The compose bar switches between the
 * AddComment and EditComment states, which survive recreation through the saved instance state. A
 * spinning send button runs from each send until a success or failure event stops it. A global
 * layout listener works out whether the keyboard is open, then scrolls to the bottom and focuses
 * the input.
 */
package com.quavitro.messenger.livefeed.ui.fragments

import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.core.common.ui.events.ScrollEvent
import com.quavitro.messenger.core.common.ui.events.ScrollType
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.components.media.events.MediaEvents
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.network.NetworkManager
import com.quavitro.messenger.core.utils.network.event.NetworkUpdateEvent
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.hideKeyboard
import com.quavitro.messenger.core.utils.view.isGone
import com.quavitro.messenger.core.utils.view.showKeyboard
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.livefeed.R
import com.quavitro.messenger.livefeed.databinding.PublicationFragmentBinding
import com.quavitro.messenger.livefeed.services.LivefeedService
import com.quavitro.messenger.livefeed.services.events.AddCommentFailedEvent
import com.quavitro.messenger.livefeed.services.events.AddCommentSucceededEvent
import com.quavitro.messenger.livefeed.services.events.DeleteCommentFailedEvent
import com.quavitro.messenger.livefeed.services.events.DeleteCommentSucceededEvent
import com.quavitro.messenger.livefeed.services.events.DeletePublicationFailedEvent
import com.quavitro.messenger.livefeed.services.events.DeletePublicationSucceededEvent
import com.quavitro.messenger.livefeed.services.events.EditCommentFailedEvent
import com.quavitro.messenger.livefeed.services.events.EditCommentSucceededEvent
import com.quavitro.messenger.livefeed.services.events.EditPublicationSucceededEvent
import com.quavitro.messenger.livefeed.services.events.LikeFailedEvent
import com.quavitro.messenger.livefeed.services.events.LikeSucceededEvent
import com.quavitro.messenger.livefeed.services.events.RetrieveCommentsFailedEvent
import com.quavitro.messenger.livefeed.services.events.RetrieveCommentsSucceededEvent
import com.quavitro.messenger.livefeed.services.events.RetrievePublicationFailedEvent
import com.quavitro.messenger.livefeed.services.events.RetrievePublicationSucceededEvent
import com.quavitro.messenger.livefeed.services.extensions.addLike
import com.quavitro.messenger.livefeed.services.extensions.removeLike
import com.quavitro.messenger.livefeed.services.models.Comment
import com.quavitro.messenger.livefeed.services.models.Publication
import com.quavitro.messenger.livefeed.services.models.VCard
import com.quavitro.messenger.livefeed.services.trackers.LivefeedCommentDeleted
import com.quavitro.messenger.livefeed.services.trackers.LivefeedCommentEdited
import com.quavitro.messenger.livefeed.services.trackers.LivefeedCommentSent
import com.quavitro.messenger.livefeed.ui.adapters.CommentAdapter
import com.quavitro.messenger.livefeed.ui.enums.PreviousCommentState
import com.quavitro.messenger.livefeed.ui.events.DeleteCommentClickedEvent
import com.quavitro.messenger.livefeed.ui.events.EditCommentClickedEvent
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.parcel.Parcelize

/**
 * The fragment registers itself as the layout listener on the activity's content view in
 * initKeyboard and unregisters in onDestroyView. onGlobalLayout is where keyboard visibility is
 * worked out.
 */
class PublicationFragment : BaseFragment<PublicationFragmentBinding>(),
    ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Holds every bus subscription made in onViewCreated. RxJava's clear disposes them but keeps
     * the container usable, so a recreated view can subscribe again into the same instance.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * One service per fragment instance, released in onDestroyView. Its requests return nothing
     * here: every outcome arrives as one of the bus events subscribed below.
     */
    val livefeedService = LivefeedService()

    /**
     * The last keyboard visibility computed by onGlobalLayout. The delayed scroll callbacks read
     * it to decide whether to refocus the input, and onScrolledUp reads it before hiding the
     * keyboard.
     */
    var keyboardShown = false

    /**
     * Null until the arguments carry one or onPublicationRetrieved stores the service result.
     * loadNewPublication sets it back to null so the next result builds a fresh header.
     */
    var publication: Publication? = null
    /**
     * The id that isThisPublication and the retry action fall back on while publication is still
     * null.
     */
    var publicationId: String? = null
    private var displayFeedName: Boolean = false
    /**
     * True from launchSendAnimation until cancelSendAnimation. While set, updateSendButtonState
     * leaves the button alone, and each finished turn of the spinner starts another.
     */
    private var animRunning: Boolean = false
    /**
     * Replaced by a new adapter each time a publication result arrives. Comment add, edit and
     * delete events then act on whichever adapter is current.
     */
    private var commentAdapter: CommentAdapter? = null
    /**
     * Chooses what the send button does. It is read at click time by saveComment and saved in
     * onSaveInstanceState.
     */
    private var composeState: ComposeState = ComposeState.AddComment()

    override fun getViewBinding(): PublicationFragmentBinding {
        return PublicationFragmentBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreateView")
        // Runs on every view creation, using the context only while attached.
        context?.let { NetworkManager.init(it) }

        //Retrieve from the arguments if available
        arguments?.let {
            // The keys carry the LivefeedFragment prefix, so callers must use these exact strings.
            // A missing key leaves the field null or false.
            publication = it.getParcelable("LivefeedFragment.PUBLICATION_EXTRA")
            publicationId = it.getString("LivefeedFragment.PUBLICATION_ID_EXTRA")
            displayFeedName = it.getBoolean("LivefeedFragment.DISPLAY_FEED_NAME_EXTRA")
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Order matters here. The bus subscriptions and listeners come first, then list and keyboard
     * setup, then the data load, and the compose state is applied last so a restored edit refills
     * the input.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Used to observe scroll up events to hide the keyboard
        compositeDisposable.add(observeEvent(ScrollEvent::class.java) {
            onScrolledUp(it.type)
        })

        compositeDisposable.add(observeEvent(NetworkUpdateEvent::class.java) {
            // Connectivity sets the enabled state directly. This overrides the text-based rule
            // until the next text change runs updateSendButtonState.
            binding.publicationComposeSend.isEnabled = (it.status == NetworkManager.Status.CONNECTED)
        })

        // Scroll when a media asks for it
        compositeDisposable.add(observeEvent(MediaEvents.Scroll::class.java) { scrollEvent ->
            callScroll(scrollEvent.fromScreen, scrollEvent.delta, scrollEvent.clickedEvent)
        })

        compositeDisposable.add(observeEvent(RetrievePublicationSucceededEvent::class.java) {
            // Takes only the result for the shown publication, matched by id, or by publicationId
            // before any publication is known.
            if (isThisPublication(it.publication.id)) onPublicationRetrieved(it.publication)
        })

        compositeDisposable.add(observeEvent(RetrievePublicationFailedEvent::class.java) {
            // There is no id check here, so every retrieval failure received on the bus reaches
            // this handler.
            onPublicationRetrievedError()
        })

        compositeDisposable.add(observeEvent(LikeSucceededEvent::class.java) {
            // Only swaps the liker's vCard in place. The like count and the header are not touched
            // on success.
            onLikeSucceed(it.vCard, it.liked)
        })

        compositeDisposable.add(observeEvent(LikeFailedEvent::class.java) {
            // The id is compared inside onLikeFailed, not here.
            onLikeFailed(it.liked, it.publicationId)
        })

        compositeDisposable.add(observeEvent(RetrieveCommentsSucceededEvent::class.java) {
            // These are results of retrievePreviousComments, which loads older comment pages.
            onCommentsRetrieved(it.comments)
        })

        compositeDisposable.add(observeEvent(RetrieveCommentsFailedEvent::class.java) {
            onCommentsRetrievedError()
        })

        compositeDisposable.add(observeEvent(AddCommentSucceededEvent::class.java) {
            if (isThisPublication(it.publicationId)) onCommentAdded(it.comment)
        })

        compositeDisposable.add(observeEvent(AddCommentFailedEvent::class.java) {
            onCommentAddFailed()
        })

        compositeDisposable.add(observeEvent(DeletePublicationSucceededEvent::class.java) {
            // Deleting the shown publication closes the whole hosting activity, not just this
            // fragment.
            if (isThisPublication(it.publicationId)) activity?.finish()
        })

        compositeDisposable.add(observeEvent(DeletePublicationFailedEvent::class.java) {
            onDeletePublicationFailed(it.publicationId)
        })

        compositeDisposable.add(observeEvent(EditPublicationSucceededEvent::class.java) {
            // The header is reloaded with the edited publication. The comment list is left as it
            // is.
            if (isThisPublication(it.publication.id)) binding.publicationHeader.reload(it.publication, false, false)
        })

        compositeDisposable.add(observeEvent(DeleteCommentClickedEvent::class.java) {
            // The delete request is sent straight from the click, with no confirmation in this
            // screen.
            onDeleteCommentClicked(it.commentId)
        })

        compositeDisposable.add(observeEvent(DeleteCommentSucceededEvent::class.java) {
            if (isThisPublication(it.publicationId)) onCommentDeleted(it.commentId)
        })

        compositeDisposable.add(observeEvent(EditCommentClickedEvent::class.java) {
            // Puts the clicked comment's text into the input. The next send then edits that
            // comment instead of adding a new one.
            setComposeState(ComposeState.EditComment(it.comment))
        })

        compositeDisposable.add(observeEvent(EditCommentSucceededEvent::class.java) {
            onEditCommentSucceeded(it.comment)
        })

        compositeDisposable.add(observeEvent(EditCommentFailedEvent::class.java) {
            // Edit failures share the add-failure handler. Its retry calls saveComment with the
            // current composeState, so a failed edit is retried as an edit.
            onCommentAddFailed()
        })

        compositeDisposable.add(observeEvent(DeleteCommentFailedEvent::class.java) {
            onDeleteCommentFailed(it.publicationId, it.commentId)
        })

        binding.loadPreviousCommentText.setOnClickListener {
            loadPreviousComments()
        }

        // composeState is read when the click happens, not when the listener is set.
        binding.publicationComposeSend.setOnClickListener { saveComment(composeState = composeState) }

        binding.publicationCompose.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Runs after every text change, including the setText calls that reset the input.
                updateSendButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //intentionally empty
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //intentionally empty
            }
        })

        // Cancelling an edit returns to add mode, which clears the input and hides the keyboard.
        binding.publicationComposeEditCancelButton.setOnClickListener { setComposeState(ComposeState.AddComment()) }

        initRecyclerView()
        initKeyboard()
        // Sets the initial state from the current text, so an empty input starts with the button
        // disabled.
        updateSendButtonState()

        // A publication from the arguments is shown at once and also fetched again, so its
        // comments and counts come from the service. With only an id, the loader shows until the
        // result arrives.
        publication?.let {
            binding.publicationContentContainer.visible()
            binding.publicationContentLoader.gone()
            livefeedService.retrievePublication(it.id)
            loadPublicationView(it)

            // Comments exist but none are listed yet, so the loader shows until
            // onPublicationRetrieved picks the text or hides the row.
            if (it.commentNumber > 0) {
                updateCommentsVisibility(PreviousCommentState.LOADER_VISIBLE)
            }

        } ?: publicationId?.let {
            loadNewPublication(it)
        }

        savedInstanceState?.also {
            // Restored after the load so that a recreated screen keeps an edit in progress.
            // setComposeState then puts the saved comment's text back in the input.
            composeState = it.getParcelable(COMPOSE_STATE_SAVE_EXTRA) ?: ComposeState.AddComment()
        }
        setComposeState(composeState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The compose state must stay Parcelable for this to work, which is why ComposeState uses
        // @Parcelize.
        outState.putParcelable(COMPOSE_STATE_SAVE_EXTRA, composeState)
    }


    override fun onDestroyView() {
        Logger.log(Logger.Level.DEBUG, TAG, "onDestroyView")
        // The spinner is stopped first so that its end action cannot start another turn after the
        // view is gone.
        cancelSendAnimation()

        activity?.run {
            val contentView = window.decorView.findViewById<View>(android.R.id.content)
            // Must remove the listener from the same content view that initKeyboard registered it
            // on.
            contentView.viewTreeObserver.removeOnGlobalLayoutListener(this@PublicationFragment)
        }
        // Detaching the adapter lets the list drop its views and the adapter before the view is
        // destroyed.
        binding.publicationRecyclerView.adapter = null

        livefeedService.release()
        // The service is released and the subscriptions cleared before super, so no bus handler
        // touches binding after that point.
        compositeDisposable.clear()

        super.onDestroyView()
    }

    private fun initRecyclerView() {
        binding.publicationRecyclerView.run {
            setHasFixedSize(false)
            // The list never scrolls on its own. All vertical scrolling goes through
            // publicationScrollView, which holds the header and the list together.
            layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    // The recycler view never scrolls vertically by itself
                    return false
                }
            }

            emptyView = binding.publicationEmptyLayout.root

        }
    }

    private fun initKeyboard() {
        activity?.run {
            val contentView = window.decorView.findViewById<View>(android.R.id.content)
            contentView.viewTreeObserver.addOnGlobalLayoutListener(this@PublicationFragment)
        }
    }

    /**
     * The keyboard height is estimated as the part of the decor view below the visible frame,
     * converted to dp. For example, a decor height of 2400 px, a visible bottom of 1500 px and a
     * density of 3 give 900 / 3 = 300 dp. That is above 150, so the keyboard counts as shown. A
     * 144 px gap at the same density is 48 dp, which counts as hidden.
     */
    override fun onGlobalLayout() {
        activity?.let {
            val window = it.window
            val frame = Rect()
            val decorView = window.decorView
            decorView.getWindowVisibleDisplayFrame(frame)
            val delta = (decorView.height - frame.bottom).toFloat()
            // Uses the system display metrics rather than the activity's resources.
            val pixelDelta = (delta / Resources.getSystem().displayMetrics.density).toInt()
            val wasKeyboardShown = keyboardShown
            // This local shadows the field, and the next line copies it back.
            val keyboardShown = pixelDelta > 150
            this.keyboardShown = keyboardShown
            // Acts only when the state changes from hidden to shown, not on every layout pass.
            if (wasKeyboardShown != keyboardShown && keyboardShown) {
                val timeOut = 100L
                // The 100 ms delay lets the layout settle before scrolling to the full height of
                // the scroll view's first child, which is its bottom.
                binding.publicationScrollView.postDelayed(
                    {
                        binding.publicationScrollView?.run {
                            val customScrollView = this
                            val childView = getChildAt(0)
                            customScrollView.smoothScrollTo(0, childView.height)
                        }

                        //focuses to edittexts
                        if (this@PublicationFragment.keyboardShown) {
                            binding.publicationCompose?.requestFocus()
                        }
                    },
                    timeOut
                )
            }
        }
    }

    private fun loadPublicationView(publication: Publication?) {
        Logger.log(Logger.Level.DEBUG, TAG, "loadPublicationView")
        publication?.let {
            // The two false/true flags differ from the reload call used after an edit. That call
            // passes false for both.
            binding.publicationHeader.load(it, displayFeedName, false, true)
        }
    }

    private fun updateSendButtonState() {
        Logger.log(Logger.Level.DEBUG, TAG, "updateSendButtonState")
        // While a send is running, the button keeps its spinner state and its enabled state is
        // left unchanged.
        if (!animRunning) {
            // Text made only of whitespace keeps the button disabled.
            binding.publicationComposeSend.isEnabled =
                binding.publicationCompose.text.trim().isNotEmpty()
        }
    }

    /**
     * Each call spins the button one full turn over SPINNER_DURATION ms. The end action starts
     * another turn for as long as animRunning stays true, so the spinner loops until
     * cancelSendAnimation.
     */
    private fun launchSendAnimation() {
        Logger.log(Logger.Level.DEBUG, TAG, "launchSendAnimation")
        animRunning = true
        binding.publicationComposeSend.run {
            isActivated = true
            // The button is made unclickable so that a second send cannot start while one is in
            // progress.
            isClickable = false
            animate().rotationBy(360f)
                .setDuration(SPINNER_DURATION.toLong())
                .setInterpolator(LinearInterpolator())
                .withEndAction {
                    if (animRunning) {
                        //redo send animation if needed, while comment has not been added to feed
                        launchSendAnimation()
                    }
                }.start()
        }
    }

    /**
     * Called on success, on failure and on destroy. animRunning is cleared before the animation is
     * cancelled, so no end action can start another turn. The rotation is reset to upright
     * whatever angle the icon stopped at.
     */
    private fun cancelSendAnimation() {
        Logger.log(Logger.Level.DEBUG, TAG, "cancelSendAnimation")
        animRunning = false
        binding.publicationComposeSend.run {
            animate().cancel()
            rotation = 0f //remove the rotation
            isActivated = false
            isClickable = true
        }
    }

    /**
     * Public entry for switching this screen to another publication by id. It hides the content,
     * clears the input and the held publication, then waits for RetrievePublicationSucceededEvent,
     * which isThisPublication now matches against the new id.
     */
    fun loadNewPublication(publicationId: String) {
        this.publicationId = publicationId
        binding.publicationContentContainer.gone()
        binding.publicationContentLoader.visible()
        binding.publicationCompose.setText("")
        publication = null
        livefeedService.retrievePublication(publicationId)
    }

    /* Callbacks **/

    private fun onPublicationRetrieved(publication: Publication) {
        Logger.log(Logger.Level.DEBUG, TAG, "onPublicationRetrieved")
        // The first result builds the whole header. A later result, such as the refetch of a
        // publication passed in the arguments, only refreshes the like and comment counts.
        if (this.publication == null) {
            loadPublicationView(publication)
        } else {
            binding.publicationHeader.loadLikesAndComments(publication)
        }
        this.publication = publication

        // The list is rebuilt from the publication's comments on every result, so older pages
        // loaded before are dropped.
        commentAdapter = CommentAdapter(publication.comments)
        binding.publicationRecyclerView.adapter = commentAdapter

        // For example, 3 included comments with a commentNumber of 10 show the load-previous text,
        // while 10 of 10 hide the row.
        if (publication.comments.size < publication.commentNumber) {
            updateCommentsVisibility(PreviousCommentState.TEXT_VISIBLE)
        } else {
            updateCommentsVisibility(PreviousCommentState.GONE)
        }

        if (publication.comments.isEmpty()) {
            binding.publicationRecyclerView.gone()
        } else {
            binding.publicationRecyclerView.visible()
        }


        // Show publication content
        binding.publicationContentContainer.visible()
        binding.publicationContentLoader.gone()

        // Click listener to see likes
        binding.publicationHeader.addLikesClick(publication)
    }

    /**
     * If a publication is already shown, it stays on screen. Otherwise both the content and the
     * loader are hidden, leaving only the snackbar.
     */
    private fun onPublicationRetrievedError() {
        Logger.log(Logger.Level.DEBUG, TAG, "onPublicationRetrievedError")
        if (publication == null) {
            binding.publicationContentContainer.gone()
            binding.publicationContentLoader.gone()
        }
        binding.publicationRecyclerView.gone()
        updateCommentsVisibility(PreviousCommentState.GONE)

        view?.also { v ->
            val snackbar = Snackbar.make(
                v,
                resources.getString(R.string.global_request_failed_short_error),
                Snackbar.LENGTH_INDEFINITE
            )
            // Retry shows the loader only when nothing is on screen yet. It asks again with the
            // known publication's id, or with publicationId if no publication is held.
            snackbar.action(resources.getString(R.string.global_action_retry)) {
                if (publication == null) {
                    binding.publicationContentLoader.visible()
                }

                publication?.also {
                    livefeedService.retrievePublication(it.id)
                } ?: publicationId?.also {
                    livefeedService.retrievePublication(it)
                }
            }
            applySnackbarType(snackbar, v, SnackbarType.ERROR)
            snackbar.show()
        }
    }

    /**
     * An empty page means there is nothing older left, so the row is hidden.
     */
    private fun onCommentsRetrieved(comments: ArrayList<Comment>) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCommentRetrieved")
        if (!comments.isEmpty()) {
            commentAdapter?.addPreviousComments(comments)

            // The adapter's new item count is compared with commentNumber. For example, 13 loaded
            // of 20 keeps the text, and 20 of 20 hides it. The sum after the elvis operator is
            // used only when the list has no adapter.
            val commentTotalCount = binding.publicationRecyclerView.adapter?.itemCount
                ?: (0 + comments.size)
            updateCommentsVisibility(
                if (commentTotalCount < (publication?.commentNumber ?: 0)) {
                    PreviousCommentState.TEXT_VISIBLE
                } else {
                    PreviousCommentState.GONE
                }
            )
        } else {
            updateCommentsVisibility(PreviousCommentState.GONE)
        }
    }

    private fun onCommentsRetrievedError() {
        Logger.log(Logger.Level.DEBUG, TAG, "onCommentRetrievedError")
        // Shows the text rather than the loader, so tapping it also retries the load.
        updateCommentsVisibility(PreviousCommentState.TEXT_VISIBLE)

        view?.also { v ->
            val snackbar = Snackbar.make(
                v,
                resources.getString(R.string.global_request_failed_short_error),
                Snackbar.LENGTH_INDEFINITE
            )
            snackbar.action(resources.getString(R.string.global_action_retry)) {
                updateCommentsVisibility(PreviousCommentState.LOADER_VISIBLE)

                publication?.also {
                    // Asks for comments older than the first comment the adapter holds. If the
                    // adapter holds none, an empty id is passed.
                    livefeedService.retrievePreviousComments(
                        it.id,
                        commentAdapter?.getFirstComment()?.id ?: ""
                    )
                }
            }
            applySnackbarType(snackbar, v, SnackbarType.ERROR)
            snackbar.show()
        }
    }

    /**
     * Starts the spinner first, and the matching success or failure event stops it. Tracking is
     * sent before the request, so it is recorded whatever the outcome.
     */
    private fun saveComment(composeState: ComposeState) {
        Logger.log(Logger.Level.DEBUG, TAG, "saveComment")
        launchSendAnimation()
        if (composeState is ComposeState.AddComment) {
            trackCommentAddedOrEdited()
            publication?.also {
                livefeedService.addComment(
                    it.id,
                    binding.publicationCompose.text.toString()
                )
            }
        } else if (composeState is ComposeState.EditComment) {
            trackCommentAddedOrEdited(true)
            // The Comment held by the edit state is changed in place and then passed to
            // editComment.
            composeState.comment.content = binding.publicationCompose.text.toString()
            livefeedService.editComment(composeState.comment)
        }
    }

    private fun trackCommentAddedOrEdited(isEdited: Boolean = false) {
        // The feed id and name default to empty strings when the publication or its feed is null.
        val feedId = publication?.feed?.id ?: ""
        val feedName = publication?.feed?.name ?: ""
        if (isEdited) {
            trackEvent(LivefeedCommentEdited(feedId, feedName))
        } else {
            trackEvent(LivefeedCommentSent(feedId, feedName))
        }
    }

    private fun onDeletePublicationFailed(publicationId: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "onDeletePublicationFailed")
        view?.also { v ->
            val snackbar = Snackbar.make(
                v,
                resources.getString(R.string.global_request_failed_short_error),
                Snackbar.LENGTH_INDEFINITE
            )
            snackbar.action(resources.getString(R.string.global_action_retry)) {
                // The service takes the publication id as an Int, so the retry converts the
                // string.
                livefeedService.deletePublication(publicationId.toInt())
            }
            applySnackbarType(snackbar, v, SnackbarType.ERROR)
            snackbar.show()
        }

    }

    private fun onDeleteCommentFailed(publicationId: String, commentId: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "onDeletePublicationFailed")
        view?.also { v ->
            val snackbar = Snackbar.make(
                v,
                resources.getString(R.string.global_request_failed_short_error),
                Snackbar.LENGTH_INDEFINITE
            )
            snackbar.action(resources.getString(R.string.global_action_retry)) {
                // The retry sends the same publication id and comment id again, with the comment
                // id converted to Int.
                livefeedService.deleteComment(publicationId, commentId.toInt())
            }
            applySnackbarType(snackbar, v, SnackbarType.ERROR)
            snackbar.show()
        }

    }

    private fun loadPreviousComments() {
        Logger.log(Logger.Level.DEBUG, TAG, "loadPreviousComments")
        // Replaces the text with the loader until onCommentsRetrieved or onCommentsRetrievedError
        // switches it back.
        updateCommentsVisibility(PreviousCommentState.LOADER_VISIBLE)
        publication?.also {
            livefeedService.retrievePreviousComments(it.id, commentAdapter?.getFirstComment()?.id ?: "")
        }
    }

    private fun onCommentAdded(comment: Comment) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCommentAdded")
        //Reset compose
        binding.publicationComposeSend.isEnabled = false
        // cancelSendAnimation clears animRunning before the input is cleared. The clear then runs
        // updateSendButtonState, which keeps the button disabled for the empty text.
        cancelSendAnimation()
        binding.publicationCompose.setText(null)

        //Show comment list
        val recyclerView = binding.publicationRecyclerView
        // The list may be hidden because the publication had no comments.
        if (recyclerView.isGone()) {
            recyclerView.visible()
        }

        //Add comment to adapter
        commentAdapter?.add(comment, recyclerView.adapter?.itemCount ?: 0)

        //Scroll down
        val timeOut = 100L
        // Uses the same delayed scroll to the bottom as onGlobalLayout, so the new comment at the
        // end of the list comes into view.
        binding.publicationScrollView.postDelayed(
            {
                binding.publicationScrollView.run {
                    val customScrollView = this
                    val childView = getChildAt(0)
                    customScrollView.smoothScrollTo(0, childView.height)
                }
                //focuses to publicationCompose
                if (this@PublicationFragment.keyboardShown) {
                    binding.publicationCompose.requestFocus()
                }
            },
            timeOut
        )

        /**
         * Update comment count
         *  - publication object
         *  - PublicationHeader view
         */
        publication?.also {
            // The count goes up by one for each confirmed add, in both the publication and the
            // header.
            updateCommentCount(it.commentNumber+1)
        }

    }

    private fun onDeleteCommentClicked(commentId: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "onDeleteCommentClicked")

        // Track the event
        val feedId = publication?.feed?.id ?: ""
        val feedName = publication?.feed?.name ?: ""
        // Tracking is sent when the delete is clicked, before the service answers.
        trackEvent(LivefeedCommentDeleted(feedId, feedName))

        publication?.also {
            // The service takes the comment id as an Int, so the string id is converted.
            livefeedService.deleteComment(it.id, commentId.toInt())
        }
    }

    private fun onCommentDeleted(commentId: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCommentDeleted")

        // Removes the comment by its id. The count below is lowered even if the adapter held no
        // such comment.
        commentAdapter?.removeComment(commentId)

        /**
         * Update comment count
         *  - publication object
         *  - PublicationHeader view
         */
        publication?.also {
            updateCommentCount(it.commentNumber-1)
        }
    }

    /**
     * Writes into the shared Publication object. Later comparisons in onCommentsRetrieved
     * therefore use the new count.
     */
    private fun updateCommentCount(commentCount: Int) {
        //Update the publication commentCount
        publication?.let {
            it.commentNumber = commentCount

            //Reload the PublicationHeader
            binding.publicationHeader.loadComments(it)
        }
    }

    private fun onCommentAddFailed() {
        Logger.log(Logger.Level.DEBUG, TAG, "onCommentAddFailed")
        // Used by both add and edit failures. Nothing clears the input, so the retry sends the
        // same text again.
        cancelSendAnimation()
        view?.also { v ->
            val snackbar = Snackbar.make(
                v,
                resources.getString(R.string.livefeed_upload_failed),
                Snackbar.LENGTH_LONG
            )
            snackbar.action(resources.getString(R.string.global_action_retry)) {
                saveComment(composeState)
            }
            applySnackbarType(snackbar, v, SnackbarType.ERROR)
            snackbar.show()
        }
    }

    /**
     * Colors the snackbar according to its type
     */
    private fun applySnackbarType(snackbar: Snackbar, view: View, type: SnackbarType) {
        // Only ERROR and SUCCESS restyle the snackbar. Both allow up to 5 lines of message, and
        // any other type leaves it unchanged.
        when (type) {
            SnackbarType.ERROR -> {
                snackbar.view.setBackgroundColor(
                    ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.mountain_mist)
                )
                val textView = snackbar.view
                    .findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                textView.maxLines = 5
            }
            SnackbarType.SUCCESS -> {
                snackbar.view.setBackgroundColor(
                    ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.white)
                )
                val textView = snackbar.view
                    .findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                textView.setTextColor(
                    ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.malachite)
                )
                textView.maxLines = 5
            }
            else -> Unit
        }
    }

    private fun onEditCommentSucceeded(comment: Comment) {
        Logger.log(Logger.Level.DEBUG, TAG, "onEditCommentSucceeded")
        // Returning to add mode hides the edit container and the keyboard before the input and
        // spinner are reset.
        setComposeState(ComposeState.AddComment())

        //Reset compose
        binding.publicationComposeSend.isEnabled = false
        binding.publicationCompose.setText("")
        cancelSendAnimation()

        //Update comment in adapter
        commentAdapter?.updateComment(comment)
    }

    /**
     * Sets the visibility of the views used to display the button and progress bar for the previous comments load
     * @param state State of previous comments (@see com.quavitro.messenger.livefeed.ui.enums.PreviousCommentState)
     */
    private fun updateCommentsVisibility(state: PreviousCommentState) {
        // Three exclusive states of the load-previous row. GONE hides the whole layout, and the
        // other two show either the text or the loader, never both.
        when (state) {

            PreviousCommentState.GONE -> {
                binding.loadPreviousCommentLayout.gone()
            }

            PreviousCommentState.TEXT_VISIBLE -> {
                binding.loadPreviousCommentLayout.visible()
                binding.loadPreviousCommentText.visible()
                binding.loadPreviousCommentLoader.gone()
            }

            PreviousCommentState.LOADER_VISIBLE -> {
                binding.loadPreviousCommentLayout.visible()
                binding.loadPreviousCommentText.gone()
                binding.loadPreviousCommentLoader.visible()
            }

        }
    }

    /**
     * Only a successful like with a vCard does anything. It replaces the matching liker at the
     * same index so the order is kept. A vCard that is not already in likes is not added.
     */
    private fun onLikeSucceed(vCard: VCard?, liked: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "onLikeSucceed")
        if (vCard != null && liked) {
            publication?.apply {
                val existingVCards = likes.filter { it.id == vCard.id }
                if (existingVCards.isNotEmpty()) {
                    val index = likes.indexOf(existingVCards[0])
                    likes.removeAt(index)
                    likes.add(index, vCard)
                }
            }
        }
    }

    /** Screens stacked on one another all hear the services' events: each takes its own publication's. */
    private fun isThisPublication(id: String?) = id == (publication?.id ?: publicationId)

    private fun onLikeFailed(liked: Boolean, publicationId: String?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onLikeFailed")
        publication?.takeIf { it.id == publicationId }?.apply {
            // Rolls back the optimistic change of this publication: a failed like removes it, a failed unlike adds it back.
            if (liked) removeLike() else addLike()
            binding.publicationHeader.loadLikes(this)
        }
    }

    /**
     * Hides the keyboard only for a definite SCROLL_UP while the keyboard is open. A null type is
     * ignored.
     */
    private fun onScrolledUp(type: ScrollType?) {
        if (type != null && type == ScrollType.SCROLL_UP) {
            //Hide keyboard while scrolling up
            if (keyboardShown) {
                setKeyboardVisible(false)
            }
        }
    }

    private fun callScroll(fromScreen: MediaEvents.Scroll.FromScreen?, delta: Int, clickedEvent: MediaEvents.Click?) {
        // Only scroll requests aimed at the publication screen are handled. The carried click
        // event is sent again on the bus 300 ms later, on the main thread.
        if (fromScreen == MediaEvents.Scroll.FromScreen.PUBLICATION) {
            Logger.log(Logger.Level.DEBUG, TAG, "callScroll")
            binding.publicationScrollView.smoothScrollBy(0, delta)
            clickedEvent?.run {
                Handler(Looper.getMainLooper()).postDelayed({
                    sendEvent(clickedEvent)
                }, 300L)
            }
        }
    }

    /**
     * Also sets the input's activated state to match the requested visibility.
     */
    private fun setKeyboardVisible(enabled: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "setKeyboardVisible $enabled")

        val compose = binding.publicationCompose
        if (enabled) {
            compose.requestFocus()
            compose.showKeyboard()
        } else {
            compose.hideKeyboard()
            compose.clearFocus()
        }
        compose.isActivated = enabled
    }

    /**
     * Edit mode opens the keyboard after 100 ms, fills the input with the comment's text and puts
     * the cursor at its end. Add mode clears the input and hides the edit container.
     */
    private fun setComposeState(state: ComposeState) {
        composeState = state
        if (state is ComposeState.AddComment) {
            setKeyboardVisible(false)
            binding.publicationComposeEditContainer.gone()
            binding.publicationCompose.setText("")
        } else if (state is ComposeState.EditComment) {
            Handler(Looper.getMainLooper()).postDelayed({ setKeyboardVisible(true) }, 100)
            val existingComment = state.comment
            binding.publicationCompose.setText(existingComment.content)
            binding.publicationCompose.setSelection(binding.publicationCompose.text.length)
            binding.publicationComposeEditContainer.visible()
        }
    }

    companion object {
        const val TAG = "PublicationFragment"
        /**
         * The key is built from TAG, giving PublicationFragment_COMPOSE_STATE_SAVE_EXTRA.
         */
        private const val COMPOSE_STATE_SAVE_EXTRA =
            "${TAG}_COMPOSE_STATE_SAVE_EXTRA"
        private const val SPINNER_DURATION = 800 // In milliseconds
    }

    private sealed class ComposeState : Parcelable {
        @Parcelize
        class AddComment : ComposeState()

        @Parcelize
        class EditComment(val comment: Comment) : ComposeState()
    }
}
