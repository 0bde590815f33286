/*
 * Runs LivefeedService calls against the backend rule's live feed data and checks both their
 * result events and the stored data. Each service call reports through the event bus. await
 * subscribes to the expected event class, runs the call, polls until an event arrives and then
 * unsubscribes. The feed getter reads the backend's stored feeds, publications and comments, so
 * assertions see what each call changed. setUp must finish loading the account, with a nonzero
 * operator id, before the service is built.
 */
package com.quavitro.messenger.livefeed.services

import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.livefeed.LivefeedModule
import com.quavitro.messenger.livefeed.services.events.AddCommentSucceededEvent
import com.quavitro.messenger.livefeed.services.events.AddPublicationSucceededEvent
import com.quavitro.messenger.livefeed.services.events.DeleteCommentSucceededEvent
import com.quavitro.messenger.livefeed.services.events.DeletePublicationFailedEvent
import com.quavitro.messenger.livefeed.services.events.DeletePublicationSucceededEvent
import com.quavitro.messenger.livefeed.services.events.EditCommentSucceededEvent
import com.quavitro.messenger.livefeed.services.events.EditPublicationSucceededEvent
import com.quavitro.messenger.livefeed.services.events.LikeFailedEvent
import com.quavitro.messenger.livefeed.services.events.LikeSucceededEvent
import com.quavitro.messenger.livefeed.services.events.RetrieveCommentsSucceededEvent
import com.quavitro.messenger.livefeed.services.events.RetrieveFeedsSucceededEvent
import com.quavitro.messenger.livefeed.services.events.RetrieveFollowersSucceededEvent
import com.quavitro.messenger.livefeed.services.events.RetrievePublicationSucceededEvent
import com.quavitro.messenger.livefeed.services.events.RetrievePublicationsSucceeded
import com.quavitro.messenger.livefeed.services.extensions.displayName
import com.quavitro.messenger.livefeed.services.models.Publication
import com.quavitro.messenger.livefeed.ui.addPublications
import com.quavitro.messenger.stubs.backend.BackendLivefeed
import com.quavitro.messenger.stubs.backend.BackendRule
import java.util.Date
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The live feed's jobs through LivefeedService, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LivefeedServiceTest {

    @get:Rule
    val backend = BackendRule()

    private lateinit var service: LivefeedService

    /**
     * A getter rather than a stored value: each access wraps the backend's store again, so reads
     * see its current state.
     */
    private val feed get() = BackendLivefeed.of(backend.backend.store)

    @Before
    fun setUp() {
        initCoreServices(ApplicationProvider.getApplicationContext())
        // The module is pointed at the test endpoint for both of its addresses before any service
        // call.
        LivefeedModule.init(TEST_ENDPOINT, TEST_ENDPOINT)
        signIn("expert@example.test", "expert-pass")
        AccountService().getAccount()
        // The account arrives asynchronously; waiting for a nonzero operator id makes sure the
        // profile is filled before the first service call.
        waitUntil { Profile.instance.operatorId != 0 }
        service = LivefeedService()
    }

    /**
     * Subscribing before running the action means an event posted during the action itself is not
     * missed.
     */
    private fun <T> await(eventClass: Class<T>, action: () -> Unit): T {
        var event: T? = null
        // Each delivery overwrites the captured event, so when several arrive before the check the
        // latest one is returned.
        val disposable = eventClass.observeEvent { event = it }
        action()
        waitUntil { event != null }
        // Disposed so that later calls in the same test, expecting another event, no longer write
        // into this capture.
        disposable.dispose()
        // The throw is reached only if waitUntil returns while no event has been captured.
        return event ?: throw AssertionError("no ${eventClass.simpleName}")
    }

    @Test
    fun feedsThenTheFirstPageWithThePinnedPublicationFirstThenAnOlderPage() {
        var feeds: RetrieveFeedsSucceededEvent? = null
        // retrieveFeeds reports the feed list and the first page as two separate events; the feed
        // list is captured here, and the test awaits the page.
        RetrieveFeedsSucceededEvent::class.java.observeEvent { feeds = it }
        // Adds publications 300 to 310 by the signed-in user, alongside the existing 101 and 102.
        feed.addPublications(11)
        val page = await(RetrievePublicationsSucceeded::class.java) { service.retrieveFeeds() }
        assertEquals(listOf("Announcements", "Tips and tricks"), feeds!!.feeds.map { it.name })
        // The first page is the pinned 101 followed by the ten newest, 310 down to 301; 300 and
        // 102 are left for the next page.
        assertEquals(listOf("101") + (310 downTo 301).map { it.toString() }, page.publications.map { it.id })
        assertEquals("maria", page.publications[0].author!!.firstName)
        assertEquals(listOf("1"), page.publications[0].likes.map { it.id })

        // Passing the last shown id, 301, asks for the publications older than it: 300, then 102,
        // without the pinned 101 again.
        val older = await(RetrievePublicationsSucceeded::class.java) { service.retrievePublications(lastPublicationId = "301") }
        assertEquals(listOf("300", "102"), older.publications.map { it.id })
        // Media entries are JSON objects read by key.
        assertEquals("image/png", older.publications[1].medias[0].getString("mimeType"))
    }

    @Test
    fun aPublicationIsPostedEditedAndDeleted() {
        // Converts the backend's second feed record into the service's Feed model, the one named
        // "Tips and tricks".
        val tips = feed.feeds[1].let { com.quavitro.messenger.livefeed.services.models.Feed(it.id, it.name, it.coverImage) }
        val draft = Publication().apply {
            content = "Use canned answers"
            // A media entry carries a url and a mimeType; the check below reads the url the
            // backend stored.
            medias.add(JSONObject().put("url", "http://localhost:8080/files/a").put("mimeType", "image/jpeg"))
        }
        val posted = await(AddPublicationSucceededEvent::class.java) { service.addPublication(draft, tips) }.publication
        assertEquals("Tips and tricks", posted.feed!!.name)
        assertEquals(listOf("http://localhost:8080/files/a"), feed.publications.last().medias.map { it.url })

        posted.content = "Use canned answers often"
        val edited = await(EditPublicationSucceededEvent::class.java) { service.editPublication(posted) }.publication
        // An edit must come back with an update time set.
        assertTrue(edited.updatedAt != null)
        assertEquals("Use canned answers often", feed.publications.last().content)

        // The model's id is a String while deletePublication takes an Int, hence the conversion.
        await(DeletePublicationSucceededEvent::class.java) { service.deletePublication(posted.id.toInt()) }
        assertTrue(feed.publications.none { it.id.toString() == posted.id })
    }

    @Test
    fun deletingAnotherExpertsPublicationFails() {
        // Publication 101 is not by the signed-in user: the delete fails, the failure event
        // carries the id as "101", and the publication stays stored.
        assertEquals("101", await(DeletePublicationFailedEvent::class.java) { service.deletePublication(101) }.publicationId)
        assertTrue(feed.publications.any { it.id == 101 })
    }

    @Test
    fun aCommentIsAddedEditedDeletedAndOlderCommentsLoad() {
        // Publication 101 already holds one comment, so the new one comes second.
        val added = await(AddCommentSucceededEvent::class.java) { service.addComment("101", "Thanks") }
        assertEquals("emma", added.comment.author!!.firstName)
        val publication = await(RetrievePublicationSucceededEvent::class.java) { service.retrievePublication("101") }.publication
        assertEquals(listOf("Glad to be here", "Thanks"), publication.comments.map { it.content })

        // Passing the new comment's id asks for the comments before it, leaving only the earlier
        // one.
        val older = await(RetrieveCommentsSucceededEvent::class.java) { service.retrievePreviousComments("101", added.comment.id) }
        assertEquals(listOf("Glad to be here"), older.comments.map { it.content })

        // The returned model is changed in place and sent back through editComment; the backend's
        // last comment must then hold the new text.
        added.comment.content = "Thanks a lot"
        await(EditCommentSucceededEvent::class.java) { service.editComment(added.comment) }
        assertEquals("Thanks a lot", feed.comments.last().content)
        await(DeleteCommentSucceededEvent::class.java) { service.deleteComment("101", added.comment.id.toInt()) }
        assertFalse(feed.comments.any { it.id.toString() == added.comment.id })
    }

    @Test
    fun aLikeIsAddedAndRemoved() {
        // Liking stores the signed-in user's id, 1, in 102's likes, and the event carries the
        // liker's card.
        val liked = await(LikeSucceededEvent::class.java) { service.addPublicationLike("102") }
        assertEquals("emma", liked.vCard!!.firstName)
        assertEquals(listOf(1), feed.publications.first { it.id == 102 }.likes)
        // A successful unlike reports liked as false and empties the stored likes.
        assertFalse(await(LikeSucceededEvent::class.java) { service.removePublicationLike("102") }.liked)
        assertTrue(feed.publications.first { it.id == 102 }.likes.isEmpty())
    }

    @Test
    fun aFailedUnlikeIsReportedForItsPublication() {
        // Publication 102 starts without the user's like, so removing it fails; the failure names
        // the publication and reports liked as false.
        val failed = await(LikeFailedEvent::class.java) { service.removePublicationLike("102") }
        assertEquals("102" to false, failed.publicationId to failed.liked)
    }

    @Test
    fun followersComeWithTheCommunityManagerFirst() {
        val feeds = feed.feeds.map { com.quavitro.messenger.livefeed.services.models.Feed(it.id, it.name, it.coverImage) }
        // All feeds go in through the vararg; the result lists the community manager first, then
        // the other follower.
        val followers = await(RetrieveFollowersSucceededEvent::class.java) { service.retrieveFollowers(*feeds.toTypedArray()) }.followers
        assertEquals(listOf(true, false), followers.map { it.isCommunityManager })
        assertEquals("emma durand", followers[1].displayName)
    }
}
