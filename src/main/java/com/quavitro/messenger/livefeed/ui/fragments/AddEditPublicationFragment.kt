/*
 * Runs the screen for writing a new livefeed publication or editing an existing one, covering text
 * with follower mentions, attached images and a delayed link preview. onViewCreated restores state
 * from the saved bundle or the arguments, wraps the publication in a ComposeController and
 * subscribes to event-bus results. Text edits come back through the ComposeListener callbacks and
 * drive the mention suggestions and the link preview. On publish, images not yet uploaded go to
 * UploadService, and each UploadSucceededEvent marks its queue entry. When no tracked position is
 * left pending, LivefeedService adds or edits the publication, and its result events either finish
 * the activity or show a retry snackbar.
 */
package com.quavitro.messenger.livefeed.ui.fragments

import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.core.common.ui.activities.UploadFile
import com.quavitro.messenger.core.common.ui.events.CameraEvent
import com.quavitro.messenger.core.common.ui.events.PickerEvent
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.common.ui.transformations.RoundedTransformation
import com.quavitro.messenger.core.components.media.models.Media
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.avatarRawUrl
import com.quavitro.messenger.core.profile.services.extensions.getFullName
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.upload.services.UploadService
import com.quavitro.messenger.core.upload.services.events.UploadFailedEvent
import com.quavitro.messenger.core.upload.services.events.UploadSucceededEvent
import com.quavitro.messenger.core.utils.network.NetworkManager
import com.quavitro.messenger.core.utils.network.event.NetworkUpdateEvent
import com.quavitro.messenger.core.utils.text.FormatType
import com.quavitro.messenger.core.utils.text.extractLinks
import com.quavitro.messenger.core.utils.text.format
import com.quavitro.messenger.core.utils.view.SimpleDividerItemDecoration
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.formattedMimeType
import com.quavitro.messenger.core.utils.view.getPath
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.isGone
import com.quavitro.messenger.core.utils.view.isImage
import com.quavitro.messenger.core.utils.view.isVisible
import com.quavitro.messenger.core.utils.view.resizeImage
import com.quavitro.messenger.core.utils.view.showKeyboard
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.livefeed.R
import com.quavitro.messenger.livefeed.databinding.NewPublicationFragmentBinding
import com.quavitro.messenger.livefeed.services.LivefeedService
import com.quavitro.messenger.livefeed.services.events.AddPublicationFailedEvent
import com.quavitro.messenger.livefeed.services.events.AddPublicationSucceededEvent
import com.quavitro.messenger.livefeed.services.events.EditPublicationFailedEvent
import com.quavitro.messenger.livefeed.services.events.EditPublicationSucceededEvent
import com.quavitro.messenger.livefeed.services.events.RetrieveFollowersSucceededEvent
import com.quavitro.messenger.livefeed.services.events.RichContentDeletedEvent
import com.quavitro.messenger.livefeed.services.events.RichContentRequestedEvent
import com.quavitro.messenger.livefeed.services.extensions.displayName
import com.quavitro.messenger.livefeed.services.models.Feed
import com.quavitro.messenger.livefeed.services.models.Follower
import com.quavitro.messenger.livefeed.services.models.Publication
import com.quavitro.messenger.livefeed.services.trackers.LivefeedPostEdited
import com.quavitro.messenger.livefeed.services.trackers.LivefeedPostSent
import com.quavitro.messenger.livefeed.ui.adapters.AddEditPublicationMediaAdapter
import com.quavitro.messenger.livefeed.ui.adapters.FollowersAdapter
import com.quavitro.messenger.livefeed.ui.controllers.ComposeController
import com.quavitro.messenger.livefeed.ui.controllers.ComposeListener
import com.quavitro.messenger.livefeed.ui.events.ClickOnMentionEvent
import com.quavitro.messenger.livefeed.ui.events.PreventScrollEvent
import com.quavitro.messenger.livefeed.ui.events.ShowFeedFilter
import com.quavitro.messenger.livefeed.ui.mappers.convertToMedias
import com.quavitro.messenger.livefeed.ui.mappers.toJSONObject
import com.quavitro.messenger.livefeed.ui.utils.CustomClickableSpan
import com.quavitro.messenger.livefeed.ui.utils.getLivefeedSpan
import com.quavitro.messenger.livefeed.ui.utils.getMentionSpan
import com.quavitro.messenger.livefeed.ui.utils.setLivefeedSpan
import io.reactivex.disposables.CompositeDisposable
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.parcel.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements ComposeListener so the ComposeController, which watches the compose field, can call
 * back into afterTextChanged and setText here.
 */
class AddEditPublicationFragment : BaseFragment<NewPublicationFragmentBinding>(), ComposeListener {

    /**
     * These keys serve two bundles. FEED_EXTRA, IS_EDIT_EXTRA and PUBLICATION_EXTRA are read from
     * the arguments. MEDIAS, FOLLOWERS, PUBLICATION, CONTENT and IS_EDIT are written to and read
     * from the saved instance state.
     */
    companion object {
        private const val TAG = "AddEditPublicationFragment"

        //ArgumentsKey
        const val FEED_EXTRA = "AddEditPublicationFragment.FEED_EXTRA"
        const val MEDIAS_EXTRA = "AddEditPublicationFragment.MEDIAS_EXTRA"
        const val PUBLICATION_EXTRA = "AddEditPublicationFragment.PUBLICATION_EXTRA"
        const val IS_EDIT_EXTRA = "AddEditPublicationFragment.IS_EDIT_EXTRA"
        const val FOLLOWERS_EXTRA = "AddEditPublicationFragment.FOLLOWERS_EXTRA"
        const val CONTENT_EXTRA = "AddEditPublicationFragment.CONTENT_EXTRA"

        //Durations
        private const val SPINNER_DURATION = 800
    }

    /**
     * Holds the event-bus subscriptions made in onViewCreated. onDestroyView calls clear rather
     * than dispose, so the same container can take new subscriptions when the view is created
     * again.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Both services live as long as the fragment and are released in onDestroyView. Their results
     * arrive as event-bus events, not as return values.
     */
    private val livefeedService = LivefeedService()
    private val uploadService = UploadService()

    /**
     * Thumbnail list whose positions match mediasQueue. Entries are added and removed at the same
     * index in both.
     */
    private val adapter = AddEditPublicationMediaAdapter()

    /**
     * True when an existing publication is edited. It turns off mention suggestions, leaves the
     * feed name without a click action and routes saving to editPublication.
     */
    private var isEdit = false
    /**
     * Set on every onCreateView so the first afterTextChanged after a view is built reconciles the
     * publication's mentions with the followers.
     */
    private var viewReloaded = false
    /**
     * True while the send button spins. It stops updateSendButtonState from touching the button
     * and lets each finished turn chain the next one.
     */
    private var animRunning = false

    private var feed: Feed? = null
    private var publication: Publication? = null
    private var followersAdapter: FollowersAdapter? = null
    /**
     * Replaced as a whole by each RetrieveFollowersSucceededEvent. It is the source for mention
     * suggestions and for pruning stale mentions.
     */
    private var followers: ArrayList<Follower> = arrayListOf()
    /**
     * Attached images in display order. Images taken from an existing publication enter with
     * alreadyUpload = true, so they are never sent to the upload service.
     */
    private var mediasQueue: ArrayList<AddEditPublicationMedia> = arrayListOf()
    /**
     * Snapshot taken at publish time, with one entry per queue index. Example: a queue of
     * [uploaded, new, new] gives {0:true, 1:false, 2:false}. After two matching
     * UploadSucceededEvents every value is true and the publication is saved.
     */
    private var mediasStatus: HashMap<Int, Boolean> = hashMapOf() // Map<Position, AlreadyUpload>

    //Mention
    private var isMentionClick: Boolean
        get() = composeController.isMentionClick
        set(value) {
            // Reading or writing this before onViewCreated assigns composeController throws,
            // because the controller is lateinit.
            composeController.isMentionClick = value
        }


    // Preview links
    private var previewLink: String? = null
    /**
     * One-shot timer that delays the preview. It stays non-null after it fires, and
     * checkPreviewLinks relies on that to know a preview may be showing and must be hidden when
     * the links disappear.
     */
    private var previewTimer: Timer? = null
    /**
     * Posted to the UI thread when the timer fires. It loads whatever previewLink holds at that
     * moment and reveals the preview only if it is hidden.
     */
    private val previewRunnable = {
        with(binding.newPublicationComposePreview) {
            loadContent(previewLink)

            if (isGone()) show(true)
        }
    }

    /**
     * Created in onViewCreated around the publication instance and attached to the compose field
     * as a text watcher in initFragmentView.
     */
    private lateinit var composeController: ComposeController
    /**
     * Last error snackbar shown, kept so uploadFailed can dismiss a previous one before showing
     * its own.
     */
    private var errorSnackBar: Snackbar? = null


    /**************************************************************************************************/
    /** Fragment overrides */
    /**************************************************************************************************/

    override fun getViewBinding(): NewPublicationFragmentBinding {
        // Inflated with the fragment's own layoutInflater, not with the one passed to
        // onCreateView.
        return NewPublicationFragmentBinding.inflate(layoutInflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreateView")
        // Marks a freshly built view so afterTextChanged runs reloadPublicationMention once.
        viewReloaded = true

        // The feed is re-read from the arguments on every view creation. selectFeed writes its
        // choice back into the arguments so that choice survives recreation.
        arguments?.let {
            //Feed argument
            feed = it.getParcelable(FEED_EXTRA)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Only the raw compose text is saved. Mention spans are rebuilt on restore from
     * publication.mentions through setText, so the publication has to be saved along with it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        Logger.log(Logger.Level.DEBUG, TAG, "onSaveInstanceState")
        super.onSaveInstanceState(outState)

        //Medias
        outState.putParcelableArrayList(MEDIAS_EXTRA, mediasQueue)

        //Followers
        outState.putParcelableArrayList(FOLLOWERS_EXTRA, followers)

        //Publication
        outState.putParcelable(PUBLICATION_EXTRA, publication)

        //Compose Content
        outState.putString(CONTENT_EXTRA, binding.newPublicationCompose.text.toString())

        //Is Edit
        outState.putBoolean(IS_EDIT_EXTRA, isEdit)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Saved state takes priority over the arguments. On this path the followers come from the
        // bundle and no new followers request is made. The publication is restored before the
        // content because setText builds spans from it and does nothing while it is null.
        savedInstanceState?.let {
            //Medias
            mediasQueue = it.getParcelableArrayList(MEDIAS_EXTRA) ?: arrayListOf()

            //Followers
            followers = it.getParcelableArrayList(FOLLOWERS_EXTRA) ?: arrayListOf()

            //Publication
            publication = it.getParcelable(PUBLICATION_EXTRA)

            //Content
            it.getString(CONTENT_EXTRA)?.let { content ->
                setText(content, content.length)
            }

            //Is Edit ?
            isEdit = it.getBoolean(IS_EDIT_EXTRA, false)

        } ?: run {
            // First creation: the arguments supply the edit flag and the publication.
            // reloadPublicationState then fills the text and the media queue, and triggers the
            // preview check.
            arguments?.let {
                isEdit = it.getBoolean(IS_EDIT_EXTRA, false)

                //Publication
                publication = it.getParcelable(PUBLICATION_EXTRA)

                publication?.let { publication ->
                    reloadPublicationState(publication)
                }
            }

            // Followers of the argument feed are requested here. The list arrives later through
            // RetrieveFollowersSucceededEvent.
            feed?.let {
                livefeedService.retrieveFollowers(it)
            }
        }

        // A new composition gets an empty Publication, so everything below can rely on a non-null
        // instance holding content, medias and mentions.
        if (publication == null) publication = Publication()

        // The controller and the fragment share this same Publication object, so mentions added in
        // onFollowerClick and medias added in uploadSucceed land where the controller sees them.
        composeController = ComposeController(publication!!, this)
        //Init mention
        isMentionClick = false

        // Add and edit outcomes go to the same two handlers. Upload, media deletion, scroll and
        // mention-click events arrive here from other components.
        compositeDisposable.apply {
            add(observeEvent(NetworkUpdateEvent::class.java) { event ->
                onNetworkUpdate(event.status)
            })
            add(observeEvent(AddPublicationSucceededEvent::class.java) {
                onPublicationAdded()
            })
            add(observeEvent(AddPublicationFailedEvent::class.java) {
                onPublicationAddedError()
            })
            add(observeEvent(EditPublicationSucceededEvent::class.java) {
                onPublicationAdded()
            })
            add(observeEvent(EditPublicationFailedEvent::class.java) {
                onPublicationAddedError()
            })
            add(observeEvent(RichContentRequestedEvent::class.java) { event ->
                addUriInMediasQueue(event)
            })
            add(observeEvent(UploadFailedEvent::class.java) {
                uploadFailed()
            })
            add(observeEvent(UploadSucceededEvent::class.java) {
                uploadSucceed(it.url, it.uri)
            })
            add(observeEvent(RichContentDeletedEvent::class.java) {
                uploadDeleted(it.position)
            })
            add(observeEvent(PreventScrollEvent::class.java) {
                // Scrolls the compose container vertically by the distance the event carries.
                binding.newPublicationComposeScroll.smoothScrollBy(0, it.delta)
            })
            add(observeEvent(ClickOnMentionEvent::class.java) {
                onFollowerClick(it.mention)
            })
            add(observeEvent(RetrieveFollowersSucceededEvent::class.java) {
                // Replaces the list without refreshing any suggestions already shown. The new list
                // is used from the next text change on.
                followers = it.followers
            })
        }

        binding.newPublicationActionImage.setOnClickListener { onImageClicked() }
        binding.newPublicationActionSend.setOnClickListener { onPublishClick() }
        // This watcher only refreshes the send button. Mention and preview handling come through
        // the ComposeController watcher added in initFragmentView.
        binding.newPublicationCompose.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                //Update send button state
                updateSendButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Runs after the state restore so the thumbnail list can be rebuilt from the restored
        // mediasQueue.
        initFragmentView(view.context)
    }

    /**
     * The preview timer is cancelled first so it cannot post previewRunnable against a destroyed
     * binding. The spinner is stopped last so its end action does not chain another turn.
     */
    override fun onDestroyView() {
        Logger.log(Logger.Level.DEBUG, TAG, "onDestroyView")
        /**
         * Cancel preview timer
         */
        cancelPreviewTimer()

        /**
         * Release Services
         */
        livefeedService.release()
        uploadService.release()

        /**
         * Clear composite disposable
         */
        compositeDisposable.clear()

        if (animRunning) {
            cancelSendAnimation()
        }

        super.onDestroyView()
    }

    /**************************************************************************************************/
    /** UI Methods */
    /**************************************************************************************************/

    private fun initFragmentView(context: Context) {
        /**
         * Compose gest events
         */
        binding.newPublicationCompose.addTextChangedListener(composeController)

        /**
         * RecyclerView
         */
        with(binding.newPublicationComposeMedia) {
            // Horizontal strip of image thumbnails.
            val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

            setHasFixedSize(true)
            setLayoutManager(layoutManager)
            adapter = this@AddEditPublicationFragment.adapter
            isNestedScrollingEnabled = false

            // Animation
            val itemAnimator = DefaultItemAnimator()

            // Add, remove and move animations all use the system short duration. Change animations
            // are off, so an updated item is not cross-faded.
            itemAnimator.addDuration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            itemAnimator.removeDuration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            itemAnimator.moveDuration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            itemAnimator.supportsChangeAnimations = false

            setItemAnimator(itemAnimator)
        }

        /**
         * User Fullname & Livefeed
         */
        val name = Profile.instance.getFullName()
        // A missing profile name falls back to an empty string.
        loadName(binding.newPublicationName, name ?: "", feed)

        /**
         * Followers
         */
        with(binding.newPublicationMentions) {
            // Vertical suggestion list with dividers, its height capped by a dimension resource.
            val layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

            setHasFixedSize(true)
            setLayoutManager(layoutManager)
            addItemDecoration(SimpleDividerItemDecoration(context, R.drawable.divider))
            setMaxHeight(resources.getDimensionPixelSize(R.dimen.new_publication_mentions_max_height))
        }

        /**
         * Avatar
         */
        val placeholder = AppCompatResources.getDrawable(context, R.drawable.avatar_placeholder)
        // The placeholder covers both loading and failure. The image is center-cropped and then
        // rounded to the livefeed avatar size.
        val options: RequestOptions = RequestOptions()
            .placeholder(placeholder)
            .error(placeholder)
            .transform(
                CenterCrop(),
                RoundedTransformation(resources.getDimension(R.dimen.livefeed_avatar_size).toInt(), 0, 0)
            )

        Glide.with(this@AddEditPublicationFragment)
            .load(Profile.instance.avatarRawUrl)
            .apply(options)
            .into(binding.newPublicationInfoAvatar)


        //Load Medias (in case of screen reload)
        adapter.clear()
        // After clearing, thumbnails are rebuilt from mediasQueue, so a recreated view shows the
        // same images. Already-uploaded entries display from their remote URL.
        mediasQueue.takeIf { it.isNotEmpty() }
            ?.forEach { addNewMediaInView(Media(it.uri.toString(), formattedMimeType(it.mimeType))) }


        // The compose field takes focus and opens the keyboard as the screen appears.
        with (binding.newPublicationCompose) {
            requestFocus()
            showKeyboard()
        }
    }

    /**
     * With no feed name, only the user's name is styled. Otherwise the text reads as the name on
     * the feed, and the feed part is clickable only for new publications; tapping it sends
     * ShowFeedFilter so the host can offer another feed.
     */
    private fun loadName(textView: TextView, name: String, selectedFeed: Feed?) {
        val feedName = selectedFeed?.name

        if (feedName.isNullOrEmpty()) {
            setLivefeedSpan(textView, name, name)
        } else {
            val span = if (!isEdit)
                object: CustomClickableSpan() {
                    override fun onClick(widget: View) {
                        sendEvent(ShowFeedFilter())
                    }
                }
            else null

            // When the fragment has no context, the text view is left unchanged.
            context?.let {
                val content = String.format(getString(R.string.livefeed_publication_on), name, feedName) + "\u00a0 "

                textView.text = getLivefeedSpan(it, content, name, null, feedName, span)
                // LinkMovementMethod is what lets the clickable span receive taps.
                textView.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    /**
     * The feed chosen in the host's feed filter: the publication goes there and mentions come from its followers.
     */
    fun selectFeed(selectedFeed: Feed) {
        feed = selectedFeed
        // Writing to the arguments makes onCreateView restore this feed after the view is rebuilt.
        arguments?.putParcelable(FEED_EXTRA, selectedFeed)
        loadName(binding.newPublicationName, Profile.instance.getFullName() ?: "", selectedFeed)
        // Followers of the new feed replace the old list when RetrieveFollowersSucceededEvent
        // arrives.
        livefeedService.retrieveFollowers(selectedFeed)
    }

    /**
     * Puts the cursor at the end of the existing text and queues the existing medias as already
     * uploaded. A link preview is looked for only when the publication has no media.
     */
    private fun reloadPublicationState(publication: Publication) {
        with(publication) {
            //Content
            setText(content, content.length)

            //Medias
            addMediasInMediasQueue(medias)

            //Preview
            if (medias.size <= 0) {
                checkPreviewLinks(binding.newPublicationCompose.text.toString())
            }
        }
    }

    /**
     * For each child of the action container, the activated state is set to the opposite of its
     * current clickable flag. The clickable flag itself is not changed here.
     */
    private fun enableActionsClick() {
        with(binding.newPublicationActionButtonContainer) {
            for (i in 0 until childCount) {
                getChildAt(i).apply {
                    isActivated = !isClickable
                }
            }
        }
    }

    /**************************************************************************************************/
    /** User actions listeners */
    /**************************************************************************************************/

    private fun onPublishClick() {
        Logger.log(Logger.Level.DEBUG, TAG, "onPublishClick")
        // Nothing happens without a publication. Every click is tracked, including retries from
        // the error snackbar.
        val publication = this.publication ?: return

        //Track post edit or send
        trackPostAddedOrEdited(isEdit)

        //Disable actions
        enableActionsClick()

        //Launch animation
        launchSendAnimation()

        //Save edit text
        publication.content = binding.newPublicationCompose.text.toString()

        //Upload pictures
        ArrayList<AddEditPublicationMedia>()
            .apply {
                // Collects the queue entries not yet uploaded. When there are some, mediasStatus
                // is rebuilt over the whole queue and only those entries are uploaded. When there
                // are none, takeIf yields null and the elvis branch saves at once. Example: two
                // images already uploaded and none new means savePublication runs straight away.
                // On a retry, entries marked uploaded earlier are skipped.
                mediasQueue.forEach {
                    if (!it.alreadyUpload) add(it)
                }
            }
            .takeIf { it.isNotEmpty() }
            ?.apply {
                mediasStatus.clear()
                mediasQueue.forEachIndexed { index, media ->
                    mediasStatus[index] = media.alreadyUpload
                }
            }
            ?.let {uploadMedias(it) }
            ?: run { savePublication(publication, feed, isEdit) }

    }

    /**
     * The publication's own feed is preferred over the chosen one. With neither, the id and name
     * are tracked as empty strings.
     */
    private fun trackPostAddedOrEdited(isEdit: Boolean) {
        // A new publication gets its feed only when it is sent: the chosen feed is tracked.
        val feedId = (publication?.feed ?: feed)?.id ?: ""
        val feedName = (publication?.feed ?: feed)?.name ?: ""

        if (isEdit) {
            trackEvent(LivefeedPostEdited(feedId, feedName))
        } else {
            trackEvent(LivefeedPostSent(feedId, feedName))

        }
    }

    private fun savePublication(publication: Publication, selectedFeed: Feed?, isEdited: Boolean) {
        if (isEdited) {
            // Edits ignore selectedFeed and always go to editPublication.
            livefeedService.editPublication(publication)
        } else {
            // A new publication is sent only when a feed is known, else the send fails with the
            // error snackbar. Edits go out without one.
            if (selectedFeed != null) livefeedService.addPublication(publication, selectedFeed) else onPublicationAddedError()
        }
    }

    /**
     * Handles both add and edit success. It drops the queue and status, stops the spinner and
     * closes the hosting activity.
     */
    private fun onPublicationAdded() {
        Logger.log(Logger.Level.DEBUG, TAG, "onPublicationAdded")
        mediasQueue.clear()
        mediasStatus.clear()
        cancelSendAnimation()
        activity?.finish()
    }

    /**
     * Stops the spinner and shows a long error snackbar whose retry runs the whole publish flow
     * again. Nothing is shown when the view is gone.
     */
    private fun onPublicationAddedError() {
        Logger.log(Logger.Level.DEBUG, TAG, "onPublicationAddedError")
        cancelSendAnimation()

        view?.let {
            val type = SnackbarType.ERROR
            val snackbar = Snackbar.make(it, resources.getString(R.string.livefeed_upload_failed), Snackbar.LENGTH_LONG)
            snackbar.action(resources.getString(R.string.global_action_retry)) {
                onPublishClick()
            }

            when (type) {
                SnackbarType.ERROR -> {
                    // Colors the snackbar from a core color resource and lets the message wrap
                    // over up to five lines.
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(it.context, com.quavitro.messenger.core.R.color.mountain_mist))
                    (snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView).maxLines = 5
                }
                SnackbarType.SUCCESS -> {
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(it.context, com.quavitro.messenger.core.R.color.white))
                    val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                    textView.setTextColor(ContextCompat.getColor(it.context, com.quavitro.messenger.core.R.color.malachite))
                    textView.maxLines = 5
                }
                else -> {}
            }

            snackbar.show()
            // Remembered so a later uploadFailed can dismiss it.
            errorSnackBar = snackbar
        }
    }

    /**************************************************************************************************/
    /** Upload Methods */
    /**************************************************************************************************/

    /**
     * Starts pictures upload
     * Pictures : List of pictures the user want to upload
     */
    private fun uploadMedias(mediaToUpload: ArrayList<AddEditPublicationMedia>) {
        Logger.log(Logger.Level.DEBUG, TAG, "uploadMedias")
        // map finishes before also runs, so a single file whose path cannot be resolved throws
        // before any upload call. That sends the whole batch to uploadFailed, and no file of it is
        // uploaded.
        context?.let { c ->
            try {
                mediaToUpload
                    .map { it.toUploadFile(c) }
                    .also { uploadService.uploadFile(UploadService.Path.EMPLOYMENT_LIVEFEED_PATH, it) }

            } catch (e : NullPointerException) {
                Logger.log(Logger.Level.ERROR, TAG, e.message ?: e.toString(), throwable = e)
                uploadFailed()
            }
        }
    }

    /**
     * Matches queue entries by the string form of the uri. Every matching entry gets the remote
     * media appended to publication.medias as JSON and is marked uploaded, both in mediasStatus
     * and on the entry itself. A JSONException stops the loop and is only logged.
     */
    private fun uploadSucceed(url: String, uri: Uri) {
        Logger.log(Logger.Level.DEBUG, TAG, "uploadSucceed")

        publication?.let { publication ->
            try {
                mediasQueue.forEachIndexed { index, media ->
                    if (media.uri.toString() == uri.toString()) {
                        publication.medias.add(Media(url, media.mimeType).toJSONObject())
                        mediasStatus[index] = true
                        media.alreadyUpload = true
                    }
                }
            } catch (e: JSONException) {
                Logger.log(Logger.Level.DEBUG, TAG, "Unable to parse media:" + e.message)
            }

            // Checked after every success. The publication is saved only once no false value
            // remains in the snapshot taken at publish time.
            if (mediasStatus.filterNot { it.value }.isEmpty()) {
                savePublication(publication, feed, isEdit)
            }
        }
    }

    /**
     * Called when a picture upload failed
     */
    private fun uploadFailed() {
        // Stops the spinner and replaces any visible error snackbar with a generic failure
        // message. Its retry recomputes the pending set from each entry's alreadyUpload flag.
        Logger.log(Logger.Level.DEBUG, TAG, "uploadFailed")
        cancelSendAnimation()

        errorSnackBar?.takeIf { it.isShown }
            ?.dismiss()

        view?.let {
            val type = SnackbarType.ERROR
            val snackbar = Snackbar.make(it, resources.getString(R.string.global_request_failed_short_error), Snackbar.LENGTH_LONG)
            snackbar.action(resources.getString(R.string.global_action_retry)) {
                onPublishClick()
            }

            when (type) {
                SnackbarType.ERROR -> {
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(it.context, com.quavitro.messenger.core.R.color.mountain_mist))
                    (snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView).maxLines = 5
                }
                SnackbarType.SUCCESS -> {
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(it.context, com.quavitro.messenger.core.R.color.white))
                    val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                    textView.setTextColor(ContextCompat.getColor(it.context, com.quavitro.messenger.core.R.color.malachite))
                    textView.maxLines = 5
                }
                else -> {}
            }

            snackbar.show()
            errorSnackBar = snackbar
        }
    }

    /**
     * Called when a picture upload was manually deleted by the user
     */
    private fun uploadDeleted(position: Int) {
        Logger.log(Logger.Level.DEBUG, TAG, "uploadDeleted")

        // The position comes from RichContentDeletedEvent. publication.medias is trimmed only when
        // the index is in range, then the same index is removed from the adapter and the queue.
        publication?.medias?.takeIf { position < it.size }?.removeAt(position)
        adapter.remove(position)
        mediasQueue.removeAt(position)

        // When the last image goes, the strip hides, the send button is refreshed and a link
        // preview may appear again for the current text.
        if (mediasQueue.isEmpty()) {
            binding.newPublicationComposeMedia.gone()
            updateSendButtonState()
            checkPreviewLinks(binding.newPublicationCompose.text.toString())
        }
    }


    /**************************************************************************************************/
    /** Medias Methods */
    /**************************************************************************************************/

    private fun addUriInMediasQueue(event: RichContentRequestedEvent) {
        Logger.log(Logger.Level.DEBUG, TAG, "addMediasInMediasQueue")

        // Only image MIME types are queued. Anything else in the event is ignored, and nothing is
        // done while the fragment has no activity.
        activity?.let {
            with(event.uploadFile) {
                if (isImage(mimeType)) {
                    // Queued as not uploaded, so the next publish sends it.
                    mediasQueue.add(AddEditPublicationMedia(uri, event.uploadFile.path, mimeType, fileName, false))
                    resizeImage(it, uri, mimeType)
                    addNewMediaInView(Media(uri.toString(), mimeType))
                }
            }
        }
    }

    /**
     * The caller adds the queue entry first, so composeIsEmpty already counts this media when the
     * send button is refreshed.
     */
    private fun addNewMediaInView(media: Media) {
        updateSendButtonState()
        adapter.add(media)

        with(binding.newPublicationComposePreview) {
            // Images and a link preview are not shown together: adding an image hides a visible
            // preview and forgets its link.
            if (isVisible()) {
                previewLink = null
                hide(false)
            }
        }

        with(binding.newPublicationComposeMedia) {
            visible()
        }

    }

    private fun addMediasInMediasQueue(jsonObjects: ArrayList<JSONObject>) {
        // Entries built from the publication's JSON carry empty path and file name and
        // alreadyUpload = true, so they are never sent to the upload service.
        jsonObjects.convertToMedias().forEach {
            mediasQueue.add(AddEditPublicationMedia(Uri.parse(it.url), "", it.mimeType, "", true))
        }
    }


    /**************************************************************************************************/
    /** Compose listener */
    /**************************************************************************************************/

    override fun afterTextChanged(s: Editable?) {
        // Mention suggestions are offered only while creating, not while editing.
        if (!isEdit) {
            loadMentions()
        }

        // Method to check the correct color of the mentions on feed screen recreation
        if (viewReloaded) {
            // Cleared before reloadPublicationMention so the reconciliation runs once per view
            // creation.
            viewReloaded = false
            reloadPublicationMention()
        }

        // No link preview beside images, uploaded or still queued.
        if (publication?.medias?.isEmpty() == true && mediasQueue.isEmpty()) {
            checkPreviewLinks(s.toString())
        }
    }

    /**
     * Rebuilds the mention spans from publication.mentions over the given content and puts the
     * cursor at selectionIndex. Example: setText(content, content.length) leaves the cursor at the
     * end. Nothing happens without a publication or a context.
     */
    override fun setText(content: String, selectionIndex: Int) {
        publication?.let {
            context?.let { ctx ->
                val mentionContent = getMentionSpan(ctx, it.mentions, content, false)
                with(binding.newPublicationCompose) {
                    movementMethod = LinkMovementMethod.getInstance()
                    setText(mentionContent)
                    setSelection(selectionIndex)
                }
            }
        }
    }

    private fun getLastWordBeforeTheComposeCursor() : String {
        var lastWord : String = ""

        with(binding.newPublicationCompose) {
            if (selectionStart >= 0){
                // Splits the text before the cursor on spaces and keeps the last piece. Example:
                // "Hi @jo" with the cursor at the end gives "@jo". With the cursor right after a
                // space, the result is the empty string.
                val textBeforeCursor = text.toString().substring(0, selectionStart).split(" ")

                if (textBeforeCursor.isNotEmpty()) {
                    lastWord = textBeforeCursor[textBeforeCursor.size - 1]
                }
            }
        }

        return lastWord
    }

    /**
     * True only with no uploaded media, no queued media and empty text. Text made only of
     * whitespace counts as content.
     */
    fun composeIsEmpty() = publication?.medias?.isNotEmpty() != true && mediasQueue.isEmpty() && binding.newPublicationCompose.text.toString().isEmpty()

    private fun loadMentions() {
        Logger.log(Logger.Level.DEBUG, TAG, "loadMentions")

        // With no followers loaded, the suggestion list keeps whatever visibility it had.
        if (followers.isNotEmpty()) {
            val mentionWord = getLastWordBeforeTheComposeCursor()
            val filteredFollowers = findFollowers(mentionWord)
            val selectionStart = binding.newPublicationCompose.selectionStart

            // The list is shown only when something matches and the cursor is past the start. The
            // adapter is built once and then only given new data.
            if (filteredFollowers.isNotEmpty() && selectionStart > 0) {
                if (followersAdapter == null) {
                    followersAdapter = FollowersAdapter(filteredFollowers)
                }

                followersAdapter?.let {
                    it.updateFollowers(filteredFollowers)
                    binding.newPublicationMentions.adapter = it
                }

                binding.newPublicationMentionsContainer.visible()
            } else {
                binding.newPublicationMentionsContainer.gone()
            }
        }
    }

    private fun reloadPublicationMention() {
        Logger.log(Logger.Level.DEBUG, TAG, "reloadPublicationMention")
        publication?.let {
            with(binding.newPublicationCompose) {
                // Without followers every mention is dropped. Otherwise only mentions still
                // present among followers are kept, matched by id: a publication's mentions and the
                // followers list fill their users differently. The text is then set again so the
                // spans match the remaining mentions.
                if (followers.isEmpty()) {
                    it.mentions.clear()
                    setText(text.toString(), text.toString().length)
                } else if (it.mentions.isNotEmpty()) {
                    it.mentions.iterator().let { iterator ->
                        while (iterator.hasNext()) {
                            val mention = iterator.next()
                            if (followers.none { follower -> follower.id == mention.id }) {
                                iterator.remove()
                            }
                        }
                    }
                    setText(text.toString(), text.toString().length)
                }
            }
        }
    }

    /**
     * Removes every "@", then lowercases and strips accents from both sides before a prefix match.
     * A word needs three characters or an "@". Example: "jo" matches nothing, while "@" alone
     * becomes empty and matches every follower. The result is a new list.
     */
    private fun findFollowers(input: String): ArrayList<Follower> {
        var text = input
        val isMentionWord = text.contains("@")
        if (isMentionWord) text = text.replace("@", "")

        val lowerCaseText = text.format(FormatType.LOWER_CASE, FormatType.WITHOUT_ACCENT)

        val filteredFollowers = ArrayList<Follower>()

        if (lowerCaseText.length >= 3 || isMentionWord) {
            filteredFollowers.addAll(followers.filter { follower ->
                follower.displayName
                    .format(FormatType.LOWER_CASE, FormatType.WITHOUT_ACCENT)
                    .startsWith(lowerCaseText) }
            )
        }

        return ArrayList(filteredFollowers.toList())
    }

    private fun onFollowerClick(mention: Follower) {
        Logger.log(Logger.Level.DEBUG, TAG, "onFollowerClick")

        with(binding.newPublicationCompose) {
            // Replaces the word before the cursor with the display name plus a space. Example:
            // text "Hi @jo" with the cursor at 6 gives startIndex 3. With a display name of 8
            // characters, the cursor lands at 3 + 9 = 12, right after the inserted space.
            val cursorIndex = selectionStart
            val mentionWord = getLastWordBeforeTheComposeCursor()

            val content = text.toString()
            val replacement = StringBuilder(content)

            val followerName = "${mention.displayName} "

            val startIndex = cursorIndex - mentionWord.length
            replacement.replace(startIndex, cursorIndex, followerName)

            // A follower already equal to one in mentions is not added twice.
            if (publication?.mentions?.contains(mention) == false) {
                publication?.mentions?.add(mention)
            }

            // Set before setText so the flag is already in place when the resulting text change
            // reaches the controller's watcher.
            isMentionClick = true

            val replacementText = replacement.toString()
            setText(replacementText, startIndex + followerName.length)
        }
    }


    /**************************************************************************************************/
    /** Preview Links Methods */
    /**************************************************************************************************/

    private fun checkPreviewLinks(content: String) {
        // Only the first extracted link is previewed. The timer restarts when that link differs
        // from previewLink or when no link is pending. The same link as before leaves the running
        // timer untouched.
        val links = content.extractLinks()

        if (links.isNotEmpty()) {
            var startTimer = false

            previewLink?.takeIf { it.isNotEmpty() }?.let {
                if (links[0] != it) {
                    cancelPreviewTimer()
                    startTimer = true
                }
            } ?: run {
                startTimer = true
            }

            if (startTimer) {
                /** In case extractLinks can return several links, we only want the first one */
                startPreviewTimer(links.first())
            }
        } else if (previewTimer != null) {
            cancelPreviewTimer()

            binding.newPublicationComposePreview.hide(true)
        }
    }

    private fun cancelPreviewTimer() {
        Logger.log(Logger.Level.DEBUG, TAG, "cancelPreviewTimer")
        // Also clears previewLink, but only when a timer exists.
        previewTimer?.let {
            it.cancel()
            previewTimer = null
            previewLink = null
        }
    }

    private fun startPreviewTimer(link: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "startPreviewTimer for $link")

        // Each call replaces any pending timer with a new one-shot timer. After 2000 ms it posts
        // previewRunnable to the UI thread; if the activity is gone by then, nothing is posted.
        this.previewLink = link
        previewTimer?.cancel()
        previewTimer = Timer()
        previewTimer?.schedule(object : TimerTask() {
            override fun run() {
                activity?.runOnUiThread(previewRunnable)
            }
        }, 2000)
    }

    /**************************************************************************************************/
    /** Upload picture bottom dialog */
    /**************************************************************************************************/

    /**
     * Called when upload picture button is clicked
     */
    private fun onImageClicked() {
        Logger.log(Logger.Level.DEBUG, TAG, "onImageClicked")

        // Camera is the positive button and gallery the negative one. Each choice only sends an
        // event for another component to handle.
        val builder = AlertDialog.Builder(activity)
        with(builder) {
            setMessage(getString(R.string.upload_popup_title))
            setPositiveButton(R.string.upload_popup_camera) { _, _ ->
                sendEvent(CameraEvent())
            }
            setNegativeButton(R.string.upload_popup_gallery) { _, _ ->
                sendEvent(PickerEvent(false))
            }
            val dialog = create()
            dialog.show()
        }
    }

    /**************************************************************************************************/
    /** Send button handling */
    /**************************************************************************************************/

    private fun launchSendAnimation() {
        // One call rotates the send button a full 360 degrees, linearly, over SPINNER_DURATION ms.
        // Its end action calls this method again while animRunning holds, so the turns chain until
        // cancelSendAnimation runs.
        animRunning = true

        enableActionsClick()

        with(binding.newPublicationActionSend) {
            isActivated = true
            // Not clickable while spinning, so a publish in progress cannot be started a second
            // time.
            isClickable = false

            animate().rotationBy(360f).setDuration(SPINNER_DURATION.toLong())
                .setInterpolator(LinearInterpolator()).withEndAction {
                    if (animRunning) {
                        launchSendAnimation()
                    }
                }.start()
        }
    }

    private fun cancelSendAnimation() {
        // Cleared before the animation is cancelled so no further turn is chained. The rotation
        // then snaps back to 0 and the button becomes clickable again.
        animRunning = false

        enableActionsClick()

        with(binding.newPublicationActionSend) {
            animate().cancel()

            rotation = 0f
            isActivated = false
            isClickable = true
        }
    }

    private fun updateSendButtonState() {
        Logger.log(Logger.Level.DEBUG, TAG, "updateSendButtonState")

        // Left untouched while sending so the spinner state is not overridden.
        if (animRunning) return

        with(binding.newPublicationActionSend) {
            // The button is enabled exactly when composeIsEmpty is false, and the flag is written
            // only when it changes.
            val shouldEnable = !composeIsEmpty()
            val wasEnabled = this.isEnabled

            if (shouldEnable && !wasEnabled) isEnabled = true
            if (!shouldEnable && wasEnabled) isEnabled = false
        }
    }

    /**************************************************************************************************/
    /** Network Update */
    /**************************************************************************************************/

    /**
     * Handle network changes
     * When the network is down, the send button is disabled
     *
     * @param status Network status
     */
    private fun onNetworkUpdate(status: NetworkManager.Status) {
        Logger.log(Logger.Level.DEBUG, TAG, "onNetworkUpdate")

        with(binding.newPublicationActionSend) {
            // Cancels only a legacy view Animation, not the ViewPropertyAnimator spinner.
            if (animation?.hasStarted() == true) {
                animation.cancel()
            }

            // The enabled state follows the network status alone, regardless of composeIsEmpty,
            // until updateSendButtonState next runs.
            isEnabled = status == NetworkManager.Status.CONNECTED
        }
    }

    /**************************************************************************************************/
    /** AddEditPublicationMedia model */
    /**************************************************************************************************/

    @Parcelize
    private data class AddEditPublicationMedia(
        var uri: Uri,
        var path: String,
        var mimeType: String,
        var fileName: String,
        var alreadyUpload: Boolean = false
        ): Parcelable {

        /**
         * Resolves the uri to a file path through getPath and uses that path rather than the
         * stored path field. An unresolvable uri throws NullPointerException, which uploadMedias
         * catches to report the failure.
         */
        fun toUploadFile(context: Context): UploadFile {
            return (getPath(context, uri) ?: throw NullPointerException("AddEditPublicationMedia.toUploadFile -> The file name" +
                    " must not be null")).let {
                UploadFile(uri, it, mimeType, fileName)
            }
        }
    }
}
