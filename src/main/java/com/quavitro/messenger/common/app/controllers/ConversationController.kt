/*
 * Turns event-bus traffic into screen feedback for the conversation screen. Subscriptions made on
 * construction forward opened conversations and list updates to a listener, show styled snackbars
 * after a transfer or snooze succeeds, and redraw an availability badge from the latest
 * availability snapshot. For the selected conversation, setElapsedTime starts a timer whose task
 * posts through timerHandler, and updateElapsedTimeValue sends formatted elapsed text to the
 * listener. The event handlers and the public methods share uiConversation, availabilities, timer
 * and startTimestamp. destroy should end the controller's life, because it drops the
 * subscriptions, the listener and the timer.
 */
package com.quavitro.messenger.common.app.controllers

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.quavitro.common.app.R
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.conversation.services.conversation.trackers.SnoozeConversation
import com.quavitro.messenger.conversation.ui.events.ActionsEvents
import com.quavitro.messenger.conversation.ui.snooze.activities.SnoozeActivity
import com.quavitro.messenger.conversation.ui.snooze.models.SnoozeConversationInformation
import com.quavitro.messenger.conversation.ui.utils.getFormattedElapsedTime
import com.quavitro.messenger.conversation.ui.utils.isLessThan24Hours
import com.quavitro.messenger.core.common.ui.animations.startBounceInOutAnimation
import com.quavitro.messenger.core.conversation.services.events.AvailabilityEvents
import com.quavitro.messenger.core.conversation.services.events.ConversationClosed
import com.quavitro.messenger.core.conversation.services.events.ConversationListUpdate
import com.quavitro.messenger.core.conversation.services.events.ConversationOpen
import com.quavitro.messenger.core.conversation.services.events.RoomChanged
import com.quavitro.messenger.core.conversation.services.models.Availabilities
import com.quavitro.messenger.core.conversation.services.models.AvailabilityChannel
import com.quavitro.messenger.core.conversation.ui.models.UIConversation
import com.quavitro.messenger.core.conversation.ui.models.UIConversationModel
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.async.get
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.isNotVisible
import com.quavitro.messenger.core.utils.view.isVisible
import com.quavitro.messenger.core.utils.view.hideBadge
import com.quavitro.messenger.core.utils.view.showBadge
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

class ConversationController(
    val context: Context,
    private var conversationListener: ConversationListener?,
    val view: View,
    isTablet: Boolean
) {

    companion object {
        private const val TAG = "ConversationController"
    }

    /**
     * Holds every subscription made in init, so destroy can drop them all with one clear().
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Read by setElapsedTime and snoozeConversation, which do nothing while it is null, and reset
     * to null by onConversationClosed.
     */
    var uiConversation: UIConversation? = null
    /**
     * Last snapshot from an availability update event, whether the update succeeded or failed;
     * while it is still null, RequestUpdate events are ignored.
     */
    private var availabilities: Availabilities? = null

    /**
     * While this is null, a badge update only stores the availabilities and draws nothing.
     */
    var availabilityBadge: ImageView? = null

    /**
     * At most one ticking timer is intended: setElapsedTime cancels the previous one before it
     * schedules another.
     */
    private var timer: Timer? = null

    private var timerHandler: Handler? = null
    /**
     * Start of the elapsed-time count, in epoch milliseconds, taken from the conversation's
     * creation time.
     */
    private var startTimestamp: Long = 0

    init {
        compositeDisposable.add(observeEvent(ConversationOpen::class.java,) {
            onConversationOpened(it)
        })

        compositeDisposable.add(observeEvent(ConversationListUpdate::class.java) {
            onModelUpdate(it)
        })

        compositeDisposable.add(observeEvent(AvailabilityEvents.UpdateSucceed::class.java) {
            updateAvailabilitiesBadge(it.availabilities)
        })

        compositeDisposable.add(observeEvent(AvailabilityEvents.UpdateFailed::class.java) {
            updateAvailabilitiesBadge(it.availabilities)
        })

        // Applies a requested change to the stored snapshot locally and redraws the badge.
        compositeDisposable.add(observeEvent(AvailabilityEvents.RequestUpdate::class.java) { event ->
            updateAvailabilityRequested(event.availabilityChannel, event.available)
        })

        // Only on tablet: clear the current conversation once it is closed
        if (isTablet) {
            compositeDisposable.add(observeEvent(ConversationEvents.CloseSucceededEvent::class.java) {
                onConversationClosed(it.conversationId)
            })
        }
        compositeDisposable.add(observeEvent(ConversationEvents.TransferConversationSucceededEvent::class.java) {
            snack(
                R.string.transfer_success_message,
                SnackbarType.SUCCESS
            )
                .show()
        })
        // The snackbar helper only builds the snackbar, so each handler must call show() itself.
        compositeDisposable.add(observeEvent(ConversationEvents.SnoozeConversationSucceededEvent::class.java) {
            snack(R.string.snooze_success_message, SnackbarType.SUCCESS)
                .show()
        })
    }

    /**
     * Only ERROR and SUCCESS get custom colours; any other type keeps the default Snackbar look.
     * Both styled types allow up to five lines of text.
     */
    private fun snack(messageRes: Int, type: SnackbarType): Snackbar {
        val snackbar = Snackbar.make(view, view.resources.getString(messageRes), Snackbar.LENGTH_LONG)
        when (type) {
            SnackbarType.ERROR -> {
                snackbar.view.setBackgroundColor(
                    ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.mountain_mist)
                )
                (snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView).maxLines = 5
            }
            SnackbarType.SUCCESS -> {
                snackbar.view.setBackgroundColor(
                    ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.white)
                )
                val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                textView.setTextColor(ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.malachite))
                textView.maxLines = 5
            }
            else -> {
            }
        }
        return snackbar
    }

    /**
     * Does nothing for a null or empty model. Otherwise it sends ConversationOpen for the first
     * conversation, which this controller's own subscription then passes on to the listener.
     */
    fun selectFirstItem(conversationModel: UIConversationModel?) {
        Logger.log(Logger.Level.DEBUG, TAG, "selectFirstItem")
        if (conversationModel != null && conversationModel.uiConversations.isNotEmpty()) {
            val conversation = conversationModel.uiConversations[0]
            sendEvent(ConversationOpen(conversation, false))
        }
    }

    fun setElapsedTime(isConversationTabShown: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "setElapsedTime")
        uiConversation?.let {
            startTimestamp = it.createdAt.time
            // A creation time in the future is clamped to now, so the elapsed time starts at zero
            // instead of going negative.
            if (startTimestamp > Calendar.getInstance().timeInMillis) {
                startTimestamp = Calendar.getInstance().timeInMillis
            }
            // RoomChanged is sent even when the tab is hidden; only the timer work depends on this
            // flag.
            if (isConversationTabShown) {
                conversationListener?.timerSet()
                timer?.cancel()
                timer?.purge()
                // For example, a conversation created two hours ago ticks every second from the
                // first moment (delay 0). One created three days ago gets a single update, and the
                // old timer stays cancelled.
                if (isLessThan24Hours(startTimestamp)) {
                    // Less than 24 hours old: refresh the elapsed time every second
                    timer = Timer()
                    timerHandler = get()
                    timer?.schedule(object : TimerTask() {

                        override fun run() {
                            // TimerTask.run executes on the Timer's own thread, so the listener
                            // update is posted through timerHandler instead of being called
                            // directly.
                            timerHandler?.post { updateElapsedTimeValue() }
                        }
                    }, 0, 1000)
                } else {
                    // Older conversation: set the elapsed time once
                    updateElapsedTimeValue()
                }
            }
            sendEvent(RoomChanged(it.id))
        }
    }

    /**
     * Formats the time since startTimestamp and sends it to the listener. It runs on each timer
     * tick, or once for older conversations.
     */
    internal fun updateElapsedTimeValue() {
        conversationListener?.timerUpdated(getFormattedElapsedTime(context, startTimestamp))
    }

    /**
     * Runs only on tablets. Clearing uiConversation makes later elapsed-time and snooze calls do
     * nothing until a new conversation is set.
     */
    private fun onConversationClosed(conversationId: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "onConversationClosed")
        this.uiConversation = null
        sendEvent(ActionsEvents.HideViews())
        sendEvent(ConversationClosed(conversationId))
    }

    fun snoozeConversation() {
        Logger.log(Logger.Level.DEBUG, TAG, "snoozeConversation")
        uiConversation?.let {
            // Records the first snooze step before SnoozeActivity opens. The activity receives the
            // id, website id and type under the extra key below.
            trackEvent(SnoozeConversation(it.websiteId, it.id, SnoozeConversation.Step.STEP_1))

            val intent = Intent(context, SnoozeActivity::class.java)
                .putExtra(
                    "SnoozeActivity_SNOOZE_CONVERSATION_INFORMATION_EXTRA",
                    SnoozeConversationInformation(it.id, it.websiteId, it.type)
                )
            context.startActivity(intent)
        }
    }

    /**
     * Unlike destroy, this notifies the listener and sends RoomChanged with no id. The timer
     * reference is kept, already cancelled.
     */
    fun cancelTimer() {
        timer?.cancel()
        timer?.purge()
        conversationListener?.timerCancelled()
        sendEvent(RoomChanged())
    }

    /**
     * Counts above 10 show as "10+", so 11 gives "10+" and 10 gives "10". Zero sets the text "0"
     * but hides the badge. Visibility is only changed when it differs from the wanted state.
     */
    fun reloadChatListBadge(nbBadge: Int, chatListBadge: TextView) {
        val text = if (nbBadge > 10) "10+" else "$nbBadge"
        chatListBadge.text = text
        val shouldShowBadge = nbBadge > 0
        when {
            shouldShowBadge && chatListBadge.isNotVisible() -> showBadge(chatListBadge)
            chatListBadge.isVisible() && !shouldShowBadge -> hideBadge(chatListBadge)
        }
    }

    private fun onModelUpdate(conversationModel: ConversationListUpdate) {
        conversationListener?.modelUpdated(conversationModel.model)
    }

    private fun onConversationOpened(conversationOpenEvent: ConversationOpen) {
        conversationListener?.conversationOpened(conversationOpenEvent)
    }

    private fun updateAvailabilitiesBadge(availabilities: Availabilities) {
        Logger.log(Logger.Level.DEBUG, TAG, "updateAvailabilitiesBadge")
        this.availabilities = availabilities

        // Busy takes priority over available, and red is the fallback. For example, one busy
        // channel and one available channel give the orange icon.
        val statusIconRes = when {
            availabilities.hasAtLeastOneBusy() -> R.drawable.tabview_badge_small_orange
            availabilities.hasAtLeastOneAvailable() -> R.drawable.tabview_badge_small
            else -> R.drawable.tabview_badge_small_red
        }
        val drawable = ContextCompat.getDrawable(context, statusIconRes)
        val imageView = availabilityBadge
        if (imageView != null && drawable != null) {
            val currentDrawable = imageView.background
            // Drawables are compared by constantState, so the bounce only plays when the icon
            // actually changes; busy followed by busy again animates nothing.
            if (currentDrawable.constantState != drawable.constantState) {
                imageView.startBounceInOutAnimation(450, 1.0f, 0.4f, drawable)
            }
        }
    }

    /**
     * Mutates the stored snapshot in place rather than replacing it. Later success or failure
     * events overwrite it.
     */
    private fun updateAvailabilityRequested(availabilityChannel: AvailabilityChannel, isAvailable: Boolean) {
        val availabilities = availabilities ?: return
        availabilities.setAvailability(availabilityChannel, isAvailable)
        updateAvailabilitiesBadge(availabilities)
    }

    /**
     * After this, no bus events reach the controller and the timer stops. Unlike cancelTimer, it
     * does not notify the listener or send RoomChanged.
     */
    fun destroy() {
        Logger.log(Logger.Level.DEBUG, TAG, "destroy")
        conversationListener = null
        compositeDisposable.clear()
        timer?.cancel()
        timer?.purge()
    }

}
