package com.quavitro.messenger.livefeed.ui.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.livefeed.R
import com.quavitro.messenger.livefeed.services.LivefeedService
import com.quavitro.messenger.livefeed.services.events.LikeFailedEvent
import com.quavitro.messenger.livefeed.services.models.Feed
import com.quavitro.messenger.livefeed.services.models.Publication
import com.quavitro.messenger.livefeed.services.models.VCard
import com.quavitro.messenger.livefeed.ui.addPublications
import com.quavitro.messenger.livefeed.ui.initLivefeed
import com.quavitro.messenger.stubs.backend.BackendLivefeed
import com.quavitro.messenger.stubs.backend.BackendRule
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class LivefeedActivitiesTest {

    @get:Rule
    val backend = BackendRule()

    private val feed get() = BackendLivefeed.of(backend.backend.store)
    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Before
    fun setUp() = initLivefeed()

    private fun waitDrawn(condition: () -> Boolean) = waitUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        condition()
    }

    private inline fun <reified A : Activity> start(intent: Intent): A = Robolectric.buildActivity(A::class.java, intent).setup().get()

    private fun feedOf(index: Int) = feed.feeds[index].let { Feed(it.id, it.name, it.coverImage) }

    @Test
    fun thePublicationScreenShowsItsCommentsAddsOneAndIgnoresAnotherPublicationsFailedLike() {
        val activity = start<PublicationActivity>(Intent(context, PublicationActivity::class.java).putExtra("LivefeedFragment.PUBLICATION_ID_EXTRA", "101"))
        val comments = activity.findViewById<RecyclerView>(R.id.publication_recycler_view)
        waitDrawn { comments.adapter?.itemCount == 1 }
        val likes = activity.findViewById<TextView>(R.id.livefeed_card_like_number)
        assertEquals("1", likes.text.toString())

        activity.findViewById<EditText>(R.id.publication_compose).setText("Thanks")
        activity.findViewById<View>(R.id.publication_compose_send).performClick()
        waitDrawn { comments.adapter?.itemCount == 2 }
        assertEquals(listOf("Glad to be here", "Thanks"), feed.comments.filter { it.publicationId == 101 }.map { it.content })

        sendEvent(LikeFailedEvent(false, "102"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1", likes.text.toString())
    }

    @Test
    fun theAuthorDeletesAPublicationFromItsMenu() {
        feed.addPublications(1)
        val activity = start<PublicationActivity>(Intent(context, PublicationActivity::class.java).putExtra("LivefeedFragment.PUBLICATION_ID_EXTRA", "300"))
        val more = activity.findViewById<View>(R.id.livefeed_card_more_action)
        waitDrawn { more.visibility == View.VISIBLE }

        more.performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(R.id.publication_more_action_menu_delete))
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitDrawn { activity.isFinishing }
        assertTrue(feed.publications.none { it.id == 300 })
    }

    @Test
    fun aPublicationIsPostedOnTheChosenFeedThenEdited() {
        val posting = start<NewPublicationActivity>(NewPublicationActivity.newIntent(context, feedOf(1)))
        posting.findViewById<EditText>(R.id.new_publication_compose).setText("Greet visitors by name")
        posting.findViewById<View>(R.id.new_publication_action_send).performClick()
        waitDrawn { posting.isFinishing }
        val posted = feed.publications.last()
        assertEquals("Greet visitors by name" to feed.feeds[1].id, posted.content to posted.feedId)

        val publication = Publication(posted.id.toString()).apply { content = posted.content; feed = feedOf(1) }
        val editing = start<NewPublicationActivity>(NewPublicationActivity.editIntent(context, publication))
        editing.findViewById<EditText>(R.id.new_publication_compose).setText("Greet every visitor by name")
        editing.findViewById<View>(R.id.new_publication_action_send).performClick()
        waitDrawn { editing.isFinishing }
        assertEquals("Greet every visitor by name", feed.publications.last().content)
    }

    @Test
    fun theExpertsWhoLikedAreListed() {
        val maria = VCard("3", "maria", "bernard", "")
        val activity = start<ExpertsActivity>(Intent(context, ExpertsActivity::class.java)
            .putParcelableArrayListExtra(ExpertsActivity.VCARDS_EXTRA, arrayListOf(maria)))
        val experts = activity.findViewById<RecyclerView>(R.id.experts_recyclerview)
        waitDrawn { experts.adapter?.itemCount == 1 }
        val row = experts.adapter!!.let { adapter -> adapter.createViewHolder(experts, 0).also { adapter.bindViewHolder(it, 0) }.itemView }
        assertEquals("maria bernard", row.findViewById<TextView>(R.id.expert_item_name).text.toString())
    }

    @Test
    fun aFeedScreenAsksTheMainFeedToReloadOnceAPublicationWasPostedThere() {
        val activity = start<FeedActivity>(Intent(context, FeedActivity::class.java).putExtra(FeedActivity.FEED_EXTRA, feedOf(1) as Parcelable))
        val list = activity.findViewById<RecyclerView>(R.id.livefeed_recyclerview)
        waitDrawn { list.adapter?.itemCount == 1 }
        assertEquals(false, shadowOf(activity).resultIntent.getBooleanExtra(FeedActivity.FEED_RELOAD_EXTRA, true))

        LivefeedService().addPublication(Publication().apply { content = "New tip" }, feedOf(1))
        waitDrawn { list.adapter?.itemCount == 2 }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra(FeedActivity.FEED_RELOAD_EXTRA, false))
    }
}
