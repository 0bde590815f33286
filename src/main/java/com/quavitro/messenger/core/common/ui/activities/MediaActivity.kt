/*
 * Hosts a `MediaFragment` that shows the media sent by `BaseActivity.startMedia`. On first
 * creation it copies those intent extras into fragment arguments under "MediaFragment."-prefixed
 * keys and installs the fragment in the container. Closing goes through the event bus: a back
 * press sends `MediaEvents.Close`, and the activity finishes only when a `MediaEvents.Hide`
 * arrives, whose flags decide whether the exit animation is removed. A connection conflict stops
 * the video services and finishes the activity.
 */
package com.quavitro.messenger.core.common.ui.activities

import android.os.Bundle
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.components.media.events.MediaEvents
import com.quavitro.messenger.core.components.media.models.Media
import com.quavitro.messenger.core.components.media.ui.fragments.MediaFragment
import com.quavitro.messenger.core.databinding.MediaBinding
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import io.reactivex.functions.Consumer

/**
 * Activity encapsulating a Media Fragment
 */
class MediaActivity : NewBaseActivity<MediaBinding>() {

    override fun getViewBinding() = MediaBinding.inflate(layoutInflater)

    companion object {
        private const val TAG = "MediaActivity"

        // The keys are prefixed with TAG, and `BaseActivity.startMedia` writes its extras through
        // these same constants.
        const val MEDIAS_EXTRA = "$TAG.MEDIAS_EXTRA"
        const val POSITION_EXTRA = "$TAG.POSITION_EXTRA"
        const val VIEWS_EXTRA = "$TAG.VIEWS_EXTRA"
        const val CONTAINER_VIEW_WIDTH = "$TAG.CONTAINER_VIEW_WIDTH"
        const val CONTAINER_VIEW_HEIGHT = "$TAG.CONTAINER_VIEW_HEIGHT"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        super.onCreate(savedInstanceState)

        val intent = intent
        val mediaFragment = MediaFragment()
        val args = Bundle()

        if (savedInstanceState == null) intent.extras?.let { extras ->
            args.putParcelableArrayList("MediaFragment.MEDIAS_EXTRA", extras.getParcelableArrayList<Media>(MEDIAS_EXTRA))
            args.putInt("MediaFragment.POSITION_EXTRA", extras.getInt(POSITION_EXTRA))
            args.putSerializable("MediaFragment.VIEWS_EXTRA", intent.getSerializableExtra(VIEWS_EXTRA))
            // Height and width were stored as Int and travel here as boxed Serializable values.
            args.putSerializable("MediaFragment.CONTAINER_VIEW_HEIGHT", intent.getSerializableExtra(CONTAINER_VIEW_HEIGHT))
            args.putSerializable("MediaFragment.CONTAINER_VIEW_WIDTH", intent.getSerializableExtra(CONTAINER_VIEW_WIDTH))
            mediaFragment.arguments = args

            // This only runs on first creation. On re-creation the restored fragment is kept.
            supportFragmentManager.beginTransaction().replace(R.id.media_fragment_container, mediaFragment).commit()
        }

        compositeDisposable.add(observeEvent(MediaEvents.Hide::class.java, Consumer { this.onClose(it) }))
    }

    private fun onClose(event: MediaEvents.Hide) {
        finish()
        // `finish` is called first, and then the exit transition is removed when the event is not
        // "next" and is either not a GIF or a flick. For example, a plain image closing removes
        // the animation, while a GIF closing without a flick keeps it.
        if (!event.isNext && (!event.isGif || event.isFlick)) {
            overridePendingTransition(0, 0)
        }
    }

    @Suppress("OverridingDeprecatedMember")
    override fun onBackPressed() {
        // Back does not finish the activity directly; it waits for the `Hide` event that `onClose`
        // handles.
        sendEvent(MediaEvents.Close())
    }

    override fun connectionConflicted() {
        Logger.log(Logger.Level.DEBUG, TAG, "connectionConflicted")
        super.connectionConflicted()
        finish()
    }

    /**
     * Returning false keeps `BaseActivity` from locking this screen to portrait.
     */
    override fun isFullScreenActivity() = false
}
