/*
 * Reacts to app-wide bus events on behalf of one activity. Network status changes drive a slide
 * banner. A logout event and a canceled connection-conflict dialog both run the logout sequence,
 * while a confirmed conflict asks the listener to reconnect. The conflict dialog is shown only
 * when the caller says the screen is visible; otherwise conflictPending records it so onResume can
 * show it later. The host must forward its resume to onResume and call destroy at the end, which
 * ends all four subscriptions and drops the listener.
 */
package com.quavitro.messenger.common.app.controllers

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.quavitro.common.app.R
import com.quavitro.messenger.account.events.LogoutEvent
import com.quavitro.messenger.conversation.services.connection.events.DisconnectEvent
import com.quavitro.messenger.conversation.ui.dialog.ConnectionConflictDialog
import com.quavitro.messenger.conversation.ui.dialog.events.ConnectionConflictDialogCanceledEvent
import com.quavitro.messenger.conversation.ui.dialog.events.ConnectionConflictDialogConfirmedEvent
import com.quavitro.messenger.core.components.banner.SlideBanner
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.launchdarkly.LaunchDarkly
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.trackers.Logout
import com.quavitro.messenger.core.tracking.FirebaseAnalyticsManager
import com.quavitro.messenger.core.tracking.TrackingManager
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.network.NetworkManager
import com.quavitro.messenger.core.utils.network.event.NetworkUpdateEvent
import io.reactivex.disposables.CompositeDisposable

class ConnectivityController(
    val activity: AppCompatActivity,
    private var connectivityListener: ConnectivityListener?
) {
    /** properties **/

    // dialog
    private var connectionConflictDialog: ConnectionConflictDialog = ConnectionConflictDialog()
    /**
     * Set when a conflict arrives while the screen is not visible. It is cleared when onResume
     * shows the dialog or after a reconnect.
     */
    private var conflictPending = false

    // disposable
    private val compositeDisposable = CompositeDisposable()

    /** lifecycle **/

    init {
        // network update
        compositeDisposable.add(
            observeEvent(NetworkUpdateEvent::class.java)
            { onNetworkUpdate(it.status) }
        )
        // user has logged out
        compositeDisposable.add(
            observeEvent(LogoutEvent::class.java) { logout() }
        )
        // connection conflict - canceled
        compositeDisposable.add(
            observeEvent(ConnectionConflictDialogCanceledEvent::class.java) { logout() }
        )
        // connection conflict - confirmed
        compositeDisposable.add(
            observeEvent(ConnectionConflictDialogConfirmedEvent::class.java) { conflictReconnect() }
        )
    }

    /**
     * destroy
     */
    fun destroy() {
        // After this, the listener calls in logout and conflictReconnect do nothing because they
        // use safe calls.
        this.connectivityListener = null
        // clear() disposes all four subscriptions, so no banner, logout or reconnect work runs
        // afterwards.
        this.compositeDisposable.clear()
    }

    /**
     * on resume
     */
    fun onResume() {
        // The flag is cleared before showing, so one pending conflict leads to at most one dialog
        // on resume.
        if (this.conflictPending) {
            this.conflictPending = false
            this.showConflictDialog()
        }
    }

    /** publics **/

    /**
     * connection conflict
     * @param visible
     */
    fun connectionConflicted(visible: Boolean) {
        // visible is the caller's statement that a dialog can be shown right now.
        if (visible) {
            showConflictDialog()
        } else {
            conflictPending = true
        }
    }

    /** privates **/

    /**
     * show conflict dialog
     */
    private fun showConflictDialog() {
        // show dialog unless already shown
        Logger.log(Logger.Level.DEBUG, TAG, "showConflictDialog")
        // Both checks prevent a second dialog. isShowing covers this instance, and the tag lookup
        // covers any dialog already registered with the fragment manager under the same tag.
        if (!connectionConflictDialog.isShowing &&
            activity.supportFragmentManager.findFragmentByTag(ConnectionConflictDialog.TAG) == null
        ) {
            connectionConflictDialog.show(activity.supportFragmentManager, ConnectionConflictDialog.TAG)
        }
    }

    /**
     * conflict reconnect
     */
    private fun conflictReconnect() {
        // trigger reconnect
        Logger.log(Logger.Level.DEBUG, TAG, "conflictReconnect")
        // Clearing the flag means a later onResume will not reopen the dialog for a conflict
        // already answered.
        connectivityListener?.reconnect()
        this.conflictPending = false
    }

    /**
     * logout
     */
    private fun logout() {
        // trigger tracking user logged out
        Logger.log(Logger.Level.DEBUG, TAG, "logout")
        // The Logout event is recorded before the analytics resets that follow.
        trackEvent(Logout())
        TrackingManager.instance.resetAnalyticsData()
        FirebaseAnalyticsManager.resetAnalyticsData()

        // disconnect event
        sendEvent(DisconnectEvent())

        // launch darkly
        LaunchDarkly.clear()

        // logout
        connectivityListener?.logout()
    }

    /**
     * on network update
     * @param networkStatus
     */
    private fun onNetworkUpdate(networkStatus: NetworkManager.Status) {
        Logger.log(Logger.Level.DEBUG, TAG, "onNetworkUpdate status: $networkStatus")

        // must be called from main thread
        activity.runOnUiThread {
            // CONNECTED hides the banner. DISCONNECTED shows the no-connection text in firebrick,
            // and any other status shows the reconnection text in orange. This assumes the
            // activity's layout contains a SlideBanner with id banner.
            if (networkStatus == NetworkManager.Status.CONNECTED) {
                (activity.findViewById<View>(R.id.banner) as SlideBanner).hide()
            } else {
                val text = activity.resources.getString(
                    if (networkStatus == NetworkManager.Status.DISCONNECTED)
                        R.string.global_banner_no_internet_connection
                    else
                        R.string.global_banner_reconnection
                )
                val color = ContextCompat.getColor(
                    activity, if (networkStatus == NetworkManager.Status.DISCONNECTED)
                        R.color.firebrick
                    else
                        R.color.orange
                )
                (activity.findViewById<View>(R.id.banner) as SlideBanner).show(text, color)
            }
        }
    }

    companion object {
        // tag
        private const val TAG = "ConnectivityController"
    }
}
