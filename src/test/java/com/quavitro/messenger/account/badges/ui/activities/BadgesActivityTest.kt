/*
 * Robolectric test against the stub backend. It starts core services and tracking, signs in, and
 * waits until the account fetch gives Profile.instance an operator id. It then fetches badges,
 * waits for the success event and checks the unlocked flags. Finally it opens BadgesActivity and
 * reads the grid's adapter to check the count and the first cell's name.
 */
package com.quavitro.messenger.account.badges.ui.activities

import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.badges.services.BadgeService
import com.quavitro.messenger.account.badges.services.events.BadgeEvents
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.common.ui.views.EmptyGridView
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.tracking.initTrackingLibrary
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.stubs.backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BadgesActivityTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun theGridShowsEveryBadgeFetchedWithTheWonOnesUnlocked() {
        initCoreServices(ApplicationProvider.getApplicationContext())
        initTrackingLibrary(ApplicationProvider.getApplicationContext(), JSONObject("{ \"app\": \"android\"}"))
        BadgeService.init(TEST_ENDPOINT, true)
        signIn("expert@example.test", "expert-pass")
        AccountService().getAccount()
        // The operator id stays 0 until the account arrives, and retrieveBadges below needs the
        // real id.
        waitUntil { Profile.instance.operatorId != 0 }
        var retrieved = false
        // Subscribed before the request is sent, so the success event cannot fire unseen.
        BadgeEvents.RetrieveSucceed::class.java.observeEvent { retrieved = true }
        BadgeService().retrieveBadges("en", Profile.instance.operatorId)
        waitUntil { retrieved }
        // Two badges are expected in this order: the first won, the second not.
        assertEquals(listOf(true, false), Profile.instance.badges!!.map { it.isUnlocked })

        // Closed at the end: left open, the screen would go on handling the badge taps of later tests
        ActivityScenario.launch(BadgesActivity::class.java).use { it.onActivity { activity ->
            shadowOf(Looper.getMainLooper()).idle()
            // Read after the main looper has been idled, so the adapter already holds the fetched
            // badges.
            val grid = activity.findViewById<EmptyGridView>(R.id.badges_grid)
            assertEquals(2, grid.adapter.count)
            // getView with no view to recycle builds the first cell directly, without laying out
            // the grid.
            val cell = grid.adapter.getView(0, null, grid)
            assertEquals("First conversation", cell.findViewById<TextView>(R.id.badge_grid_item_name).text.toString())
        } }
    }
}
