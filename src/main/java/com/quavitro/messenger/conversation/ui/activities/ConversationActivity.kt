/*
 * Hosts the screen for one conversation. It takes a ConversationOpen event from the launching
 * intent, then either places a new ConversationFragment or restores the saved one, and keeps the
 * toolbar subtitle showing time elapsed since the conversation was created. onCreate registers
 * event-bus subscriptions that route network status, media clicks, picker and camera requests and
 * close confirmations to the handler methods below. uiConversation and conversationFragment are
 * the shared state: onCreate sets them, onNewIntent replaces the conversation, and the menu and
 * upload handlers read them. RoomChanged announces the shown conversation on resume and new
 * intents, and an empty RoomChanged goes out on pause.
 */
package com.quavitro.messenger.conversation.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import com.quavitro.messenger.conversation.R
import com.quavitro.messenger.conversation.databinding.ConversationActivityBinding
import com.quavitro.messenger.conversation.services.conversation.events.ConversationEvents
import com.quavitro.messenger.conversation.services.conversation.trackers.DisplayedConversation
import com.quavitro.messenger.conversation.services.conversation.trackers.SnoozeConversation
import com.quavitro.messenger.conversation.services.transfer.trackers.ConversationTransferProcess
import com.quavitro.messenger.conversation.ui.events.ConversationCameraEvent
import com.quavitro.messenger.conversation.ui.events.ConversationPickerEvent
import com.quavitro.messenger.conversation.ui.fragments.ConversationFragment
import com.quavitro.messenger.conversation.ui.snooze.activities.SnoozeActivity
import com.quavitro.messenger.conversation.ui.snooze.models.SnoozeConversationInformation
import com.quavitro.messenger.conversation.ui.transfer.activities.TransferActivity
import com.quavitro.messenger.conversation.ui.transfer.models.TransferConversationInformation
import com.quavitro.messenger.conversation.ui.utils.getFormattedElapsedTime
import com.quavitro.messenger.conversation.ui.utils.isLessThan24Hours
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.common.ui.activities.UploadFile
import com.quavitro.messenger.core.components.media.events.MediaEvents
import com.quavitro.messenger.core.conversation.services.events.ConversationClosed
import com.quavitro.messenger.core.conversation.services.events.ConversationOpen
import com.quavitro.messenger.core.conversation.services.events.RoomChanged
import com.quavitro.messenger.core.conversation.services.models.ConversationType
import com.quavitro.messenger.core.conversation.ui.extensions.getAnswerTimestamp
import com.quavitro.messenger.core.conversation.ui.extensions.getUnansweredMessageCount
import com.quavitro.messenger.core.conversation.ui.models.UIConversation
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.async.get
import com.quavitro.messenger.core.utils.network.NetworkManager
import com.quavitro.messenger.core.utils.network.event.NetworkUpdateEvent
import com.quavitro.messenger.core.utils.view.getViewPosition
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import kotlin.math.roundToInt
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Activity whose view binding is ConversationActivityBinding. If the launch intent has no
 * ConversationOpen under OPEN_EVENT_EXTRA, or that event has no conversation, onCreate throws, so
 * every launcher must supply one.
 */
@AndroidEntryPoint(NewBaseActivity::class)
internal class ConversationActivity : Hilt_ConversationActivity<ConversationActivityBinding>() {

    companion object {
        private const val TAG = "ConversationActivity"
        /**
         * Public key under which callers put the ConversationOpen event, read in both onCreate and
         * onNewIntent.
         */
        const val OPEN_EVENT_EXTRA = "ConversationActivity.OPEN_EVENT_EXTRA"
        /**
         * Private key used only to carry currentUri through onSaveInstanceState and back into
         * onCreate.
         */
        private const val URI_EXTRA = "ConversationActivity.URI_EXTRA"
    }

    /**
     * Handler that the timer's background ticks post to, so subtitle updates leave the Timer
     * thread.
     */
    private var timerHandler: Handler? = null
    /**
     * Holds a timer only while the shown conversation is younger than 24 hours; it is cancelled
     * when a new conversation loads and in onDestroy.
     */
    private var timer: Timer? = null

    /**
     * Assigned in onCreate only when a conversation is present; the menu, upload and new-intent
     * paths rely on it having been set.
     */
    private lateinit var conversationFragment: ConversationFragment

    /**
     * Conversation currently on screen; null until onCreate reads the intent, and replaced on each
     * onNewIntent that carries one.
     */
    private var uiConversation: UIConversation? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Restored before super.onCreate so the saved value is already in place while the base
            // activity's onCreate runs.
            currentUri = savedInstanceState.getParcelable(URI_EXTRA)
        }
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""

        val event: ConversationOpen? = intent.getParcelableExtra(OPEN_EVENT_EXTRA)
        event?.uiConversation?.let { conversation ->
            uiConversation = conversation
            // On first creation a fresh fragment receives the conversation as an argument. On
            // recreation the fragment manager has already brought back the old one, so it is
            // fetched from saved state under the key written in onSaveInstanceState rather than
            // built again.
            if (savedInstanceState == null) {
                conversationFragment = ConversationFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("ConversationFragment.UI_CONVERSATION_EXTRA", conversation)
                    }
                }

                supportFragmentManager.beginTransaction()
                    .replace(R.id.conversation_fragment, conversationFragment).commit()
            } else {
                conversationFragment = supportFragmentManager.getFragment(
                    savedInstanceState,
                    "ConversationFragment"
                ) as ConversationFragment
            }

            // Starts the elapsed-time subtitle; the same call runs again on each new intent.
            loadTimer(conversation)

            // Subscriptions go into compositeDisposable, and only when a conversation exists,
            // since the throw below ends onCreate otherwise.
            compositeDisposable.add(observeEvent(NetworkUpdateEvent::class.java) {
                onNetworkUpdate(it.status)
            })

            compositeDisposable.add(observeEvent(MediaEvents.Click::class.java) {
                onMediaClicked(it)
            })

            compositeDisposable.add(observeEvent(ConversationPickerEvent::class.java) {
                requestPicker(it)
            })

            compositeDisposable.add(observeEvent(ConversationCameraEvent::class.java) {
                requestCamera()
            })

            compositeDisposable.add(observeEvent(ConversationEvents.CloseSucceededEvent::class.java) {
                onConversationClosed(it.conversationId)
            })

            trackDisplayConversationEvent(event)
        } ?: run {
            // A missing event or conversation is fatal: the screen cannot work without one.
            throw NullPointerException("The conversation must not be null")
        }
    }

    override fun getViewBinding(): ConversationActivityBinding {
        return ConversationActivityBinding.inflate(layoutInflater)
    }

    /**
     * Reuses this activity for another conversation. The existing fragment reloads in place, the
     * timer restarts from the new creation time, and an intent without a conversation changes
     * nothing.
     */
    override fun onNewIntent(intent: Intent) {
        Logger.log(Logger.Level.DEBUG, TAG, "onNewIntent")
        super.onNewIntent(intent)
        val event = intent.getParcelableExtra<ConversationOpen>(OPEN_EVENT_EXTRA)
        event?.uiConversation?.let { conversation ->
            uiConversation = conversation
            conversationFragment.reload(conversation)
            loadTimer(conversation)
            // The menu rebuild is posted to the toolbar so it runs on a later UI pass, after
            // uiConversation is updated; the block-visitor item depends on the new conversation's
            // type.
            binding.toolbar.post {
                invalidateOptionsMenu()
            }

            sendEvent(RoomChanged(conversation.id))
            trackDisplayConversationEvent(event)
        }
    }

    /**
     * Reports seconds since the last answer. For example, now = 90_500 ms and last answer = 20_000
     * ms give (90_500 − 20_000) / 1000 = 70, with integer division dropping the remainder. With no
     * answer timestamp, 0 is used, so the value becomes seconds since the epoch.
     */
    private fun trackDisplayConversationEvent(event: ConversationOpen) {
        val calendar = Calendar.getInstance()
        val referenceTimestamp: Long = calendar.timeInMillis
        val lastAnswerTimestamp: Long = event.uiConversation.getAnswerTimestamp() ?: 0L

        val timeToAnswer = (referenceTimestamp - lastAnswerTimestamp) / 1000

        trackEvent(DisplayedConversation(
            timeToAnswer.toDouble().roundToInt(),
            event.uiConversation.getUnansweredMessageCount(),
            event.fromNotif
        ))
    }

    /**
     * Announces this conversation as the current room each time the screen comes to the front.
     */
    override fun onResume() {
        Logger.log(Logger.Level.DEBUG, TAG, "onResume")
        super.onResume()
        uiConversation?.let { conversation ->
            sendEvent(RoomChanged(conversation.id))
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.log(Logger.Level.DEBUG, TAG, "onPause")
        // RoomChanged with no argument signals that no conversation is in view while the screen is
        // paused.
        sendEvent(RoomChanged())
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log(Logger.Level.DEBUG, TAG, "onDestroy")
        // cancel stops further ticks, and purge drops the cancelled tasks from the timer's queue.
        timer?.let {
            it.cancel()
            it.purge()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Logger.log(Logger.Level.DEBUG, TAG, "onSaveInstanceState")
        super.onSaveInstanceState(outState)
        // Writes the same keys that onCreate reads back: the URI and the fragment reference.
        outState.putParcelable(URI_EXTRA, currentUri)

        supportFragmentManager.putFragment(outState, "ConversationFragment", conversationFragment)
    }

    /**
     * Either ticks the subtitle every second or sets it once. For example, a conversation created
     * three hours ago gets a ticking timer, and one created two days ago gets a single static
     * update.
     */
    private fun loadTimer(conversation: UIConversation) {
        var startTimestamp = conversation.createdAt.time
        // A creation date in the future is clamped to now
        if (startTimestamp > Calendar.getInstance().timeInMillis) {
            startTimestamp = Calendar.getInstance().timeInMillis
        }
        // The previous timer is cleared first, so after onNewIntent no old task keeps writing the
        // earlier conversation's elapsed time.
        timer?.cancel()
        timer = null
        if (isLessThan24Hours(startTimestamp)) {
            timer = Timer()
            timerHandler = get()
            // Runs immediately (delay 0) and then every 1000 ms. Each run posts the update to
            // timerHandler because TimerTask executes on the timer's own thread.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    timerHandler?.post {
                        updateElapsedTimeValue(startTimestamp)
                    }
                }
            }, 0, 1000)
        } else {
            updateElapsedTimeValue(startTimestamp)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreateOptionsMenu")
        menuInflater.inflate(R.menu.chat_menu, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onPrepareOptionsMenu")
        // The block-visitor item is shown only for OnSite conversations; with no conversation the
        // item keeps its inflated visibility.
        uiConversation?.let { conversation ->
            val item = menu.findItem(R.id.chat_menu_block_visitor)
            item.isVisible = conversation.type is ConversationType.OnSite
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onOptionsItemSelected")
        return when (item.itemId) {
            R.id.chat_menu_close -> {
                conversationFragment.closeConversation()
                true
            }
            R.id.chat_menu_snooze -> {
                // apply hands back the conversation, so the also block, and with it the launch,
                // runs only when uiConversation is non-null, after step 1 is tracked.
                uiConversation?.apply {
                    trackEvent(SnoozeConversation(websiteId, id, SnoozeConversation.Step.STEP_1))
                }?.also { conversation ->
                    val intent = Intent(this, SnoozeActivity::class.java).apply {
                        putExtra(
                            "SnoozeActivity_SNOOZE_CONVERSATION_INFORMATION_EXTRA",
                            SnoozeConversationInformation(
                                conversation.id,
                                conversation.websiteId,
                                conversation.type
                            )
                        )
                    }
                    startActivity(intent)
                }
                true
            }
            R.id.chat_menu_block_visitor -> {
                conversationFragment.blockVisitor()
                true
            }
            // The toolbar's up arrow simply finishes this screen.
            android.R.id.home -> {
                finish()
                true
            }
            R.id.chat_menu_transfer_visitor -> {
                // Same pattern as snooze: track step 1, then open TransferActivity with the
                // routing details the transfer needs.
                uiConversation?.apply {
                    trackEvent(
                        ConversationTransferProcess(
                            websiteId,
                            id,
                            ConversationTransferProcess.Step.STEP_1
                        )
                    )
                }?.also { conversation ->
                    val intent = Intent(this, TransferActivity::class.java).apply {
                        putExtra(
                            "TransferActivity_TRANSFER_CONVERSATION_INFORMATION_EXTRA",
                            TransferConversationInformation(
                                conversation.id,
                                conversation.websiteId,
                                conversation.type,
                                conversation.channel,
                                conversation.language,
                                conversation.isAsync,
                                conversation.routingRuleId,
                                conversation.routingGroupId
                            )
                        )
                    }
                    startActivity(intent)
                }
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Called directly on the UI thread from loadTimer, or from the posted timer runnable.
     */
    fun updateElapsedTimeValue(startTimestamp: Long) {
        binding.conversationToolbarSubtitle.text = getFormattedElapsedTime(this, startTimestamp)
    }

    /**
     * Reacts only to clicks that come from the chat screen. After opening the media, it waits 700
     * ms and then broadcasts the clicked view's position, computed at that moment.
     */
    private fun onMediaClicked(event: MediaEvents.Click) {
        if (event.fromScreen == MediaEvents.Scroll.FromScreen.CHAT) {
            Logger.log(Logger.Level.DEBUG, TAG, "onMediaClicked")
            startMedia(event)
            GlobalScope.launch {
                delay(700L)
                sendEvent(MediaEvents.UpdatePositions(event.itemView.getViewPosition(false).toTypedArray()))
            }
        }
    }

    private fun onNetworkUpdate(status: NetworkManager.Status) {
        Logger.log(Logger.Level.DEBUG, TAG, "onNetworkUpdate ${status.name}")
        // Banner and menu changes are marshalled onto the UI thread. CONNECTED hides the banner,
        // DISCONNECTED shows the no-connection text in firebrick, and any other status shows the
        // reconnection text in orange. The menu is rebuilt in every case.
        runOnUiThread {
            if (status == NetworkManager.Status.CONNECTED) {
                binding.conversationActivityBanner.hide()
            } else {
                val message = getString(
                    if (status == NetworkManager.Status.DISCONNECTED) R.string.global_banner_no_internet_connection else R.string.global_banner_reconnection
                )
                val color = ContextCompat.getColor(
                    this,
                    if (status == NetworkManager.Status.DISCONNECTED) R.color.firebrick else R.color.orange
                )
                binding.conversationActivityBanner.show(message, color)
            }
            invalidateOptionsMenu()
        }
    }

    /**
     * After the base class handles the conflict, this screen closes.
     */
    override fun connectionConflicted() {
        Logger.log(Logger.Level.DEBUG, TAG, "connectionConflicted")
        super.connectionConflicted()
        finish()
    }

    /**
     * Forwards the file to the fragment together with the current conversation id; the upload is
     * not passed on when no conversation is set.
     */
    override fun uploadRequested(uploadFile: UploadFile) {
        super.uploadRequested(uploadFile)
        Logger.log(Logger.Level.DEBUG, TAG, "uploadRequested")
        uiConversation?.let {
            conversationFragment.uploadFile(it.id, uploadFile)
        }
    }

    /**
     * Re-announces the close on the bus as ConversationClosed with the id from the event, then
     * finishes the screen.
     */
    private fun onConversationClosed(conversationId: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "onConversationClosed")
        sendEvent(ConversationClosed(conversationId))
        finish()
    }
}
