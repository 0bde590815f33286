/*
 * Tests the live feed's other screens: publication detail, new or edited publication, the likers
 * list and a single feed. start() builds each screen from an intent, runs it to resumed and
 * registers its controller so tearDown destroys it. Publication data is seeded and checked through
 * the feed getter on the backend's store. pickFromMenu handles both author menus: the card's
 * platform PopupMenu and the comment's AppCompat popup list. After each tap, the main looper is
 * idled so posted work finishes before assertions.
 */
package com.quavitro.messenger.livefeed.ui.activities

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.Parcelable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.common.ui.activities.UploadFile
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.waitDrawn
import com.quavitro.messenger.livefeed.R
import com.quavitro.messenger.livefeed.services.LivefeedService
import com.quavitro.messenger.livefeed.services.events.LikeFailedEvent
import com.quavitro.messenger.livefeed.services.events.RetrieveFollowersSucceededEvent
import com.quavitro.messenger.livefeed.services.models.Feed
import com.quavitro.messenger.livefeed.services.models.Publication
import com.quavitro.messenger.livefeed.services.models.VCard
import com.quavitro.messenger.livefeed.ui.addPublications
import com.quavitro.messenger.livefeed.ui.initLivefeed
import com.quavitro.messenger.stubs.backend.BackendLivefeed
import com.quavitro.messenger.stubs.backend.BackendRule
import com.quavitro.messenger.stubs.backend.BackendStore
import java.io.File
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class LivefeedActivitiesTest {

    @get:Rule
    val backend = BackendRule()

    private val feed get() = BackendLivefeed.of(backend.backend.store)
    /**
     * A getter, so each use fetches the application context afresh.
     */
    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Before
    fun setUp() = initLivefeed()

    /** The screens a test started, destroyed after it as the system would: a finished screen left alive keeps hearing the event bus. */
    private val started = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() = started.forEach { it.pause().stop().destroy() }

    /**
     * Reified so the activity class comes from the type argument; setup() runs create, start and
     * resume before the activity is returned.
     */
    private inline fun <reified A : Activity> start(intent: Intent): A = Robolectric.buildActivity(A::class.java, intent).setup().also { started += it }.get()

    /**
     * Converts a backend feed record into the parcelable Feed model the screens take as an extra.
     */
    private fun feedOf(index: Int) = feed.feeds[index].let { Feed(it.id, it.name, it.coverImage) }

    @Test
    fun thePublicationScreenShowsItsLinksPreviewAndCommentsAddsOneAndIgnoresAnotherPublicationsFailedLike() {
        // Stored under the file name the link in the publication points to, so the link preview
        // can read its title.
        backend.backend.store.files["rules.html"] = BackendStore.StoredFile("text/html", "pages", "<html><head><title>Community rules</title></head></html>".toByteArray())
        feed.publications.first { it.id == 101 }.content = "Welcome! Our rules: http://localhost:8080/files/rules.html"
        // The extra key is a literal here; it has to equal the key PublicationActivity reads.
        val activity = start<PublicationActivity>(Intent(context, PublicationActivity::class.java).putExtra("LivefeedFragment.PUBLICATION_ID_EXTRA", "101"))
        val comments = activity.findViewById<RecyclerView>(R.id.publication_recycler_view)
        // Safe calls because the adapter and the preview title may not exist yet while the
        // publication and preview load.
        waitDrawn { comments.adapter?.itemCount == 1 && activity.findViewById<TextView>(R.id.preview_link_title)?.text?.toString() == "Community rules" }
        assertEquals("Community rules", activity.findViewById<TextView>(R.id.preview_link_title).text.toString())
        val likes = activity.findViewById<TextView>(R.id.livefeed_card_like_number)
        // Publication 101 starts with one like.
        assertEquals("1", likes.text.toString())

        activity.findViewById<EditText>(R.id.publication_compose).setText("Thanks")
        activity.findViewById<View>(R.id.publication_compose_send).performClick()
        waitDrawn { comments.adapter?.itemCount == 2 }
        // The backend must hold 101's comments in order, the existing one then the new one.
        assertEquals(listOf("Glad to be here", "Thanks"), feed.comments.filter { it.publicationId == 101 }.map { it.content })

        // A failed like for another publication, 102, sent straight on the bus; this screen shows
        // 101, so its count must stay 1.
        sendEvent(LikeFailedEvent(false, "102"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1", likes.text.toString())
    }

    @Test
    fun theAuthorDeletesAPublicationFromItsMenu() {
        // Publication 300 is by the signed-in user, so its author menu is offered.
        feed.addPublications(1)
        val activity = start<PublicationActivity>(Intent(context, PublicationActivity::class.java).putExtra("LivefeedFragment.PUBLICATION_ID_EXTRA", "300"))
        val more = activity.findViewById<View>(R.id.livefeed_card_more_action)
        waitDrawn { more.hasOnClickListeners() } // the author's menu is set once the publication is shown

        pickFromMenu(more, R.id.publication_more_action_menu_delete)
        // The positive button confirms the deletion dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitDrawn { activity.isFinishing }
        assertTrue(feed.publications.none { it.id == 300 })
    }

    /** The author's menu of a card (a platform PopupMenu) or of a comment (AppCompat's, in a popup window's list). */
    private fun pickFromMenu(anchor: View, item: Int) {
        anchor.performClick()
        // Branches on the anchor's id: only the card's more-action button uses the platform
        // PopupMenu.
        if (anchor.id == R.id.livefeed_card_more_action) {
            val menu = ShadowPopupMenu.getLatestPopupMenu()
            // The listener is called directly with the item found by id, since no item view is
            // tapped.
            shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
            // As a tap on an item does; a menu left showing would lay itself out in the next test's setup
            menu.dismiss()
        } else {
            val list = shadowOf(context as Application).latestPopupWindow.contentView as ListView
            // Finds the position whose MenuItem has the requested id; first() throws
            // NoSuchElementException if the menu lacks it.
            list.performItemClick(null, (0 until list.count).first { (list.getItemAtPosition(it) as MenuItem).itemId == item }, 0)
        }
        // Runs the work the chosen item posted, such as opening a dialog or filling the compose
        // field.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theAuthorEditsThenDeletesACommentFromItsMenu() {
        val activity = start<PublicationActivity>(Intent(context, PublicationActivity::class.java).putExtra("LivefeedFragment.PUBLICATION_ID_EXTRA", "101"))
        val comments = activity.findViewById<RecyclerView>(R.id.publication_recycler_view)
        waitDrawn { comments.findViewHolderForAdapterPosition(0) != null }
        // A lambda so the holder is looked up again at each use, after the list may have rebound.
        val more = { comments.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.comment_item_message_more_action) }

        pickFromMenu(more(), R.id.publication_more_action_menu_edit)
        activity.findViewById<EditText>(R.id.publication_compose).setText("Glad to be here, thanks")
        activity.findViewById<View>(R.id.publication_compose_send).performClick()
        // 201 is the id of the comment already on 101; the edit is sent from the compose field the
        // menu filled.
        waitDrawn { feed.comments.first { it.id == 201 }.content == "Glad to be here, thanks" }

        pickFromMenu(more(), R.id.publication_more_action_menu_delete)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After confirming, the list empties and the backend no longer holds comment 201.
        waitDrawn { comments.adapter?.itemCount == 0 }
        assertTrue(feed.comments.none { it.id == 201 })
    }

    @Test
    fun aPublicationWithAnImageAndAMentionIsPostedThenEditedKeepingItsMention() {
        // Counts follower loads: the new-publication screen loads them once, and the edit screen
        // opened later loads them again.
        var followersLoaded = 0
        RetrieveFollowersSucceededEvent::class.java.observeEvent { followersLoaded++ }
        val posting = start<NewPublicationActivity>(NewPublicationActivity.newIntent(context, feedOf(1)))
        val image = File.createTempFile("tip", ".png").apply {
            // Writes a 4x4 PNG to a temporary file, then hands it to the screen as an uploaded
            // file.
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        posting.uploadRequested(UploadFile(Uri.fromFile(image), image.path, "image/png", image.name))
        waitDrawn { followersLoaded == 1 }
        // Types "Ask ", puts the cursor at 4 and appends "@ma", which brings up mention
        // suggestions.
        posting.findViewById<EditText>(R.id.new_publication_compose).apply { setText("Ask "); setSelection(4); text.append("@ma") }
        val mentions = posting.findViewById<RecyclerView>(R.id.new_publication_mentions)
        // The first suggestion is bound by hand and clicked, replacing "@ma" with the follower's
        // full name and a trailing space.
        mentions.adapter!!.let { adapter -> adapter.createViewHolder(mentions, 0).also { adapter.bindViewHolder(it, 0) }.itemView }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        posting.findViewById<View>(R.id.new_publication_action_send).performClick()
        waitDrawn { posting.isFinishing }
        val posted = feed.publications.last()
        assertEquals("Ask maria rossi " to feed.feeds[1].id, posted.content to posted.feedId)
        assertEquals(listOf("image/png"), posted.medias.map { it.mimeType })
        // The post stores the mentioned follower's id.
        assertEquals(listOf(feed.followers[1].id), posted.mentions)

        val detail = start<PublicationActivity>(Intent(context, PublicationActivity::class.java).putExtra("LivefeedFragment.PUBLICATION_ID_EXTRA", posted.id.toString()))
        val more = detail.findViewById<View>(R.id.livefeed_card_more_action)
        waitDrawn { more.hasOnClickListeners() } // the author's menu is set once the publication is shown
        pickFromMenu(more, R.id.publication_more_action_menu_edit)
        // The edit item opens the new-publication screen for the existing post; it is built from
        // the recorded intent.
        val editing = start<NewPublicationActivity>(shadowOf(detail).nextStartedActivity)
        waitDrawn { followersLoaded == 2 }
        editing.findViewById<EditText>(R.id.new_publication_compose).text.append("today")
        editing.findViewById<View>(R.id.new_publication_action_send).performClick()
        waitDrawn { editing.isFinishing }
        assertEquals("Ask maria rossi today", feed.publications.last().content)
        // After the edit the detail screen still marks the mention: exactly one
        // ForegroundColorSpan covers the name.
        val message = detail.findViewById<TextView>(R.id.livefeed_card_message).text as Spanned
        assertEquals("maria rossi", message.getSpans(0, message.length, ForegroundColorSpan::class.java).single().let {
            message.substring(message.getSpanStart(it), message.getSpanEnd(it))
        })
    }

    @Test
    fun deletingASelectionThatEndsInAMentionTakesTheWholeMentionAndTheRestOfTheSelection() {
        var followersLoaded = 0
        RetrieveFollowersSucceededEvent::class.java.observeEvent { followersLoaded++ }
        val posting = start<NewPublicationActivity>(NewPublicationActivity.newIntent(context, feedOf(1)))
        waitDrawn { followersLoaded == 1 }
        val compose = posting.findViewById<EditText>(R.id.new_publication_compose).apply { setText("Ask "); setSelection(4); text.append("@ma") }
        val mentions = posting.findViewById<RecyclerView>(R.id.new_publication_mentions)
        mentions.adapter!!.let { adapter -> adapter.createViewHolder(mentions, 0).also { adapter.bindViewHolder(it, 0) }.itemView }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The range 2 to 9 ends inside the mention, which spans 4 to 15, so the deletion grows to
        // 2 to 15 and leaves "As" plus the space after the name.
        compose.text.delete(2, 9) // "k maria" of "Ask maria rossi "
        assertEquals("As ", compose.text.toString())
    }

    @Test
    fun theExpertsWhoLikedAreListed() {
        val maria = VCard("3", "maria", "bernard", "")
        // The likers' cards come in the intent, so the screen needs no backend call.
        val activity = start<ExpertsActivity>(Intent(context, ExpertsActivity::class.java)
            .putParcelableArrayListExtra(ExpertsActivity.VCARDS_EXTRA, arrayListOf(maria)))
        val experts = activity.findViewById<RecyclerView>(R.id.experts_recyclerview)
        waitDrawn { experts.adapter?.itemCount == 1 }
        val row = experts.adapter!!.let { adapter -> adapter.createViewHolder(experts, 0).also { adapter.bindViewHolder(it, 0) }.itemView }
        // A row shows first and last name joined by a space.
        assertEquals("maria bernard", row.findViewById<TextView>(R.id.expert_item_name).text.toString())
    }

    @Test
    fun aFeedScreenAsksTheMainFeedToReloadOnceAPublicationWasPostedThere() {
        // The cast picks putExtra's Parcelable overload.
        val activity = start<FeedActivity>(Intent(context, FeedActivity::class.java).putExtra(FeedActivity.FEED_EXTRA, feedOf(1) as Parcelable))
        val list = activity.findViewById<RecyclerView>(R.id.livefeed_recyclerview)
        waitDrawn { list.adapter?.itemCount == 1 }
        // The default passed is true, so this only passes if the screen explicitly set the reload
        // flag to false.
        assertEquals(false, shadowOf(activity).resultIntent.getBooleanExtra(FeedActivity.FEED_RELOAD_EXTRA, true))

        // Posted straight through a new service instance; the open feed screen must pick up the
        // post without any action on it.
        LivefeedService().addPublication(Publication().apply { content = "New tip" }, feedOf(1))
        waitDrawn { list.adapter?.itemCount == 2 }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The default passed is false, so this only passes if the screen set the reload flag to
        // true.
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra(FeedActivity.FEED_RELOAD_EXTRA, false))
    }
}
