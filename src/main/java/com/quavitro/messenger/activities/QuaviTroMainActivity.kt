/*
 * Extends the shared main activity with this app's rules. The livefeed tab is kept only for
 * isExpert, isIbbuExpert or isIbbuManager profiles, and the statistics choices narrow for profiles
 * that are not experts. onCreate raises the global authenticated and notification flags, trims the
 * bottom menu, sets up navigation and starts the conversation service. logout undoes these steps
 * and returns to login. initFragments and addFragments override the base class's fragment setup
 * and use its fragment fields.
 */
package com.quavitro.messenger.activities

import android.content.Intent
import android.os.Bundle
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quavitro.messenger.App
import com.quavitro.messenger.R
import com.quavitro.messenger.activity.stats.ui.models.StatType
import com.quavitro.messenger.activity.ui.fragments.ActivityFragment
import com.quavitro.messenger.common.app.activities.MainActivity
import com.quavitro.messenger.conversation.services.conversation.utils.ConversationUtils
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.isExpert
import com.quavitro.messenger.core.profile.services.extensions.isIbbuExpert
import com.quavitro.messenger.core.profile.services.extensions.isIbbuManager
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.login.activities.LoginActivity
import com.quavitro.messenger.notification.services.models.PushNotification
import com.quavitro.messenger.notifications.NotificationManager
import com.quavitro.messenger.services.QuaviTroConversationService
import dagger.hilt.android.AndroidEntryPoint

/**
 * The main screen of this app: the tabs of MainActivity, the chat service started, and the app's
 * notifications shown while signed in and cleared where they are read.
 */
@AndroidEntryPoint(MainActivity::class)
class QuaviTroMainActivity : Hilt_QuaviTroMainActivity() {

    /**
     * Computed from Profile.instance on each read, so the menu trimmed in onCreate and the
     * fragments added in addFragments follow the same rule.
     */
    private val withLivefeed get() = Profile.instance.isExpert() || Profile.instance.isIbbuExpert() || Profile.instance.isIbbuManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        // These globals are raised before the menu and service setup and are lowered again only by
        // logout.
        App.authenticated = true
        NotificationManager.enabled = true

        // The livefeed item is removed before initBottomNavigationView runs, so navigation is set
        // up on the trimmed menu.
        if (!withLivefeed) {
            findViewById<BottomNavigationView>(R.id.main_navigation_view).menu.removeItem(R.id.navigation_livefeed_item)
        }
        initBottomNavigationView(savedInstanceState, R.id.navigation_conversation_item)

        // logout stops this same service class.
        ConversationUtils.startConversationServiceIfItsNot(this, QuaviTroConversationService::class.java)
    }

    override fun initFragments() {
        super.initFragments()
        // Experts and IBBU experts get every StatType and the ranking. Any other profile, IBBU
        // managers included, gets only CHAT, SATISFACTION and TRANSACTION and no ranking. CHAT is
        // the default card in both cases and is in both lists.
        val experts = Profile.instance.isExpert() || Profile.instance.isIbbuExpert()
        activityFragment.arguments = Bundle().apply {
            putParcelableArray(
                ActivityFragment.STATS_TYPE_EXTRA,
                if (experts) StatType.values() else arrayOf(StatType.CHAT, StatType.SATISFACTION, StatType.TRANSACTION)
            )
            putParcelable(ActivityFragment.DEFAULT_STAT_TYPE_EXTRA, StatType.CHAT)
            putBoolean(ActivityFragment.WITH_RANKING_EXTRA, experts)
        }
    }

    override fun addFragments() {
        // listOfNotNull drops the livefeed entry when withLivefeed is false, so that fragment is
        // never added. The order is conversations, livefeed, activity, profile.
        val fragments = listOfNotNull(conversationListFragment, if (withLivefeed) livefeedFragment else null, activityFragment, profileFragment)
        supportFragmentManager.beginTransaction().run {
            fragments.forEach {
                add(R.id.main_activity_content, it)
                // Identity comparison: in the same transaction, every fragment except the active
                // one starts hidden.
                if (it !== activeFragment) hide(it)
            }
            commit()
        }
    }

    /**
     * Opening the satisfaction card clears satisfaction stats notifications; other cards leave
     * notifications alone.
     */
    override fun onStatsCardChanged(statType: StatType) {
        if (statType == StatType.SATISFACTION) {
            NotificationManager.cancelAll(PushNotification.Type.STATS_SATISFACTION.id)
        }
    }

    /**
     * Cancels livefeed publication notifications, passing the clicked publication's id along with
     * the type.
     */
    override fun publicationClicked(publicationId: String) {
        NotificationManager.cancelAll(PushNotification.Type.LIVEFEED_PUBLICATIONS.id, publicationId)
    }

    /**
     * The service stops and NotificationManager is disabled before cancelAll clears what is shown.
     * The login screen then opens in its LOGOUT state, passed as the enum's ordinal, and finish
     * removes this screen.
     */
    override fun logout() {
        Logger.log(Logger.Level.DEBUG, TAG, "logout")
        stopService(Intent(this, QuaviTroConversationService::class.java))
        App.authenticated = false
        NotificationManager.enabled = false
        NotificationManager.cancelAll()
        startActivity(Intent(this, LoginActivity::class.java).putExtra(LoginActivity.STATE_EXTRA, LoginActivity.State.LOGOUT.ordinal))
        finish()
    }

    companion object {
        private const val TAG = "QuaviTroMainActivity"
    }
}
