/*
 * Turns livefeed event-bus events into listener callbacks or activity launches, and shows or hides
 * a background overlay found in the given view. The init block subscribes to each event type and
 * adds the returned disposable to one container. Each handler logs, then either forwards to the
 * listener or builds an Intent and starts an activity. After destroy() clears the listener and the
 * subscriptions, listener calls become no-ops through their safe calls.
 */
package com.quavitro.messenger.common.app.controllers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import com.quavitro.common.app.R
import com.quavitro.messenger.core.common.ui.events.ClickOnBackgroundEvent
import com.quavitro.messenger.core.common.ui.events.ShowBackgroundEvent
import com.quavitro.messenger.core.conversation.services.events.PublicationCreated
import com.quavitro.messenger.core.conversation.services.models.XmppPublication
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.livefeed.services.events.RetrieveFeedsSucceededEvent
import com.quavitro.messenger.livefeed.services.models.Feed
import com.quavitro.messenger.livefeed.services.models.Publication
import com.quavitro.messenger.livefeed.services.models.VCard
import com.quavitro.messenger.livefeed.ui.activities.ExpertsActivity
import com.quavitro.messenger.livefeed.ui.activities.PublicationActivity
import com.quavitro.messenger.livefeed.ui.events.ClickOnExpertEvent
import com.quavitro.messenger.livefeed.ui.events.ClickOnLikesEvent
import com.quavitro.messenger.livefeed.ui.events.ClickOnPublicationEvent
import com.quavitro.messenger.livefeed.ui.events.FeedClickedEvent
import com.quavitro.messenger.livefeed.ui.events.RefreshPublicationsEvent
import com.quavitro.messenger.profile.ui.activities.ProfileActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * Livefeed controller.
 * This controller listens to livefeed bus events and opens the related activities.
 */
class LivefeedController(val context: Context, private var livefeedListener: LivefeedListener?, val view: View) {

    /**
     * Holds every subscription made in init so destroy() can dispose them together; clear()
     * disposes them but leaves the container usable.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Looked up once at construction; because the declared type is non-null, a layout without this
     * id makes construction throw a NullPointerException.
     */
    private val backgroundPopup: View = view.findViewById(R.id.main_background_popup)

    /**
     * Null until the first RetrieveFeedsSucceededEvent, then replaced by each later one.
     */
    private var feeds: ArrayList<Feed>? = null

    /**
     * Update background.
     */
    private fun updateBackground(show: Boolean) {
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        backgroundPopup.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Xmpp "publication created" event.
     *
     * @param xmppPublication Newly created XMPP publication
     */
    private fun onXmppPublicationCreated(xmppPublication: XmppPublication) {
        Logger.log(Logger.Level.DEBUG, TAG, "onXmppPublicationCreated")

        // With no listener, for example after destroy(), the event is only logged.
        livefeedListener?.publicationCreated(xmppPublication)
    }

    /**
     * Publication refreshed event.
     */
    private fun onPublicationRefreshed() {
        Logger.log(Logger.Level.DEBUG, TAG, "onPublicationRefreshed")

        livefeedListener?.publicationsUpdated()
    }

    /**
     * On publication clicked event.
     *
     * @param publication Newly clicked Livefeed publication
     * @param itemView View of the clicked item
     * @param feedNameDisplayed Does the publication feed name is displayed to user
     */
    private fun onPublicationClicked(publication: Publication, itemView: View, feedNameDisplayed: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "onPublicationClicked")

        // The listener gets only the id and is called before the activity starts; the activity
        // opens whether or not a listener is set.
        livefeedListener?.publicationClicked(publication.id)

        val intent = Intent(itemView.context, PublicationActivity::class.java)
        // The cast selects the Parcelable overload of putExtra and throws ClassCastException if
        // the runtime object does not implement Parcelable.
        intent.putExtra("LivefeedFragment.PUBLICATION_EXTRA", publication as Parcelable)
        intent.putExtra("LivefeedFragment.DISPLAY_FEED_NAME_EXTRA", feedNameDisplayed)

        // Shared element transition on the clicked card
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Requires the item view's context to be an Activity. The view is the shared element,
            // and the string resource is its transition name.
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(itemView.context as Activity,
                    itemView, itemView.context.getString(R.string.livefeed_card_layout_transition))
            itemView.context.startActivity(intent, options.toBundle())
        } else {
            // Below Lollipop the activity opens with no shared element animation.
            itemView.context.startActivity(intent)
        }
    }

    /**
     * On experts clicked event.
     *
     * @param vCards vCards of the experts to be displayed
     */
    private fun onExpertsClicked(vCards: ArrayList<VCard>) {
        Logger.log(Logger.Level.DEBUG, TAG, "onExpertsClicked")

        // Uses the controller's context rather than a clicked view's context.
        val intent = Intent(context, ExpertsActivity::class.java)
        intent.putParcelableArrayListExtra("ExpertsActivity.VCARDS_EXTRA", vCards)
        context.startActivity(intent)
    }

    /**
     * On expert clicked.
     */
    private fun onExpertClicked(vCard: VCard) {
        Logger.log(Logger.Level.DEBUG, TAG, "onExpertClicked")

        val intent = Intent(context, ProfileActivity::class.java)
        // The id is converted and stored as an Int extra.
        intent.putExtra("ProfileActivity_USER_ID_EXTRA", vCard.id.toInt())
        context.startActivity(intent)
    }

    /**
     * On feeds retrieved event.
     */
    private fun onFeedsRetrieved(retrievedFeeds: ArrayList<Feed>) {
        Logger.log(Logger.Level.DEBUG, TAG, "onFeedsRetrieved")

        // Keeps a reference to the event's own list, not a copy.
        this.feeds = retrievedFeeds
    }

    /**
     * Destroy.
     */
    fun destroy() {
        Logger.log(Logger.Level.DEBUG, TAG, "destroy")

        // Cleared before the subscriptions, so handlers that still run skip their listener calls.
        livefeedListener = null
        compositeDisposable.clear()
    }

    companion object {
        private const val TAG = "LivefeedController"
    }

    /**
     * Runs after the property initializers above it, so backgroundPopup and compositeDisposable
     * already exist here. If those declarations moved below this block, they would be null when
     * this block runs.
     */
    init {
        // A click is only published as an event. Visibility changes only when a
        // ShowBackgroundEvent arrives.
        backgroundPopup.setOnClickListener { sendEvent(ClickOnBackgroundEvent()) }

        compositeDisposable.add(observeEvent(ShowBackgroundEvent::class.java, Consumer { this.updateBackground(it.show) }))

        // Events
        compositeDisposable.add(observeEvent(PublicationCreated::class.java, Consumer { this.onXmppPublicationCreated(it.xmppPublication) }))
        compositeDisposable.add(observeEvent(RefreshPublicationsEvent::class.java, Consumer { this.onPublicationRefreshed() }))
        compositeDisposable.add(observeEvent(ClickOnPublicationEvent::class.java, Consumer { this.onPublicationClicked(it.publication, it.itemView, it.feedNameDisplayed) }))
        compositeDisposable.add(observeEvent(ClickOnExpertEvent::class.java, Consumer { this.onExpertClicked(it.vCard) }))
        // A likes click carries the vCards to show, and they open as an expert list.
        compositeDisposable.add(observeEvent(ClickOnLikesEvent::class.java, Consumer { this.onExpertsClicked(it.vCards) }))
        compositeDisposable.add(observeEvent(RetrieveFeedsSucceededEvent::class.java, Consumer { this.onFeedsRetrieved(it.feeds) }))
        // Forwarded directly, with no handler method and no log line.
        compositeDisposable.add(observeEvent(FeedClickedEvent::class.java, Consumer { livefeedListener?.feedClicked(it.feed) }))
    }

}
