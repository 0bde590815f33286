/*
 * Runs the main screen: a bottom navigation bar switches between a conversation list, a livefeed,
 * an activity tab and an account tab, each held as a fragment that is hidden or shown rather than
 * replaced. Four controllers built in onCreate handle notifications, connectivity, conversations
 * and the livefeed, and call back into this activity through the listener interfaces it
 * implements. On tablets the current conversation, kept as conversationController.uiConversation,
 * is shown in a right-hand pane and drives the navbar title, the timer subtitle and the options
 * menu, while phones start ConversationActivity instead. The selected tab and the fragment
 * references are written to the saved-state bundle and read back in restoreFragments. Subclasses
 * add the fragments, implement the abstract callbacks, and the bar's listener and badges are wired
 * only in initBottomNavigationView.
 */
package com.quavitro.messenger.common.app.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quavitro.common.app.R
import com.quavitro.messenger.account.fragments.AccountFragment
import com.quavitro.messenger.activity.stats.services.trackers.ReportingConsulted
import com.quavitro.messenger.activity.stats.ui.events.StatsCardChangedEvent
import com.quavitro.messenger.activity.stats.ui.models.StatType
import com.quavitro.messenger.activity.ui.fragments.ActivityFragment
import com.quavitro.messenger.common.app.controllers.ConnectivityController
import com.quavitro.messenger.common.app.controllers.ConnectivityListener
import com.quavitro.messenger.common.app.controllers.ConversationController
import com.quavitro.messenger.common.app.controllers.ConversationListener
import com.quavitro.messenger.common.app.controllers.LivefeedController
import com.quavitro.messenger.common.app.controllers.LivefeedListener
import com.quavitro.messenger.common.app.controllers.NotificationController
import com.quavitro.messenger.common.app.controllers.NotificationListener
import com.quavitro.messenger.conversation.services.connection.events.RestartEvent
import com.quavitro.messenger.conversation.services.conversation.trackers.DisplayedConversation
import com.quavitro.messenger.conversation.services.conversation.trackers.OpenedChatsPanel
import com.quavitro.messenger.conversation.ui.activities.ConversationActivity
import com.quavitro.messenger.conversation.ui.dialog.OffSiteConversationDialog
import com.quavitro.messenger.conversation.ui.events.ActionsEvents
import com.quavitro.messenger.conversation.ui.events.ConversationCameraEvent
import com.quavitro.messenger.conversation.ui.events.ConversationPickerEvent
import com.quavitro.messenger.conversation.ui.fragments.ConversationFragment
import com.quavitro.messenger.conversation.ui.fragments.ConversationListFragment
import com.quavitro.messenger.conversation.ui.transfer.activities.TransferActivity
import com.quavitro.messenger.conversation.ui.transfer.models.TransferConversationInformation
import com.quavitro.messenger.core.common.ui.activities.BaseActivity
import com.quavitro.messenger.core.common.ui.activities.UploadFile
import com.quavitro.messenger.core.common.ui.events.CameraEvent
import com.quavitro.messenger.core.common.ui.events.PickerEvent
import com.quavitro.messenger.core.components.media.events.MediaEvents
import com.quavitro.messenger.core.components.preview.PreviewLinkStore
import com.quavitro.messenger.core.components.sound.SoundPoolPlayer
import com.quavitro.messenger.core.conversation.services.events.ConversationOpen
import com.quavitro.messenger.core.conversation.services.events.RoomChanged
import com.quavitro.messenger.core.conversation.services.models.ConversationType
import com.quavitro.messenger.core.conversation.services.models.XmppPublication
import com.quavitro.messenger.core.conversation.ui.extensions.getAnswerTimestamp
import com.quavitro.messenger.core.conversation.ui.extensions.getUnansweredMessageCount
import com.quavitro.messenger.core.conversation.ui.extensions.getUnansweredMessages
import com.quavitro.messenger.core.conversation.ui.models.UIConversation
import com.quavitro.messenger.core.conversation.ui.models.UIConversationModel
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.launchdarkly.LaunchDarkly
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.preferences.getPreference
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.events.WebsiteEvents
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.extensions.isDestroyed
import com.quavitro.messenger.core.profile.services.extensions.isExpert
import com.quavitro.messenger.core.profile.services.extensions.isIbbuExpert
import com.quavitro.messenger.core.profile.services.extensions.isIbbuManager
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.profile.services.trackers.PersonalProfileConsulted
import com.quavitro.messenger.core.tracking.TrackingManager
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.async.get
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.core.utils.view.hideBadge
import com.quavitro.messenger.core.utils.view.showBadge
import com.quavitro.messenger.core.video.ui.services.ThumbnailVideoViewService
import com.quavitro.messenger.core.video.ui.services.VideoService
import com.quavitro.messenger.livefeed.services.models.Feed
import com.quavitro.messenger.livefeed.services.trackers.LivefeedFeedClicked
import com.quavitro.messenger.livefeed.services.trackers.LivefeedViewed
import com.quavitro.messenger.livefeed.ui.activities.FeedActivity
import com.quavitro.messenger.livefeed.ui.activities.PublicationActivity
import com.quavitro.messenger.livefeed.ui.fragments.LivefeedFragment
import com.quavitro.messenger.notification.services.trackers.OpenedNotificationNewMessage

import io.reactivex.functions.Consumer

import java.util.Calendar

import kotlin.math.roundToInt

/**
 * Abstract base: subclasses supply addFragments, onStatsCardChanged, publicationClicked and
 * logout. Implementing the navigation listener and the four controller listener interfaces lets
 * this activity be handed to each controller as its callback target.
 */
abstract class MainActivity : BaseActivity(),
    BottomNavigationView.OnNavigationItemSelectedListener,
    NotificationListener,
    ConnectivityListener,
    ConversationListener,
    LivefeedListener {
    /**
     * Each controller is built in onCreate with this activity as both of its first two constructor
     * arguments, and each is destroyed in onDestroy.
     */
    private lateinit var notificationController: NotificationController
    private lateinit var connectivityController: ConnectivityController
    private lateinit var conversationController: ConversationController
    private lateinit var livefeedController: LivefeedController
    /**
     * Set as the support action bar; also used to post a menu invalidation and to carry the chat
     * overflow icon.
     */
    private lateinit var toolbar: Toolbar
    private lateinit var navigationView: BottomNavigationView
    /**
     * Tab fragments. livefeedFragment is assigned only for expert, IBBU expert or IBBU manager
     * profiles, so code that reads it relies on that role check having passed.
     */
    protected lateinit var conversationListFragment: ConversationListFragment
    protected lateinit var livefeedFragment: LivefeedFragment
    protected lateinit var activityFragment: ActivityFragment
    protected lateinit var profileFragment: AccountFragment
    /**
     * The fragment currently shown; showFragment hides it before showing the next one.
     */
    protected lateinit var activeFragment: Fragment
    /**
     * Tab requested by conversationOpened while the activity was paused on a tablet; onResume
     * applies it once and clears it.
     */
    private var navigationItemIdToSelect: Int? = null
    /**
     * Holds the last menu passed to onPrepareOptionsMenu.
     */
    private var optionsMenu: Menu? = null
    /**
     * Tablet conversation pane. It is created on the first conversationOpened and set back to null
     * when a model update has no conversations.
     */
    private var conversationFragment: ConversationFragment? = null
    /**
     * Looked up only in the tablet layout, so these stay null on phones and every use goes through
     * a safe call.
     */
    private var navbarTitle: TextView? = null
    private var navbarSubtitle: TextView? = null
    /**
     * Badge views inflated into the bottom navigation items by initBottomNavigationView and read
     * back by id.
     */
    private lateinit var conversationBadge: TextView
    private lateinit var livefeedBadge: TextView
    /**
     * Used to fetch the profile's websites when the activity tab is opened; released in onDestroy.
     */
    private val profileService = AccountService()
    /**
     * True between onResume and onPause. conversationOpened uses it to decide whether to switch
     * tabs at once or defer the switch.
     */
    private var isResumed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.main)
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")

        toolbar = findViewById(R.id.toolbar)
        navigationView = findViewById(R.id.main_navigation_view)
        // The navbar title and subtitle views exist only in the tablet layout.
        if (isTablet) {
            navbarTitle = findViewById(R.id.main_navbar_title)
            navbarSubtitle = findViewById(R.id.main_navbar_subtitle)
        }

        setSupportActionBar(toolbar)

        // Blank action-bar title; on tablets the navbar views show the title instead.
        supportActionBar?.run {
            title = ""
        }

        // The root content view is given to the conversation and livefeed controllers.
        val contentView = findViewById<View>(android.R.id.content)

        notificationController = NotificationController(this, this)
        connectivityController = ConnectivityController(this, this)
        conversationController = ConversationController(this, this, contentView, isTablet)
        livefeedController = LivefeedController(this, this, contentView)

        // A fresh start creates new fragments and lets the subclass add them. After recreation the
        // FragmentManager already holds them, so only the references are looked up under the keys
        // written in onSaveInstanceState.
        if (savedInstanceState == null) {
            initFragments()

            addFragments()
        } else {
            restoreFragments(savedInstanceState)
        }

        // On tablets the conversation is hosted here, so picker and camera requests of both the
        // generic and the conversation-specific event types go to the inherited requestPicker and
        // requestCamera. ConversationPickerEvent is passed as a PickerEvent.
        if (isTablet) {
            compositeDisposable.add(observeEvent(PickerEvent::class.java, Consumer<PickerEvent> {
                receiveRequestPicker(it)
            }))
            compositeDisposable.add(observeEvent(CameraEvent::class.java, Consumer<CameraEvent> {
                receiveRequestCamera()
            }))
            compositeDisposable.add(observeEvent(ConversationPickerEvent::class.java, Consumer<ConversationPickerEvent> {
                receiveRequestPicker(it)
            }))
            compositeDisposable.add(observeEvent(ConversationCameraEvent::class.java, Consumer<ConversationCameraEvent> {
                receiveRequestCamera()
            }))
        }

        // Media clicks are filtered by source screen in onMediaClicked.
        compositeDisposable.add(observeEvent(MediaEvents.Click::class.java, Consumer<MediaEvents.Click> {
            onMediaClicked(it)
        }))

        compositeDisposable.add(observeEvent(StatsCardChangedEvent::class.java, Consumer<StatsCardChangedEvent> {
            onStatsCardChanged(it.statType)
        }))

        // activityFragment is assigned on both creation paths above, so a website update can
        // always reload its filter.
        compositeDisposable.add(observeEvent(WebsiteEvents.Update::class.java, Consumer<WebsiteEvents.Update> {
            activityFragment.reloadFilter()
        }))
    }

    /**
     * Used only on a fresh start. The conversation list is recorded as active so that the first
     * showFragment call hides it.
     */
    protected open fun initFragments() {
        conversationListFragment = ConversationListFragment()
        // The same three-role check guards livefeed in restore, save, badge setup and updatePage;
        // these checks must stay in step or livefeedFragment is read before it is assigned.
        if (Profile.instance.isExpert() || Profile.instance.isIbbuExpert() || Profile.instance.isIbbuManager()) {
            livefeedFragment = LivefeedFragment()
        }
        activityFragment = ActivityFragment()
        profileFragment =
            AccountFragment()

        activeFragment = conversationListFragment
    }

    /**
     * Keys must match those in onSaveInstanceState; a missing entry makes the non-null cast throw.
     */
    protected open fun restoreFragments(savedInstanceState: Bundle) {
        if (Profile.instance.isExpert() || Profile.instance.isIbbuExpert() || Profile.instance.isIbbuManager()) {
            livefeedFragment = supportFragmentManager.getFragment(
                savedInstanceState,
                "LivefeedFragment"
            ) as LivefeedFragment
        }
        profileFragment =
            supportFragmentManager.getFragment(
                savedInstanceState,
                "AccountFragment"
            ) as AccountFragment
        activityFragment =
            supportFragmentManager.getFragment(
                savedInstanceState,
                "ActivityFragment"
            ) as ActivityFragment
        conversationListFragment =
            supportFragmentManager.getFragment(
                savedInstanceState,
                "ConversationListFragment"
            ) as ConversationListFragment

        // Falls back to -1 when no tab id was saved, and -1 lands in the else branch below. For
        // example, a saved navigation_activity_item makes activityFragment active, while -1 makes
        // conversationListFragment active.
        val navigationSelectedItemId = savedInstanceState.getInt(
            NAVIGATION_SELECTED_ITEM,
            NAVIGATION_SELECTED_ITEM_DEFAULT_VALUE
        )

        activeFragment = when (navigationSelectedItemId) {
            R.id.navigation_profile_item -> profileFragment
            R.id.navigation_livefeed_item -> livefeedFragment
            R.id.navigation_activity_item -> activityFragment
            else -> conversationListFragment
        }
    }

    override fun onResume() {
        super.onResume()
        isResumed = true

        // updatePage is re-run for the current tab only when the notification controller's
        // onResume returns true; onPause had cleared every tab's visibility with updatePage(-1).
        if (notificationController.onResume()) {
            updatePage(navigationView.selectedItemId)
        }
        connectivityController.onResume()
        if (isTablet) {
            // Applies a tab switch that conversationOpened deferred while paused. It is cleared
            // first so it is applied only once. Setting selectedItemId goes through
            // onNavigationItemSelected.
            navigationItemIdToSelect?.let {
                navigationItemIdToSelect = null
                if (navigationView.selectedItemId != it) {
                    navigationView.selectedItemId =
                        it
                }
            }

            // When returning to the conversation tab with a conversation shown,
            // setElapsedTime(true) is called and RoomChanged carries the current id again, the
            // counterpart of the id-less RoomChanged sent in onPause.
            if (navigationView.selectedItemId == R.id.navigation_conversation_item) {
                if (conversationController.uiConversation != null) {
                    conversationController.setElapsedTime(true)
                    conversationController.uiConversation?.let { sendEvent(RoomChanged(it.id)) }
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()

        Logger.log(Logger.Level.DEBUG, TAG, "onPause")

        isResumed = false
        // -1 matches no tab id, so every fragment is told it is not visible.
        updatePage(-1)
        // On tablets with a conversation showing on the conversation tab, a RoomChanged without an
        // id is sent.
        if (isTablet) {
            if (navigationView.selectedItemId == R.id.navigation_conversation_item) {
                if (conversationController.uiConversation != null) {
                    sendEvent(RoomChanged())
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.log(Logger.Level.DEBUG, TAG, "onNewIntent")
        intent?.let {
            // A missing flag reads as false, so the intent is then treated as not in-app.
            val inAppIntent =
                it.getBooleanExtra("NotificationController_NOTIFICATION_IN_APP_INTENT_FLAG", false)

            // When the controller returns true the intent is considered handled and nothing else
            // happens. Otherwise the open is tracked, the conversation tab is selected, and any
            // conversation-open event the controller extracts is passed to conversationOpened.
            if (notificationController.onNewIntent(
                    intent, inAppIntent
                )
            ) {
                return
            } else {
                trackEvent(OpenedNotificationNewMessage(inAppIntent))
                if (isTablet) {
                    navigationView.selectedItemId =
                        R.id.navigation_conversation_item
                    // The menu invalidation is posted to the toolbar's queue, so it runs on a
                    // later main-thread pass after the tab switch has been processed.
                    conversationController.uiConversation?.let {
                        toolbar.post {
                            invalidateOptionsMenu()
                        }
                        sendEvent(RoomChanged(it.id))
                    }
                } else if (!isTablet) {
                    navigationView.selectedItemId =
                        R.id.navigation_conversation_item
                }

                notificationController.getConversationOpenEvent(it)?.let { event ->
                    conversationOpened(event)
                }
            }
        }
    }

    override fun onDestroy() {
        Logger.log(Logger.Level.DEBUG, TAG, "onDestroy")
        // The timer is cancelled only on a tablet showing a conversation on the conversation tab,
        // and only while the profile is not destroyed.
        if (isTablet) {
            if (navigationView.selectedItemId == R.id.navigation_conversation_item) {
                if (conversationController.uiConversation != null && !Profile.instance.isDestroyed()) {
                    conversationController.cancelTimer()
                }
            }
        }
        // Stops both video services and clears the link-preview store, then destroys the
        // controllers and releases the shared singletons; super.onDestroy is called last, after
        // all of these releases.
        stopService(Intent(this, VideoService::class.java))
        stopService(Intent(this, ThumbnailVideoViewService::class.java))
        PreviewLinkStore.clear()

        notificationController.destroy()
        connectivityController.destroy()
        conversationController.destroy()
        livefeedController.destroy()

        SoundPoolPlayer.release()

        profileService.release()

        // Flushes tracking events still queued before the activity goes away.
        TrackingManager.instance.flush()

        LaunchDarkly.destroy()

        super.onDestroy()
    }

    /**
     * Writes the selected tab id and a FragmentManager reference for each tab fragment under the
     * keys restoreFragments reads. The livefeed entry is written only for the roles that create
     * that fragment.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        Logger.log(Logger.Level.DEBUG, TAG, "onSaveInstanceState")
        super.onSaveInstanceState(outState)
        outState.putInt(NAVIGATION_SELECTED_ITEM, navigationView.selectedItemId)
        supportFragmentManager.putFragment(outState, "AccountFragment", profileFragment)
        if (Profile.instance.isExpert() || Profile.instance.isIbbuExpert() || Profile.instance.isIbbuManager()) {
            supportFragmentManager.putFragment(outState, "LivefeedFragment", livefeedFragment)
        }
        supportFragmentManager.putFragment(outState, "ActivityFragment", activityFragment)
        supportFragmentManager.putFragment(outState, "ConversationListFragment", conversationListFragment)
    }

    /**
     * A saved tab id takes precedence over defaultNavigationItemId, and -1 (no bundle or no key)
     * selects the default. For example, a null bundle with a default of navigation_activity_item
     * selects the activity tab. The listener is set first, so the initial selection runs through
     * onNavigationItemSelected.
     */
    protected open fun initBottomNavigationView(
        savedInstanceState: Bundle?,
        defaultNavigationItemId: Int
    ) {
        navigationView.setOnNavigationItemSelectedListener(this)
        val selectedNavigationItemId = savedInstanceState?.getInt(
            NAVIGATION_SELECTED_ITEM,
            NAVIGATION_SELECTED_ITEM_DEFAULT_VALUE
        )
            ?: NAVIGATION_SELECTED_ITEM_DEFAULT_VALUE

        if (selectedNavigationItemId != NAVIGATION_SELECTED_ITEM_DEFAULT_VALUE) {
            navigationView.selectedItemId = selectedNavigationItemId
        } else {
            navigationView.selectedItemId = defaultNavigationItemId
        }

        // Badges are added after the selection is made; the livefeed badge is added only when that
        // tab exists.
        initProfileBadge()
        initConversationBadge()
        if (Profile.instance.isExpert() || Profile.instance.isIbbuExpert() || Profile.instance.isIbbuManager()) {
            initLivefeedBadge()
        }

        removePaddingFromNavigationItem(navigationView)
    }

    /**
     * Relies on the material bottom bar layout: its first child is the menu view, and each child
     * of that is an item view holding a label with id largeLabel. Each such TextView label gets
     * zero padding.
     */
    private fun removePaddingFromNavigationItem(bottomNavigationView: BottomNavigationView) {
        val bottomNavigationMenuView =
            bottomNavigationView.getChildAt(0) as BottomNavigationMenuView
        val count = bottomNavigationMenuView.childCount
        for (i in 0 until count) {
            val item = bottomNavigationMenuView.getChildAt(i) as BottomNavigationItemView
            val child = item.findViewById<View>(R.id.largeLabel)
            if (child is TextView) {
                child.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Finds the item's menu position, then takes the menu view's child at that index as the item
     * view, so menu order and child order must agree. Nothing happens when the id is not in the
     * menu.
     */
    private fun addBadgeOnNavigationIcon(navigationItemId: Int, badgeLayoutId: Int) {
        getNavigationItemPosition(navigationItemId)?.let { position ->
            val bottomNavigationMenuView =
                navigationView.getChildAt(0) as BottomNavigationMenuView
            val itemView = bottomNavigationMenuView.getChildAt(position) as BottomNavigationItemView
            // Inflating without attaching gives the badge layout params from itemView; addView
            // then attaches it.
            val badge = LayoutInflater.from(this).inflate(badgeLayoutId, itemView, false)
            itemView.addView(badge)
        }
    }

    /**
     * Linear scan that returns the index of the first menu item with this id, or null. For
     * example, if the profile item is the third entry, this returns 2.
     */
    private fun getNavigationItemPosition(navigationItemId: Int): Int? {
        navigationView.menu.let {
            for (i in 0 until it.size()) {
                it.getItem(i).run {
                    if (itemId == navigationItemId) return i
                }
            }
        }
        return null
    }

    /**
     * findViewById searches the whole hierarchy, so the ImageView inflated into the profile item
     * is found by id and handed to conversationController as its availability badge.
     */
    private fun initProfileBadge() {
        addBadgeOnNavigationIcon(
            R.id.navigation_profile_item,
            R.layout.bottom_navigation_profile_badge
        )

        val imageView = findViewById<ImageView>(R.id.bottom_navigation_profile_badge)
        conversationController.availabilityBadge = imageView
    }

    private fun initConversationBadge() {
        addBadgeOnNavigationIcon(
            R.id.navigation_conversation_item,
            R.layout.bottom_navigation_conversation_badge
        )

        // Found by id right after inflation; the conversation badge exists for every role.
        conversationBadge = findViewById(R.id.bottom_navigation_conversation_badge)
    }

    private fun initLivefeedBadge() {
        addBadgeOnNavigationIcon(
            R.id.navigation_livefeed_item,
            R.layout.bottom_navigation_livefeed_badge
        )

        livefeedBadge = findViewById(R.id.bottom_navigation_livefeed_badge)
    }

    /**
     * The listener runs before the bar updates its selection, so navigationView.selectedItemId
     * still holds the previous tab, and a match means the same tab was tapped again. That branch
     * falls through to return false, which leaves the selection unchanged.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            navigationView.selectedItemId -> {
                tabReselected(item.itemId)
            }
            else -> {
                // tabSelected runs before the fragment switch. Each known tab then tracks a view
                // event, shows its fragment and updates the visibility flags, and returns true so
                // the bar marks it selected.
                tabSelected(item.itemId)
                when (item.itemId) {
                    R.id.navigation_conversation_item -> {
                        trackEvent(OpenedChatsPanel())
                        showFragment(conversationListFragment)
                        updatePage(R.id.navigation_conversation_item)
                        return true
                    }
                    R.id.navigation_livefeed_item -> {
                        trackEvent(LivefeedViewed())
                        showFragment(livefeedFragment)
                        updatePage(R.id.navigation_livefeed_item)
                        return true
                    }
                    R.id.navigation_activity_item -> {
                        trackEvent(ReportingConsulted())
                        showFragment(activityFragment)
                        updatePage(R.id.navigation_activity_item)
                        return true
                    }
                    R.id.navigation_profile_item -> {
                        trackEvent(PersonalProfileConsulted())
                        showFragment(profileFragment)
                        updatePage(R.id.navigation_profile_item)
                        return true
                    }
                    else -> return false
                }
            }
        }

        return false
    }

    /**
     * Hides the previous fragment and shows the new one in one transaction. commit executes
     * asynchronously, so activeFragment is updated before the transaction actually runs.
     */
    protected fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().run {
            hide(activeFragment)
            show(fragment)
            commit()
        }
        activeFragment = fragment
    }

    /**
     * For a known tab id only that tab's fragment is told it is visible and all others get false;
     * -1 gives false to all of them.
     */
    protected open fun updatePage(selectedItemId: Int) {
        Logger.log(Logger.Level.DEBUG, TAG, "updatePage $selectedItemId")
        setConversationListVisible(
            conversationListFragment,
            selectedItemId == R.id.navigation_conversation_item
        )
        if (Profile.instance.isExpert() || Profile.instance.isIbbuExpert() || Profile.instance.isIbbuManager()) {
            setLivefeedVisible(
                livefeedFragment,
                selectedItemId == R.id.navigation_livefeed_item
            )
        }
        setActivityVisible(activityFragment, selectedItemId == R.id.navigation_activity_item)
        setProfileVisible(profileFragment, selectedItemId == R.id.navigation_profile_item)
    }

    private fun setConversationListVisible(
        fragment: ConversationListFragment,
        isVisible: Boolean
    ) {
        Logger.log(Logger.Level.DEBUG, TAG, "setConversationListVisible $isVisible")
        fragment.setVisible(isVisible)

        // Becoming visible also schedules fragment.updateModel() 500 ms later through the object
        // get() returns; hiding schedules nothing.
        if (isVisible) {
            get().postDelayed({ fragment.updateModel() }, 500)
        }
    }

    private fun setLivefeedVisible(fragment: LivefeedFragment, isVisible: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "setLivefeedVisible $isVisible")
        fragment.updateVisibility(isVisible)
    }

    private fun setActivityVisible(fragment: ActivityFragment, isVisible: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "setStatsVisible $isVisible")
        fragment.setVisible(isVisible)
    }

    private fun setProfileVisible(fragment: AccountFragment, isVisible: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "setProfileVisible $isVisible")
        fragment.setVisible(isVisible)
    }

    /**
     * Takes a tab id rather than a position. The conversation id returns conversationBadge, and
     * any other id returns livefeedBadge.
     */
    private fun getBadgeAtPosition(selectedItemId: Int): TextView {
        return if (selectedItemId == R.id.navigation_conversation_item) {
            conversationBadge
        } else {
            livefeedBadge
        }
    }

    protected fun tabSelected(itemId: Int) {
        Logger.log(Logger.Level.DEBUG, TAG, "tabSelected")
        // Retrieve websites only on the activity tab when the profile has no website.
        val websites = Profile.instance.websites
        if (itemId == R.id.navigation_activity_item && (websites == null || websites.isEmpty())) {
            profileService.retrieveWebsites(Profile.instance.operatorId)
        }
        // The menu is rebuilt on each tab change because onCreateOptionsMenu depends on the
        // selected tab and the current conversation.
        invalidateOptionsMenu()
        // On tablets the navbar title is updated and HideViews is sent. Leaving for any tab other
        // than conversations also clears the room with RoomChanged(null).
        if (isTablet) {
            setToolbarTitle(itemId)
            sendEvent(ActionsEvents.HideViews())
            if (itemId != R.id.navigation_conversation_item) {
                sendEvent(RoomChanged(null))
            }
        }
    }

    /**
     * Tapping the livefeed tab again forces a manual refresh; reselecting any other tab does
     * nothing.
     */
    private fun tabReselected(itemId: Int) {
        Logger.log(Logger.Level.DEBUG, TAG, "tabReselected")
        if (itemId == R.id.navigation_livefeed_item) {
            livefeedFragment.manualRefresh()
        }
    }

    /**
     * Title and subtitle are shown only on the conversation tab with a current conversation. For
     * example, on the conversation tab with uiConversation null both are gone, although
     * setElapsedTime(true) is still called.
     */
    protected open fun setToolbarTitle(itemId: Int) {
        if (itemId == R.id.navigation_conversation_item) {
            navbarTitle?.text = getString(R.string.chat_title)
            conversationController.setElapsedTime(true)
            if (conversationController.uiConversation != null) {
                navbarTitle?.visible()
                navbarSubtitle?.visible()
            } else {
                navbarTitle?.gone()
                navbarSubtitle?.gone()
            }
        } else {
            navbarTitle?.gone()
            navbarSubtitle?.gone()
        }
    }

    /**
     * A menu is created only on a tablet, on the conversation tab, with a current conversation:
     * the overflow icon is replaced and chat_menu is inflated. Returning false in every other case
     * shows no menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (isTablet) {
            if (navigationView.selectedItemId == R.id.navigation_conversation_item) {
                return if (conversationController.uiConversation != null) {
                    toolbar.setOverflowIcon(
                        AppCompatResources.getDrawable(
                            applicationContext, R.drawable.toolbar_menu
                        )
                    )
                    menuInflater.inflate(R.menu.chat_menu, menu)
                    true
                } else {
                    false
                }
            }
        }
        return false
    }

    /**
     * The block-visitor item is made visible only for OnSite conversations. findItem's result is
     * used without a null check, so chat_menu must contain chat_menu_block_visitor whenever this
     * path runs.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onPrepareOptionsMenu")
        if (isTablet) {
            if (navigationView.selectedItemId == R.id.navigation_conversation_item) {
                if (conversationController.uiConversation != null) {
                    val uiConversation = conversationController.uiConversation
                    uiConversation?.let { conversation ->
                        menu?.let {
                            val item: MenuItem = it.findItem(R.id.chat_menu_block_visitor)
                            item.isVisible = conversation.type is ConversationType.OnSite
                        }
                    }
                }
            }
        }

        // The menu is stored on every call, even when nothing was adjusted.
        optionsMenu = menu
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * On tablets the handled ids return true after acting, and other ids go to super. Close and
     * block act on the pane fragment and do nothing when there is none, and home finishes the
     * activity. Phones pass every item to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onOptionsItemSelected")
        if (isTablet) {
            when (item.itemId) {
                R.id.chat_menu_close -> conversationFragment?.closeConversation()
                R.id.chat_menu_snooze -> conversationController.snoozeConversation()
                R.id.chat_menu_block_visitor -> conversationFragment?.blockVisitor()
                android.R.id.home -> finish()
                // Starts TransferActivity with a TransferConversationInformation built from the
                // current conversation's fields; without a current conversation nothing starts,
                // but true is still returned.
                R.id.chat_menu_transfer_visitor -> {
                    val uiConversation = conversationController.uiConversation
                    if (uiConversation != null) {
                        val intent = Intent(this, TransferActivity::class.java)
                        intent.putExtra(
                            "TransferActivity_TRANSFER_CONVERSATION_INFORMATION_EXTRA",
                            TransferConversationInformation(
                                uiConversation.id,
                                uiConversation.websiteId,
                                uiConversation.type,
                                uiConversation.channel,
                                uiConversation.language,
                                uiConversation.isAsync,
                                uiConversation.routingRuleId,
                                uiConversation.routingGroupId
                            )
                        )
                        startActivity(intent)
                    }
                }
                else -> return super.onOptionsItemSelected(item)
            }
        } else {
            return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Called from the StatsCardChangedEvent subscription with the event's stat type.
     */
    abstract fun onStatsCardChanged(statType: StatType)

    private fun onMediaClicked(event: MediaEvents.Click) {
        // Livefeed media clicks are handled on any device, while chat media clicks are handled
        // only on tablets. For example, a phone with fromScreen CHAT ignores the click.
        if ((isTablet && event.fromScreen == MediaEvents.Scroll.FromScreen.CHAT) || event.fromScreen == MediaEvents.Scroll.FromScreen.LIVEFEED) {
            Logger.log(Logger.Level.DEBUG, TAG, "onMediaClicked")
            startMedia(event)
        }
    }

    /**
     * Thin forwarders to the inherited picker and camera requests; they are subscribed only on
     * tablets.
     */
    private fun receiveRequestPicker(event: PickerEvent) {
        requestPicker(event)
    }

    private fun receiveRequestCamera() {
        requestCamera()
    }

    /**
     * After the base handling, the file goes to the pane fragment with the current conversation's
     * id. It is not forwarded when there is no current conversation or no pane.
     */
    override fun uploadRequested(uploadFile: UploadFile) {
        super.uploadRequested(uploadFile)
        Logger.log(Logger.Level.DEBUG, TAG, "uploadRequested")
        conversationController.uiConversation?.let { uiConversation ->
            conversationFragment?.uploadFile(uiConversation.id, uploadFile)
        }
    }

    override fun publicationsUpdated() {
        // Clears the livefeed badge when the publications are refreshed.
        hideBadge(getBadgeAtPosition(R.id.navigation_livefeed_item))
    }

    override fun publicationCreated(publication: XmppPublication) {
        // The badge is shown only when handleAddedPublication returns true.
        if (livefeedFragment.handleAddedPublication(publication)) {
            showBadge(getBadgeAtPosition(R.id.navigation_livefeed_item))
        }
    }

    abstract override fun publicationClicked(publicationId: String)

    /**
     * The feed is passed as a Parcelable, and FeedActivity's result comes back to onActivityResult
     * under FEED_RELOAD_REQUEST_CODE.
     */
    override fun feedClicked(feed: Feed) {
        Logger.log(Logger.Level.DEBUG, TAG, "feedClicked")
        trackEvent(LivefeedFeedClicked(feed.id, feed.name))
        startActivityForResult(Intent(this, FeedActivity::class.java).apply {
            putExtra("FeedActivity.FEED_EXTRA", feed as Parcelable)
        }, FEED_RELOAD_REQUEST_CODE)
    }

    abstract override fun logout()

    /**
     * Shows title and subtitle, and fills in the chat title when the title is empty so a title
     * appears even if setToolbarTitle has not set one.
     */
    override fun timerSet() {
        navbarTitle?.let {
            it.visible()
            if (it.text.isNullOrEmpty()) {
                it.text = it.resources.getString(R.string.chat_title)
            }
        }
        navbarSubtitle?.visible()
    }

    /**
     * Hides both navbar views; they are null on phones, so this does nothing there.
     */
    override fun timerCancelled() {
        navbarTitle?.gone()
        navbarSubtitle?.gone()
    }

    /**
     * The timer text replaces the subtitle.
     */
    override fun timerUpdated(text: String) {
        navbarSubtitle?.text = text
    }

    override fun modelUpdated(model: UIConversationModel) {
        Logger.log(Logger.Level.DEBUG, TAG, "onModelUpdate")
        // Any off-site conversation in the model attempts the dialog, and
        // openOffSiteConversationDialog itself prevents repeats.
        if (model.uiConversations.any { it.type is ConversationType.OffSite }) {
            openOffSiteConversationDialog()
        }
        // The conversation badge is refreshed from the unanswered messages on every update, on any
        // device.
        conversationController.reloadChatListBadge(
            model.getUnansweredMessages(),
            getBadgeAtPosition(R.id.navigation_conversation_item)
        )
        if (isTablet) {
            val currentUiConversation = conversationController.uiConversation
            // Drops the current conversation when it is missing from a non-empty model; an empty
            // model is handled further down.
            if (currentUiConversation != null && model.uiConversations.isNotEmpty()) {
                if (model.uiConversations.none { it.id == currentUiConversation.id }) {
                    updateCurrentConversation(null)
                }
            }
            // On the conversation tab with nothing selected, the controller is asked to select the
            // first conversation in the model.
            if (navigationView.selectedItemId == R.id.navigation_conversation_item) {
                if (conversationController.uiConversation == null && model.uiConversations.isNotEmpty()) {
                    conversationController.selectFirstItem(model)
                }
            }
            // An empty model clears the pane reference and the current conversation, and cancels
            // the timer when the conversation tab is showing.
            if (model.uiConversations.isEmpty()) {
                conversationFragment = null
                updateCurrentConversation(null)
                if (navigationView.selectedItemId == R.id.navigation_conversation_item) {
                    conversationController.cancelTimer()
                }
            }
            invalidateOptionsMenu()
        }
    }

    private fun openOffSiteConversationDialog() {
        Logger.log(Logger.Level.DEBUG, TAG, "openOffSiteConversationDialog")
        val propertyName =
            getString(R.string.pref_key_off_site_conversations_have_been_received)
        // The dialog is not shown once the preference is true; `!= true` also treats a null result
        // as not yet received. The tag lookup keeps a second copy from being stacked.
        if (getPreference(propertyName, false) != true) {
            if (null == supportFragmentManager.findFragmentByTag("OffSiteConversationDialog")) {
                OffSiteConversationDialog().show(
                    supportFragmentManager,
                    "OffSiteConversationDialog"
                )
            }
        }
    }

    override fun conversationOpened(event: ConversationOpen) {
        Logger.log(Logger.Level.DEBUG, TAG, "onConversationOpened")
        if (isTablet) {
            // On tablets the conversation tab is selected at once when resumed; otherwise it is
            // stored for onResume to apply.
            if (navigationView.selectedItemId != R.id.navigation_conversation_item) {
                if (isResumed) {
                    navigationView.selectedItemId =
                        R.id.navigation_conversation_item
                } else {
                    navigationItemIdToSelect = R.id.navigation_conversation_item
                }
            }
            // Opening the conversation already shown returns early, with no tracking, pane reload,
            // timer change or menu invalidation.
            if (conversationController.uiConversation != null && conversationController.uiConversation?.id == event.uiConversation.id) {
                return
            }
            updateCurrentConversation(event.uiConversation)
            val calendar = Calendar.getInstance()
            val now = calendar.timeInMillis
            val answerTimestamp = event.uiConversation.getAnswerTimestamp() ?: 0L
            // Seconds elapsed since the conversation was answered
            trackEvent(
                DisplayedConversation(
                    (((now - answerTimestamp) / 1000).toDouble()).roundToInt(),
                    event.uiConversation.getUnansweredMessageCount(),
                    event.fromNotif
                )
            )

            // The first open creates the pane fragment with the conversation as its argument and
            // puts it in the right container. commitAllowingStateLoss lets this run after state
            // has been saved, for example while paused. Later opens reload the existing fragment.
            if (null == conversationFragment) {
                conversationFragment = ConversationFragment()
                val newFragmentBundle =
                    Bundle()
                newFragmentBundle.putParcelable(
                    "ConversationFragment.UI_CONVERSATION_EXTRA",
                    event.uiConversation
                )
                conversationFragment?.run {
                    arguments = newFragmentBundle
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.conversation_list_fragment_right_container, this)
                        .commitAllowingStateLoss()
                }
            } else {
                conversationFragment?.reload(event.uiConversation)
            }
            // setElapsedTime receives whether the conversation tab is selected now, so a deferred
            // tab switch passes false here.
            conversationController.setElapsedTime(navigationView.selectedItemId == R.id.navigation_conversation_item)
            invalidateOptionsMenu()
        } else if (!isTablet) {
            if (isResumed) {
                navigationView.selectedItemId =
                    R.id.navigation_conversation_item
            }
            val intent =
                Intent(this, ConversationActivity::class.java)
            intent.putExtra("ConversationActivity.OPEN_EVENT_EXTRA", event)
            startActivity(intent)
        }
    }

    private fun updateCurrentConversation(uiConversation: UIConversation?) {
        // Writes the controller's current conversation; null clears it.
        conversationController.uiConversation = uiConversation
    }

    override fun connectionConflicted() {
        Logger.log(Logger.Level.DEBUG, TAG, "connectionConflicted: $isResumed")
        super.connectionConflicted()
        // The conflict is forwarded together with whether the activity is currently resumed.
        connectivityController.connectionConflicted(isResumed)
    }

    override fun reconnect() {
        // Reconnecting is requested by broadcasting a RestartEvent.
        sendEvent(RestartEvent())
    }

    override fun loadConversationAfterNotification() {
        // Refreshes the visibility flags as if the conversation tab were selected, without
        // changing the bar's selection.
        updatePage(R.id.navigation_conversation_item)
    }

    override fun loadSatisfactionStatsAfterNotification() {
        // Selecting the tab goes through onNavigationItemSelected before the satisfaction stat is
        // chosen.
        navigationView.selectedItemId =
            R.id.navigation_activity_item
        activityFragment.selectStatType(StatType.SATISFACTION, true)
    }

    override fun loadPublicationAfterNotification(publicationId: String?) {
        Logger.log(Logger.Level.DEBUG, TAG, "loadPublicationAfterNotification publicationId: $publicationId")
        val intent = Intent(this, PublicationActivity::class.java)
        // publicationId may be null and is passed on unchanged.
        intent.putExtra("LivefeedFragment.PUBLICATION_ID_EXTRA", publicationId)
        startActivity(intent)
    }

    override fun disablePushAndOpenConversation(event: ConversationOpen) {
        // Only phones open the conversation here; on tablets the call is ignored.
        if (!isTablet) conversationOpened(event)
    }

    /**
     * Called on a fresh start right after initFragments, so the subclass adds the newly built
     * instances.
     */
    abstract fun addFragments()

    companion object {
        private const val TAG = "MainActivity"
        const val NAVIGATION_SELECTED_ITEM =
            "MainActivity.NAVIGATION_SELECTED_ITEM"
        // Sentinel for "no tab saved"; onPause also passes -1 to updatePage so that no tab
        // matches.
        const val NAVIGATION_SELECTED_ITEM_DEFAULT_VALUE = -1
        // Request code that ties FeedActivity's result to the livefeed refresh.
        private const val FEED_RELOAD_REQUEST_CODE = 11
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Only an OK feed result with the reload flag set refreshes the livefeed, and an OK result
        // without the flag does nothing. A feed request with any other result code goes to super,
        // like every other request code.
        if (requestCode == FEED_RELOAD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (intent?.getBooleanExtra("FeedActivity.FEED_RELOAD_EXTRA", false) == true) {
                livefeedFragment.manualRefresh()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent)
        }
    }
}
