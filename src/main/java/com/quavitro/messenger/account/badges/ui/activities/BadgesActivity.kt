/*
 * Hosts the badge list: it sets up the toolbar with an up arrow, puts a BadgesFragment into the
 * container and listens on the event bus for ClickOnBadgeEvent. Clicks coming from the grid are
 * turned into a BadgeEvents.ShowDetail event, so this activity forwards the request rather than
 * opening the detail screen itself. Clicks from other origins are only logged.
 */
package com.quavitro.messenger.account.badges.ui.activities

import android.os.Bundle
import android.view.MenuItem
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.badges.services.events.BadgeEvents
import com.quavitro.messenger.account.badges.ui.events.ClickOnBadgeEvent
import com.quavitro.messenger.account.badges.ui.events.From
import com.quavitro.messenger.account.badges.ui.fragments.BadgesFragment
import com.quavitro.messenger.account.databinding.BadgesBinding
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.models.Badge
import io.reactivex.functions.Consumer

internal class BadgesActivity : NewBaseActivity<BadgesBinding>() {

    companion object {
        private const val TAG = "BadgesActvity"
    }

    override fun getViewBinding(): BadgesBinding = BadgesBinding.inflate(layoutInflater)

    /* Override methods */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The fragment is replaced, not added, so the container holds one BadgesFragment. After a
        // configuration change, the restored fragment is swapped for a fresh one.
        supportFragmentManager.beginTransaction()
            .replace(R.id.badges_fragment_container, BadgesFragment())
            .commit()
        // The subscription is kept in the inherited compositeDisposable. Each ClickOnBadgeEvent
        // carries the badge and the From origin that badgeSelected filters on.
        compositeDisposable.add(observeEvent(ClickOnBadgeEvent::class.java, Consumer { event ->
            badgeSelected(event.badge, event.from)
        }))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow just closes this screen instead of navigating to a parent
            // activity.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /* Private methods */
    private fun badgeSelected(badge: Badge, from: From) {
        Logger.log(Logger.Level.DEBUG, TAG, "badgeSelected: $from")
        if (from == From.GRID) {
            sendEvent(BadgeEvents.ShowDetail(badge))
        }
    }

    /**
     * On a connection conflict, the base handling runs first and then the screen closes.
     */
    override fun connectionConflicted() {
        super.connectionConflicted()
        finish()
    }
}
