/*
 * Pages through publications. reload asks the service for the feeds on the main feed, or for this
 * feed's publications with pinned ones included. loadNextPage asks for the page after the
 * adapter's last item. The loading flag decides which answers are applied: a success rebuilds or
 * extends the adapter rows and recomputes hasMore, and a failure shows a retry snackbar. Bus
 * events from other screens keep the cards in step (likes, edits, deletions, comment counts),
 * while click actions run only when isOnTop. Subscriptions are cleared with the view and the
 * service is released with the fragment.
 */
package com.quavitro.messenger.livefeed.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.components.media.events.MediaEvents
import com.quavitro.messenger.core.conversation.services.models.XmppPublication
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.livefeed.R
import com.quavitro.messenger.livefeed.databinding.LivefeedFragmentBinding
import com.quavitro.messenger.livefeed.services.LivefeedService
import com.quavitro.messenger.livefeed.services.events.AddCommentSucceededEvent
import com.quavitro.messenger.livefeed.services.events.AddPublicationSucceededEvent
import com.quavitro.messenger.livefeed.services.events.DeleteCommentSucceededEvent
import com.quavitro.messenger.livefeed.services.events.DeletePublicationSucceededEvent
import com.quavitro.messenger.livefeed.services.events.EditPublicationSucceededEvent
import com.quavitro.messenger.livefeed.services.events.LikeFailedEvent
import com.quavitro.messenger.livefeed.services.events.LikeSucceededEvent
import com.quavitro.messenger.livefeed.services.events.RetrieveFeedsFailedEvent
import com.quavitro.messenger.livefeed.services.events.RetrieveFeedsSucceededEvent
import com.quavitro.messenger.livefeed.services.events.RetrievePublicationsFailedEvent
import com.quavitro.messenger.livefeed.services.events.RetrievePublicationsSucceeded
import com.quavitro.messenger.livefeed.services.models.Feed
import com.quavitro.messenger.livefeed.ui.activities.NewPublicationActivity
import com.quavitro.messenger.livefeed.ui.adapters.LivefeedAdapter
import com.quavitro.messenger.livefeed.ui.events.DeletePublicationClickedEvent
import com.quavitro.messenger.livefeed.ui.events.EditPublicationClickedEvent
import com.quavitro.messenger.livefeed.ui.events.PublicationOffsetEvent
import com.quavitro.messenger.livefeed.ui.events.RefreshPublicationsEvent
import com.quavitro.messenger.livefeed.ui.models.FeedsOrPublication
import io.reactivex.disposables.CompositeDisposable

/**
 * The community feed: the feed cards, then the publications, newest first, ten a page. Given FEED_EXTRA it shows that
 * feed's publications alone (FeedActivity). New publications announced live show the "see news" banner.
 */
class LivefeedFragment : BaseFragment<LivefeedFragmentBinding>() {

    private val compositeDisposable = CompositeDisposable()
    private val livefeedService = LivefeedService()
    private val adapter = LivefeedAdapter()
    /**
     * Null means the main feed, which shows the feed cards row, shows feed names on cards and does
     * not filter publications by feed.
     */
    private var feed: Feed? = null
    /**
     * Filled only during a main-feed load. Its first element is the send button's default feed,
     * and the whole list feeds the chooser.
     */
    private var feeds = ArrayList<Feed>()

    /** A page is asked for and not yet answered: pages that other screens asked for are left alone. */
    private var loading = false
    /**
     * Turns false once a page returns fewer than PUBLICATION_LIMIT items; if the limit were 10, a
     * page of 7 would stop scrolling from asking for more.
     */
    private var hasMore = true
    /**
     * Set by the host through updateVisibility; isOnTop needs it as well as RESUMED, since a
     * hidden fragment can still be resumed.
     */
    private var visible = true

    override fun getViewBinding(): LivefeedFragmentBinding = LivefeedFragmentBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        feed = arguments?.getParcelable(FEED_EXTRA)
        // Cards show their feed's name only in the mixed main feed.
        adapter.displayFeedName = feed == null

        val layoutManager = LinearLayoutManager(view.context)
        binding.livefeedRecyclerview.layoutManager = layoutManager
        binding.livefeedRecyclerview.adapter = adapter
        binding.livefeedRecyclerview.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Runs on every scroll. With 12 rows, a last visible position of 11 triggers the
                // next page, unless a page is already pending or the feed has ended.
                if (!loading && hasMore && layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 1) loadNextPage()
            }
        })
        binding.livefeedRefreshLayout.setOnRefreshListener { manualRefresh() }
        binding.livefeedSeeNewsText.setOnClickListener { manualRefresh() }
        binding.livefeedEmptyLayout.root.gone()
        // The main feed's button posts on the first feed, and its feed filter offers the others; FeedActivity has its own.
        if (feed != null) binding.livefeedSendBottomLayout.root.gone()
        binding.livefeedSendBottomLayout.livefeedSendButton.setOnClickListener {
            // Before the feeds arrive the list is empty and tapping does nothing.
            feeds.firstOrNull()?.let { startActivity(NewPublicationActivity.newIntent(view.context, it, feeds)) }
        }

        // A failed like removes the optimistic like and a failed unlike restores it. A new
        // publication is prepended only on the main feed or when its feed id matches this feed's,
        // and it is marked loaded like the retrieved ones.
        compositeDisposable.addAll(
            observeEvent(RetrieveFeedsSucceededEvent::class.java) { onFeedsRetrieved(it.feeds) },
            observeEvent(RetrieveFeedsFailedEvent::class.java) { onLoadFailed() },
            observeEvent(RetrievePublicationsSucceeded::class.java) { if (loading) onPublicationsRetrieved(it) },
            observeEvent(RetrievePublicationsFailedEvent::class.java) { if (loading) onLoadFailed() },
            observeEvent(LikeSucceededEvent::class.java) { event ->
                event.vCard?.let { vCard -> event.publicationId?.let { adapter.updateLike(vCard, it) } }
            },
            observeEvent(LikeFailedEvent::class.java) { if (it.liked) adapter.removeLike(it.publicationId) else adapter.addLike(it.publicationId) },
            observeEvent(AddPublicationSucceededEvent::class.java) { event ->
                if (feed == null || event.publication.feed?.id == feed?.id) adapter.prepend(event.publication.apply { loaded = true })
            },
            observeEvent(EditPublicationSucceededEvent::class.java) { adapter.updatePublication(it.publication) },
            observeEvent(DeletePublicationSucceededEvent::class.java) { adapter.removePublication(it.publicationId) },
            observeEvent(AddCommentSucceededEvent::class.java) { adapter.addComment(it.publicationId) },
            observeEvent(DeleteCommentSucceededEvent::class.java) { adapter.removeComment(it.publicationId) },
            observeEvent(EditPublicationClickedEvent::class.java) {
                // Only the screen on top reacts, so a list lying under PublicationActivity does
                // not open the editor a second time.
                if (isOnTop()) startActivity(NewPublicationActivity.editIntent(requireContext(), it.publication))
            },
            observeEvent(DeletePublicationClickedEvent::class.java) { if (isOnTop()) livefeedService.deletePublication(it.publicationId.toInt()) },
            // A card under the action bar is scrolled into view first, then opened.
            observeEvent(PublicationOffsetEvent::class.java) {
                if (isOnTop()) {
                    // Example: position 40 and actionBarSize 56 scroll by −16, moving the content
                    // down 16 pixels so the card clears the bar.
                    binding.livefeedRecyclerview.smoothScrollBy(0, it.position - it.actionBarSize)
                    // The wrapped click is resent right away, without waiting for the smooth
                    // scroll to finish.
                    sendEvent(it.event)
                }
            },
            observeEvent(MediaEvents.Scroll::class.java) { event ->
                if (event.fromScreen == MediaEvents.Scroll.FromScreen.LIVEFEED && isOnTop()) {
                    // The delta comes from the media component; the click it carries, if any, is
                    // forwarded after scrolling.
                    binding.livefeedRecyclerview.scrollBy(0, event.delta)
                    event.clickedEvent?.let { sendEvent(it) }
                }
            }
        )
        // Runs on every view creation, so a recreated view starts again from the first page.
        reload()
    }

    private fun isOnTop() = visible && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    private fun reload() {
        // hasMore is reset so a feed that had run out can page again after a refresh.
        loading = true
        hasMore = true
        val feedIds = feed?.let { arrayOf(it.id) }
        // Pinned publications are requested only for the first page of a single feed; the main
        // feed starts from its feeds.
        if (feedIds == null) livefeedService.retrieveFeeds() else livefeedService.retrievePublications(feedIds, includePinned = true)
    }

    private fun loadNextPage() {
        loading = true
        // The last item's id serves as the cursor, null when the adapter is empty; feed ids are
        // null on the main feed.
        livefeedService.retrievePublications(feed?.let { arrayOf(it.id) }, adapter.getLastItem()?.id)
    }

    private fun onFeedsRetrieved(retrievedFeeds: ArrayList<Feed>) {
        // Ignored outside a main-feed load, so feeds fetched for other screens do not overwrite
        // this list.
        if (feed == null && loading) feeds = retrievedFeeds
    }

    private fun onPublicationsRetrieved(event: RetrievePublicationsSucceeded) {
        Logger.log(Logger.Level.DEBUG, TAG, "onPublicationsRetrieved ${event.publications.size}")
        event.publications.forEach { it.loaded = true }
        hasMore = event.publications.size >= LivefeedService.PUBLICATION_LIMIT
        // A pull-to-refresh or an empty list replaces every row with the first page; otherwise the
        // page is appended after the rows already shown.
        if (binding.livefeedRefreshLayout.isRefreshing || adapter.itemCount == 0) {
            binding.livefeedRefreshLayout.isRefreshing = false
            val rows = ArrayList<FeedsOrPublication>()
            // On the main feed the feed cards form the first row, ahead of the publications.
            if (feed == null) rows.add(FeedsOrPublication(feeds = feeds))
            rows.addAll(event.publications.map { FeedsOrPublication(publication = it) })
            adapter.updateFeedsAndPublications(rows)
            // append always drops the two last rows: the placeholders go in while more pages may come.
            if (hasMore) adapter.addRefreshPlaceholders()
        } else {
            // hasMore tells append whether to put placeholder rows back at the end.
            adapter.append(event.publications, hasMore)
        }
        // Cleared only after the rows are in place, so the scroll listener cannot ask for the next
        // page before this one is shown.
        loading = false
        // At most one row means only the feed cards remain, as on a main feed with no
        // publications; an empty later page does not show it over existing rows.
        binding.livefeedEmptyLayout.root.visibility = if (event.publications.isEmpty() && adapter.itemCount <= 1) View.VISIBLE else View.GONE
    }

    private fun onLoadFailed() {
        // Failures of requests made by other screens arrive while no load is pending and are
        // ignored.
        if (!loading) return
        loading = false
        binding.livefeedRefreshLayout.isRefreshing = false
        Snackbar.make(binding.root, R.string.global_request_failed_short_error, Snackbar.LENGTH_LONG)
            .action(getString(R.string.global_action_retry)) { manualRefresh() }
            .show()
    }

    /**
     * Reloads the feed from its first page (tab reselected, pull to refresh, FeedActivity's result).
     */
    fun manualRefresh() {
        // The host can call this before the view exists, for example on a tab reselect, and
        // nothing then happens.
        if (!bindingIsInitialized()) return
        binding.livefeedSeeNewsText.gone()
        binding.livefeedRecyclerview.scrollToPosition(0)
        // With the spinner on, the next success takes the rebuild branch and replaces the rows
        // instead of appending.
        binding.livefeedRefreshLayout.isRefreshing = true
        // Sent before reload so other screens listening on the bus know the feed restarts from its
        // first page.
        sendEvent(RefreshPublicationsEvent())
        reload()
    }

    fun updateVisibility(isVisible: Boolean) {
        visible = isVisible
    }

    /**
     * A publication announced live: when it belongs to this list, the "see news" banner shows and true is returned.
     */
    fun handleAddedPublication(xmppPublication: XmppPublication): Boolean {
        // The main feed accepts every feed id; a single feed rejects publications of other feeds.
        if (feed != null && xmppPublication.feedId != feed?.id) return false
        // Still returns true without a view, though no banner can be shown then.
        if (bindingIsInitialized()) binding.livefeedSeeNewsText.visible()
        return true
    }

    override fun onDestroyView() {
        // clear rather than dispose keeps the CompositeDisposable reusable when the view is
        // created again on the same fragment.
        compositeDisposable.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The service lives as long as the fragment instance, not its view, so it is released only
        // here.
        livefeedService.release()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "LivefeedFragment"
        const val FEED_EXTRA = "LivefeedFragment.FEED_EXTRA"
        const val PUBLICATION_EXTRA = "LivefeedFragment.PUBLICATION_EXTRA"
        /**
         * PublicationActivity.onNewIntent reads this key as a string literal; the two must stay
         * equal.
         */
        const val PUBLICATION_ID_EXTRA = "LivefeedFragment.PUBLICATION_ID_EXTRA"
        const val DISPLAY_FEED_NAME_EXTRA = "LivefeedFragment.DISPLAY_FEED_NAME_EXTRA"
    }
}
