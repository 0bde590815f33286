/*
 * Shows one feed in a collapsing header: its title, its colour and margins computed from the feed
 * name, and its cover image, or no image group when there is none. Below the header sit a send
 * button that opens NewPublicationActivity for this feed and a LivefeedFragment limited to it.
 * Add, edit and delete publication events set the reload flag. The activity result is rewritten
 * each time, so whatever happens last is what the caller reads on finish. The flag is saved and
 * restored across recreation.
 */
package com.quavitro.messenger.livefeed.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.common.ui.activities.replaceFragment
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.livefeed.R
import com.quavitro.messenger.livefeed.databinding.FeedBinding
import com.quavitro.messenger.livefeed.services.events.AddPublicationSucceededEvent
import com.quavitro.messenger.livefeed.services.events.DeletePublicationSucceededEvent
import com.quavitro.messenger.livefeed.services.events.EditPublicationSucceededEvent
import com.quavitro.messenger.livefeed.services.models.Feed
import com.quavitro.messenger.livefeed.ui.fragments.LivefeedFragment
import com.quavitro.messenger.livefeed.ui.utils.getZigouigouiColor
import com.quavitro.messenger.livefeed.ui.utils.getZigouigouiLeftMarginHeader
import com.quavitro.messenger.livefeed.ui.utils.getZigouigouiTopMarginHeader

/**
 * The publications of one feed ("FeedActivity.FEED_EXTRA"). Its result tells the main feed to reload
 * (FEED_RELOAD_EXTRA) once a publication was posted, edited or deleted here.
 */
class FeedActivity : NewBaseActivity<FeedBinding>() {

    /**
     * Only ever goes from false to true during the activity's life; onSaveInstanceState carries it
     * across recreation.
     */
    private var reload = false

    override fun getViewBinding(): FeedBinding = FeedBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FEED_EXTRA is mandatory: without it the !! throws and the screen cannot open.
        val feed = intent.getParcelableExtra<Feed>(FEED_EXTRA)!!
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.feedCollapsingToolbar.title = feed.name
        binding.feedTopParent.setBackgroundColor(getZigouigouiColor(this, feed.name))
        // With no cover image the whole image group is hidden rather than left empty.
        if (feed.coverImage != null) {
            Glide.with(this).load(feed.coverImage).into(binding.feedHeaderImage)
        } else {
            binding.feedHeaderImageGroup.gone()
        }
        (binding.feedHeaderSpace.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = getZigouigouiLeftMarginHeader(this@FeedActivity, feed.name)
            topMargin = getZigouigouiTopMarginHeader(this@FeedActivity, feed.name)
        }
        binding.feedSendBottomLayout.livefeedSendButton.setOnClickListener {
            startActivity(NewPublicationActivity.newIntent(this, feed))
        }
        // Only on first creation; after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second list.
        if (savedInstanceState == null) {
            replaceFragment(LivefeedFragment().apply {
                arguments = Bundle().apply { putParcelable(LivefeedFragment.FEED_EXTRA, feed) }
            }, R.id.feed_fragment_container)
        }
        // Restored before the first setReloadResult, so a change seen before a rotation is still
        // reported afterwards.
        reload = savedInstanceState?.getBoolean(FEED_RELOAD_EXTRA) ?: false
        // Setting the result at once means even an untouched feed returns RESULT_OK, with the
        // reload extra set to false.
        setReloadResult()
        // These events can come from any screen publishing on the bus, such as the publication
        // editor opened from here.
        compositeDisposable.add(observeEvent(AddPublicationSucceededEvent::class.java) { onFeedChanged() })
        compositeDisposable.add(observeEvent(EditPublicationSucceededEvent::class.java) { onFeedChanged() })
        compositeDisposable.add(observeEvent(DeletePublicationSucceededEvent::class.java) { onFeedChanged() })
    }

    private fun onFeedChanged() {
        reload = true
        setReloadResult()
    }

    private fun setReloadResult() {
        // The result intent is rebuilt on every call; the caller reads FEED_RELOAD_EXTRA from
        // whichever result was set last.
        setResult(Activity.RESULT_OK, Intent().putExtra(FEED_RELOAD_EXTRA, reload))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(FEED_RELOAD_EXTRA, reload)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    companion object {
        const val FEED_EXTRA = "FeedActivity.FEED_EXTRA"
        const val FEED_RELOAD_EXTRA = "FeedActivity.FEED_RELOAD_EXTRA"
    }
}
