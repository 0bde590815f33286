/*
 * Tests LivefeedFragment hosted in a bare AppCompatActivity against the backend's feed data. The
 * file also defines two top-level helpers the other live feed tests import. initLivefeed starts
 * services and signs in, and addPublications seeds publications. show builds the host activity,
 * registers its controller for tearDown and commits the fragment synchronously. row creates and
 * binds a fresh view holder for any position, so assertions can read cards the RecyclerView has
 * not laid out. The tests cover paging, live announcements, feed filtering, posting, likes and the
 * likes line.
 */
package com.quavitro.messenger.livefeed.ui

import android.os.Bundle
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.conversation.services.models.XmppPublication
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.tracking.initTrackingLibrary
import com.quavitro.messenger.core.waitDrawn
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.livefeed.LivefeedModule
import com.quavitro.messenger.livefeed.R
import com.quavitro.messenger.livefeed.services.models.Feed
import com.quavitro.messenger.livefeed.ui.activities.NewPublicationActivity
import com.quavitro.messenger.livefeed.ui.events.RefreshPublicationsEvent
import com.quavitro.messenger.livefeed.ui.fragments.LivefeedFragment
import com.quavitro.messenger.stubs.backend.BackendLivefeed
import com.quavitro.messenger.stubs.backend.BackendRule
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

/** Signs the expert in and starts the live feed's services, as App does. */
fun initLivefeed() {
    initCoreServices(ApplicationProvider.getApplicationContext())
    // Tracking is started with a JSON config before the live feed module, as part of the same
    // startup order.
    initTrackingLibrary(ApplicationProvider.getApplicationContext(), JSONObject("{ \"app\": \"android\"}"))
    LivefeedModule.init(TEST_ENDPOINT, TEST_ENDPOINT)
    signIn("expert@example.test", "expert-pass")
    AccountService().getAccount()
    // Returns only once the account has loaded, so every test starts with a known operator id.
    waitUntil { Profile.instance.operatorId != 0 }
}

/** Adds publications of the expert (user 1) to the stand-in's feed, the newest last. */
fun BackendLivefeed.addPublications(count: Int, feedId: String = feeds[0].id, firstId: Int = 300) = (0 until count).map {
    // Ids count up from firstId, all by user 1 with content "Post <id>", the same timestamp and no
    // likes or comments; for example, count 3 adds 300, 301 and 302 and returns them in that
    // order.
    BackendLivefeed.Publication(firstId + it, feedId, 1, "Post ${firstId + it}", "2024-06-01T10:00:00+0000", null, false, emptyList(), mutableListOf(), emptyList())
        .also { publication -> publications.add(publication) }
}

@RunWith(RobolectricTestRunner::class)
class LivefeedFragmentTest {

    @get:Rule
    val backend = BackendRule()

    private lateinit var activity: AppCompatActivity
    private lateinit var fragment: LivefeedFragment
    private val feed get() = BackendLivefeed.of(backend.backend.store)
    /**
     * Looked up on each access, so it always refers to the activity built by the latest show.
     */
    private val list get() = activity.findViewById<RecyclerView>(R.id.livefeed_recyclerview)

    @Before
    fun setUp() = initLivefeed()

    /** The screens a test started, destroyed after it as the system would: a finished screen left alive keeps hearing the event bus. */
    private val started = mutableListOf<ActivityController<*>>()

    /**
     * Each started screen is taken through pause, stop and destroy in order, as the system would.
     */
    @After
    fun tearDown() = started.forEach { it.pause().stop().destroy() }

    private fun show(arguments: Bundle? = null) {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            // The Material theme is set before setup() runs onCreate, since Material widgets in
            // the fragment's layout need a Material theme.
            it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        }.setup().also { started += it }.get()
        fragment = LivefeedFragment().apply { this.arguments = arguments }
        // commitNow adds the fragment synchronously, so its views exist when show returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    /** The card at a position, bound as the list binds it. */
    private fun row(position: Int): View {
        // A new holder is created and bound rather than looked up among attached children, so
        // off-screen positions can be read too.
        val adapter = list.adapter!!
        return adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun theFeedCardsComeFirstThenPublicationsTenAPageAndTheNextPageLoadsAtTheEnd() {
        feed.addPublications(12)
        show()
        waitDrawn { list.adapter!!.itemCount == 14 }
        // Row 0 holds the feeds card, with its own nested list of the two feeds; row 1 is the
        // pinned publication and row 2 the newest added one.
        assertEquals(2, row(0).findViewById<RecyclerView>(R.id.feed_list).adapter!!.itemCount)
        assertEquals("Welcome to the community feed!", text(row(1), R.id.livefeed_card_message))
        assertEquals("Post 311", text(row(2), R.id.livefeed_card_message))

        // Scrolling to the last row triggers the next page, which adds one older publication at
        // position 14.
        list.scrollToPosition(13)
        waitDrawn { list.adapter!!.itemCount == 15 }
        assertEquals("Answer within a minute: visitors stay.", text(row(14), R.id.livefeed_card_message))
    }

    @Test
    fun aLiveAnnouncementShowsTheBannerAndItsTapRefreshesTheList() {
        var refreshed = false
        RefreshPublicationsEvent::class.java.observeEvent { refreshed = true }
        show()
        // Before anything is added the list shows three rows; after the refresh the new
        // publication makes four and sits at row 2, under the pinned one.
        waitDrawn { list.adapter!!.itemCount == 3 }
        feed.addPublications(1)

        // Returns true because the announcement is for a feed this unfiltered list shows; the
        // banner appears without the list changing yet.
        assertTrue(fragment.handleAddedPublication(XmppPublication("300", "publication", feed.feeds[0].id)))
        val banner = activity.findViewById<View>(R.id.livefeed_see_news_text)
        assertEquals(View.VISIBLE, banner.visibility)
        banner.performClick()
        // Waits for both the new row and the refresh event the banner tap sends.
        waitDrawn { list.adapter!!.itemCount == 4 && refreshed }
        assertEquals(View.GONE, banner.visibility)
        assertEquals("Post 300", text(row(2), R.id.livefeed_card_message))
    }

    @Test
    fun aFeedsListShowsOnlyThatFeedAndLetsOtherFeedsAnnouncementsPass() {
        val tips = feed.feeds[1]
        // FEED_EXTRA limits the fragment to one feed: no feeds card, only that feed's single
        // publication.
        show(Bundle().apply { putParcelable(LivefeedFragment.FEED_EXTRA, Feed(tips.id, tips.name, tips.coverImage)) })
        waitDrawn { list.adapter!!.itemCount == 1 }
        assertEquals("Answer within a minute: visitors stay.", text(row(0), R.id.livefeed_card_message))
        // An announcement for another feed is refused, and the method returns false.
        assertFalse(fragment.handleAddedPublication(XmppPublication("300", "publication", feed.feeds[0].id)))
    }

    @Test
    fun theSendButtonOpensTheNewPublicationWhoseFeedFilterChoosesItsFeed() {
        show()
        waitDrawn { list.adapter!!.itemCount == 3 }
        activity.findViewById<View>(R.id.livefeed_send_button).performClick()
        // Robolectric only records the started intent, so the new-publication screen is built from
        // it.
        val posting = Robolectric.buildActivity(NewPublicationActivity::class.java, shadowOf(activity).nextStartedActivity).setup().also { started += it }.get()
        val name = posting.findViewById<TextView>(R.id.new_publication_name)
        (name.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(name) }
        shadowOf(Looper.getMainLooper()).idle()
        // Item 1 picks the second feed, the one the post must then land in.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertTrue(name.text.contains(feed.feeds[1].name))

        posting.findViewById<EditText>(R.id.new_publication_compose).setText("Greet visitors by name")
        posting.findViewById<View>(R.id.new_publication_action_send).performClick()
        waitDrawn { posting.isFinishing }
        assertEquals("Greet visitors by name" to feed.feeds[1].id, feed.publications.last().let { it.content to it.feedId })
    }

    /** The stand-in changes likes on its own threads, under the publication's lock. */
    private fun likesOf(id: Int) = feed.publications.first { it.id == id }.let { synchronized(it) { it.likes.toList() } }

    @Test
    fun likingACardLikesItATapMoreUnlikesItAndAFailedLikeIsRolledBack() {
        show()
        waitDrawn { list.adapter!!.itemCount == 3 }
        // Row 2 is publication 102: the first tap stores the user's like, the second removes it.
        row(2).findViewById<View>(R.id.livefeed_card_like_number).performClick()
        waitDrawn { likesOf(102) == listOf(1) }
        row(2).findViewById<View>(R.id.livefeed_card_like_number).performClick()
        waitDrawn { likesOf(102).isEmpty() }

        // Pinned 101 already counts the user's like. Once it is gone from the backend, the tap
        // shows 0 at once, the request fails, and the count returns to 1.
        feed.publications.removeIf { it.id == 101 }
        val pinned = row(1)
        pinned.findViewById<View>(R.id.livefeed_card_like_number).performClick()
        assertEquals("0", text(row(1), R.id.livefeed_card_like_number))
        waitDrawn { text(row(1), R.id.livefeed_card_like_number) == "1" }
        assertEquals("1", text(row(1), R.id.livefeed_card_like_number))
    }

    @Test
    fun theLikesLineNamesOneOtherLikerAndCountsTheRest() {
        // Likes by users 1, 3 and 4: user 1 is shown as "you", user 3 by name, and user 4 is
        // counted as "1 other".
        feed.publications.first { it.id == 102 }.likes.addAll(listOf(1, 3, 4))
        show()
        waitDrawn { list.adapter!!.itemCount == 3 }
        // The last name is read from the backend's user store rather than written into the
        // expected text.
        assertEquals("Liked by you, maria ${backend.backend.store.user(3)!!.lastName} and 1 other", text(row(2), R.id.livefeed_card_likes))
    }
}
