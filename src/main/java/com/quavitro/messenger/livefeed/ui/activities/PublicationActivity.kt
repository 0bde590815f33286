/*
 * Hosts PublicationFragment with the intent extras as its arguments and keeps a reference to it,
 * either freshly added or found in the container after recreation. Media clicks tagged
 * PUBLICATION, edit clicks and delete clicks are acted on only while this activity is resumed.
 * Edit opens NewPublicationActivity in edit mode, and delete goes through the fragment's
 * livefeedService. An intent delivered to the existing instance with a publication id reloads that
 * publication in the same fragment.
 */
package com.quavitro.messenger.livefeed.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.lifecycle.Lifecycle
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.common.ui.activities.replaceFragment
import com.quavitro.messenger.core.components.media.events.MediaEvents
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.livefeed.R
import com.quavitro.messenger.livefeed.databinding.PublicationBinding
import com.quavitro.messenger.livefeed.ui.events.DeletePublicationClickedEvent
import com.quavitro.messenger.livefeed.ui.events.EditPublicationClickedEvent
import com.quavitro.messenger.livefeed.ui.fragments.PublicationFragment

/**
 * One publication with its comments. The intent's extras (LivefeedFragment.PUBLICATION_EXTRA,
 * DISPLAY_FEED_NAME_EXTRA or PUBLICATION_ID_EXTRA) are the fragment's arguments.
 */
class PublicationActivity : NewBaseActivity<PublicationBinding>() {

    /**
     * Assigned in onCreate before any subscription is added, so the handlers and onNewIntent
     * always find it set.
     */
    private lateinit var publicationFragment: PublicationFragment

    override fun getViewBinding(): PublicationBinding = PublicationBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The same transition name on a view of the previous screen lets a shared-element
        // transition animate between them.
        binding.root.transitionName = getString(R.string.livefeed_card_layout_transition)

        publicationFragment = if (savedInstanceState == null) {
            PublicationFragment().apply { arguments = intent.extras }.also { replaceFragment(it, R.id.fragment_container) }
        } else {
            supportFragmentManager.findFragmentById(R.id.fragment_container) as PublicationFragment
        }

        // The header's menu and media: only the screen on top acts, so a feed below does not act twice.
        compositeDisposable.add(observeEvent(MediaEvents.Click::class.java) {
            if (it.fromScreen == MediaEvents.Scroll.FromScreen.PUBLICATION && isOnTop()) startMedia(it)
        })
        compositeDisposable.add(observeEvent(EditPublicationClickedEvent::class.java) {
            if (isOnTop()) startActivity(NewPublicationActivity.editIntent(this, it.publication))
        })
        compositeDisposable.add(observeEvent(DeletePublicationClickedEvent::class.java) {
            // The id arrives as a string and toInt throws if it is not numeric.
            if (isOnTop()) publicationFragment.livefeedService.deletePublication(it.publicationId.toInt())
        })
    }

    /**
     * Only the foreground activity is RESUMED, so one paused underneath ignores clicks meant for
     * the screen on top.
     */
    private fun isOnTop() = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The literal must stay equal to LivefeedFragment.PUBLICATION_ID_EXTRA; an intent without
        // it leaves the shown publication unchanged.
        intent.getStringExtra("LivefeedFragment.PUBLICATION_ID_EXTRA")?.let { publicationFragment.loadNewPublication(it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }
}
