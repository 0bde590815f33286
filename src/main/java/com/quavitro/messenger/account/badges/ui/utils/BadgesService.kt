/*
 * Turns badge events from the event bus into launches of the badge detail screen. Each
 * onStartCommand replaces the subscriptions. ShowDetail opens the detail in plain mode, while
 * UnlockBadge first records a tracking event and then opens it in unlock mode. Both paths meet in
 * showDialog, which packs the badge and the mode into intent extras. onDestroy drops the
 * subscriptions, and binding only hands the service instance to the client.
 */
package com.quavitro.messenger.account.badges.ui.utils

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.os.Parcelable
import com.quavitro.messenger.account.badges.services.events.BadgeEvents
import com.quavitro.messenger.account.badges.services.trackers.UnlockedBadge
import com.quavitro.messenger.account.badges.ui.activities.BadgesDetailActivity
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.events.UnlockBadge
import com.quavitro.messenger.core.profile.services.models.Badge
import com.quavitro.messenger.core.tracking.trackEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class BadgesService : Service() {

    companion object {
        const val TAG : String = "BadgeService"
    }

    /**
     * Lets a bound client in the same process reach this service object directly.
     */
    inner class LocalBinder : Binder() {
        val service: BadgesService
            get() = this@BadgesService
    }

    // Binder given to clients
    private val binder = LocalBinder()

    private val compositeDisposable = CompositeDisposable()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.log(Logger.Level.DEBUG, TAG, "onStartCommand")

        // Started again by each account tab, it keeps one subscription each, so one tap opens one detail.
        compositeDisposable.clear()
        compositeDisposable.add(
            observeEvent(BadgeEvents.ShowDetail::class.java, Consumer { detail ->
                showDialog(detail.badge, unlock = false)
            })
        )

        compositeDisposable.add(
            observeEvent(UnlockBadge::class.java, Consumer { badge ->
                unlock(badge.badge)
            })
        )

        // Not sticky: if the system kills the service, it is not restarted on its own, so no
        // events are handled until the next start.
        return START_NOT_STICKY
    }

    private fun unlock(badge: Badge) {
        Logger.log(Logger.Level.DEBUG, TAG, "unlock")

        trackEvent(UnlockedBadge(badge))
        showDialog(badge, unlock = true)
    }

    private fun showDialog(badge: Badge, unlock: Boolean) {
        Logger.log(Logger.Level.DEBUG, TAG, "showDialog:${unlock}")

        val i = Intent(this, BadgesDetailActivity::class.java)
            .apply {
                // A service has no task of its own, so starting an activity from it needs
                // NEW_TASK.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The cast selects the Parcelable overload of putExtra.
                putExtra("BadgesDetailActivity.BADGE_EXTRA", badge as Parcelable)
                putExtra("BadgesDetailActivity.UNLOCK_EXTRA", unlock)
            }
        startActivity(i)
    }

    override fun onBind(intent: Intent): IBinder? = binder

    override fun onDestroy() {
        super.onDestroy()

        Logger.log(Logger.Level.DEBUG, TAG, "onDestroy")

        compositeDisposable.clear()
    }
}
