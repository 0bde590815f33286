/*
 * Passes its own intent extras unchanged as the fragment's arguments, so newIntent and editIntent
 * alone decide between adding and editing. Camera, picker and media click events from the bus go
 * to the base activity's requestCamera, requestPicker and startMedia. startMedia runs only for
 * clicks tagged NEW_PUBLICATION. The feed chooser reads FEEDS_EXTRA every time it opens and hands
 * the chosen feed straight to the fragment found in the container.
 */
package com.quavitro.messenger.livefeed.ui.activities

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.common.ui.activities.UploadFile
import com.quavitro.messenger.core.common.ui.activities.replaceFragment
import com.quavitro.messenger.core.common.ui.events.CameraEvent
import com.quavitro.messenger.core.common.ui.events.PickerEvent
import com.quavitro.messenger.core.components.media.events.MediaEvents
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.livefeed.R
import com.quavitro.messenger.livefeed.databinding.NewPublicationBinding
import com.quavitro.messenger.livefeed.services.events.RichContentRequestedEvent
import com.quavitro.messenger.livefeed.services.models.Feed
import com.quavitro.messenger.livefeed.services.models.Publication
import com.quavitro.messenger.livefeed.ui.events.ShowFeedFilter
import com.quavitro.messenger.livefeed.ui.fragments.AddEditPublicationFragment

/**
 * Hosts AddEditPublicationFragment: its extras are the fragment's arguments. It opens the camera and the picker the
 * fragment asks for, and hands each picked file back as a RichContentRequestedEvent. Its feed filter (ShowFeedFilter,
 * a tap on the feed's name) lists the feeds it was given (FEEDS_EXTRA): the chosen one takes the new publication.
 */
class NewPublicationActivity : NewBaseActivity<NewPublicationBinding>() {

    override fun getViewBinding(): NewPublicationBinding = NewPublicationBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (savedInstanceState == null) {
            // Only on first creation; after recreation the restored fragment keeps the arguments
            // it was given.
            replaceFragment(AddEditPublicationFragment().apply { arguments = intent.extras }, R.id.fragment_container)
        }
        compositeDisposable.add(observeEvent(CameraEvent::class.java) { requestCamera() })
        compositeDisposable.add(observeEvent(PickerEvent::class.java) { requestPicker(it) })
        compositeDisposable.add(observeEvent(MediaEvents.Click::class.java) {
            // Media clicks from other screens share the bus, so the screen tag keeps them from
            // opening here.
            if (it.fromScreen == MediaEvents.Scroll.FromScreen.NEW_PUBLICATION) startMedia(it)
        })
        compositeDisposable.add(observeEvent(ShowFeedFilter::class.java) { showFeedFilter() })
    }

    private fun showFeedFilter() {
        // editIntent puts no FEEDS_EXTRA, so when editing the chooser does nothing.
        val feeds = intent.getParcelableArrayListExtra<Feed>(FEEDS_EXTRA) ?: return
        // The dialog lists the names in the list's order, so `which` indexes the same list and
        // maps back to the Feed at that position.
        AlertDialog.Builder(this).setItems(feeds.map { it.name }.toTypedArray()) { _, which ->
            (supportFragmentManager.findFragmentById(R.id.fragment_container) as AddEditPublicationFragment).selectFeed(feeds[which])
        }.show()
    }

    override fun uploadRequested(uploadFile: UploadFile) {
        // The base handling runs first; the event then lets the fragment attach the uploaded file
        // to the publication.
        super.uploadRequested(uploadFile)
        sendEvent(RichContentRequestedEvent(uploadFile))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    companion object {
        const val FEEDS_EXTRA = "NewPublicationActivity.FEEDS_EXTRA"

        /**
         * The `as Parcelable` cast selects the Parcelable overload of putExtra. By default the
         * chooser lists only the given feed, as from FeedActivity; LivefeedFragment passes every
         * feed, with the first one preselected.
         */
        fun newIntent(context: Context, feed: Feed, feeds: ArrayList<Feed> = arrayListOf(feed)): Intent = Intent(context, NewPublicationActivity::class.java)
            .putExtra(AddEditPublicationFragment.FEED_EXTRA, feed as Parcelable)
            .putParcelableArrayListExtra(FEEDS_EXTRA, feeds)

        /**
         * The feed may be null here, hence the nullable cast. IS_EDIT_EXTRA set to true together
         * with the publication makes the fragment edit instead of creating.
         */
        fun editIntent(context: Context, publication: Publication): Intent = Intent(context, NewPublicationActivity::class.java)
            .putExtra(AddEditPublicationFragment.FEED_EXTRA, publication.feed as Parcelable?)
            .putExtra(AddEditPublicationFragment.PUBLICATION_EXTRA, publication as Parcelable)
            .putExtra(AddEditPublicationFragment.IS_EDIT_EXTRA, true)
    }
}
