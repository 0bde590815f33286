/*
 * Hosts ActivityFragment in a bare AppCompatActivity with a Material theme and checks it against
 * the backend that BackendRule serves. The tests edit that backend's activity data through
 * BackendActivity before show runs. show signs in, waits for the websites event, then adds the
 * fragment with three stat types and ranking enabled. The tests cover the stat cards for a week
 * and then a month, the website filter, the empty state with no websites, and the leaderboard's
 * order, profile link, refresh and older weeks.
 */
package com.quavitro.messenger.activity.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.quavitro.messenger.activity.ActivityModule
import com.quavitro.messenger.activity.R
import com.quavitro.messenger.activity.ranking.ui.adapters.RankingViewPagerAdapter
import com.quavitro.messenger.activity.stats.ui.models.StatType
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.events.WebsiteEvents
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.waitDrawn
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.profile.ui.activities.ProfileActivity
import com.quavitro.messenger.stubs.backend.BackendActivity
import com.quavitro.messenger.stubs.backend.BackendRule
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityFragmentTest {

    @get:Rule
    val backend = BackendRule()

    private lateinit var activity: AppCompatActivity
    /**
     * Null until show runs, so tearDown skips tests that never built the screen.
     */
    private var screen: ActivityController<AppCompatActivity>? = null

    @Before
    fun setUp() {
        initCoreServices(ApplicationProvider.getApplicationContext())
        // Both endpoints of the module are set to the test endpoint.
        ActivityModule.init(TEST_ENDPOINT, TEST_ENDPOINT)
    }

    /** The screen goes before the backend stops, so that its presenters drop their calls rather than report them failed after the test. */
    @After
    fun tearDown() {
        screen?.pause()?.stop()?.destroy()
    }

    private fun show(email: String = "expert@example.test", password: String = "expert-pass") {
        var websites = false
        WebsiteEvents.Succeed::class.java.observeEvent { websites = true }
        signIn(email, password)
        AccountService().getAccount()
        waitUntil { websites }
        screen = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            // The theme is set before setup, so the Material views in the fragment inflate against
            // it.
            it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        }.setup()
        activity = screen!!.get()
        val fragment = ActivityFragment().apply {
            arguments = Bundle().apply {
                // Three stat cards are requested, and WITH_RANKING_EXTRA adds the ranking page
                // that the leaderboard test opens as page 1.
                putParcelableArray(ActivityFragment.STATS_TYPE_EXTRA, arrayOf(StatType.CHAT, StatType.TRANSACTION, StatType.INCOME))
                putBoolean(ActivityFragment.WITH_RANKING_EXTRA, true)
            }
        }
        // commitNow attaches the fragment synchronously, so its views exist when show returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    /**
     * Read on each use from the backend store, so records added through it reach the data the
     * screen loads.
     */
    private val stats get() = BackendActivity.of(backend.backend.store)

    /** The chats of a user on one website since a day, as the stand-in counts them. */
    private fun chats(userId: Int, websiteId: Int, from: LocalDate) =
        stats.days.filter { it.userId == userId && it.websiteId == websiteId && !it.date.isBefore(from) }.sumOf { it.chats }.toString()

    /** Waits with the clock running, so that the screen is laid out and drawn. */
    private fun cardValue(statType: StatType): String? =
        activity.findViewById<ViewPager?>(R.id.stats_card_view_pager)?.findViewWithTag<View>(statType)
            ?.findViewById<TextView>(R.id.stats_card_value)?.text?.toString()

    @Test
    fun statisticsShowTheSignedInExpertsCountsOfThisWeekThenOfThisMonth() {
        // The Monday of this week and the first of this month, the starts of the two periods the
        // cards show.
        val monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        val monthStart = LocalDate.now().withDayOfMonth(1)
        // A day that only one of the two periods holds
        stats.days += BackendActivity.DayRecord(1, 20, minOf(monday, monthStart), 6, 0, 0)
        // Taken after the extra day is added. If Monday falls on the 28th of last month, that day
        // is the Monday, so its 6 chats count in the week's sum but not in the month's.
        val week = stats.days.filter { it.userId == 1 && it.websiteId == 20 && !it.date.isBefore(monday) }
        show()

        // The income and chat cards must leave their "-" placeholder before values are compared.
        waitDrawn { cardValue(StatType.INCOME) !in listOf(null, "-") && cardValue(StatType.CHAT) != "-" }

        // The chat card must equal the week's sum for user 1 on website 20, the records selected
        // above.
        assertEquals(week.sumOf { it.chats }.toString(), cardValue(StatType.CHAT))
        assertEquals(week.sumOf { it.transactions }.toString(), cardValue(StatType.TRANSACTION))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.stats_chart).visibility)

        // The granularity button switches the cards to the month, after which the chat card must
        // match the month's count.
        activity.findViewById<View>(R.id.stats_granularity_button).performClick()
        waitDrawn { cardValue(StatType.CHAT) == chats(1, 20, monthStart) }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.stats_chart).visibility)
    }

    @Test
    fun theMissionFilterNarrowsAnOperatorsStatisticsToOneWebsite() {
        val today = LocalDate.now()
        // Two days today for user 2, on websites 12 and 13 with 2 and 5 chats, so all websites
        // together give 2 + 5 = 7.
        stats.days += listOf(BackendActivity.DayRecord(2, 12, today, 2, 0, 0), BackendActivity.DayRecord(2, 13, today, 5, 0, 0))
        show("operator@example.test", "operator-pass")
        waitDrawn { cardValue(StatType.CHAT) == "7" }

        val filter = activity.findViewById<Spinner>(R.id.stats_website_filter)
        // Position 0 is not a website entry, so the names are read from position 1 on.
        assertEquals(listOf("Shop", "Help center"), (1 until filter.count).map { filter.getItemAtPosition(it) })
        filter.setSelection(1)
        // Selecting the first website keeps only its 2 chats.
        waitDrawn { cardValue(StatType.CHAT) == "2" }
    }

    @Test
    fun anExpertWithoutWebsitesSeesTheEmptyState() {
        (backend.backend.store.user(4)!!.websiteIds as MutableList<Int>).clear()
        show("lucas@example.test", "lucas-pass")
        // The empty layout may not exist before the data arrives, so the lookup allows null.
        waitDrawn { activity.findViewById<View?>(R.id.stats_empty_layout)?.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.stats_empty_text), activity.findViewById<TextView>(R.id.empty_text).text.toString())
    }

    @Test
    fun leaderboardRanksTheContestantsOpensAProfileRefreshesAndPagesToOlderWeeks() {
        show()
        // Page 1 of the fragment's pager holds the ranking, whose own pager shows one page per
        // week.
        activity.findViewById<ViewPager>(R.id.activity_fragment_view_pager).currentItem = 1
        // At least two weeks must be loaded before the current page is read.
        waitUntil { (activity.findViewById<ViewPager?>(R.id.ranking_fragment_view_pager)?.adapter?.count ?: 0) >= 2 }
        val pager = activity.findViewById<ViewPager>(R.id.ranking_fragment_view_pager)

        assertEquals("Bike advisors", activity.findViewById<TextView>(R.id.ranking_fragment_mission_title).text.toString())
        // The adapter's views are indexed by page, so this is this week's page.
        val thisWeek = (pager.adapter as RankingViewPagerAdapter).views[pager.currentItem]
        val rows = thisWeek.findViewById<RecyclerView>(R.id.ranking_view_recycler_view)
        waitDrawn { rows.adapter != null }
        val adapter = rows.adapter!!
        // Builds and binds a view holder by hand, so rows are read without a layout pass; position
        // 0 is the header and contestants start at 1.
        val row = { position: Int ->
            adapter.createViewHolder(rows, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
        }
        assertEquals(listOf("lucas martin", "emma durand", "chloe bernard"),
            (1..3).map { row(it).findViewById<TextView>(R.id.ranking_contestant_name).text.toString() })
        assertEquals("You are number 2 this week",
            row(0).findViewById<TextView>(R.id.ranking_view_header_position_label).text.toString())

        row(1).findViewById<View>(R.id.ranking_contestant).performClick()
        val profile = shadowOf(activity).nextStartedActivity
        // The class name and user id are paired so one check covers both; the first contestant is
        // user 4, and 0 as the default makes a missing extra fail.
        assertEquals(ProfileActivity::class.java.name to 4, profile.component!!.className to profile.getIntExtra("ProfileActivity_USER_ID_EXTRA", 0))
        // The profile screen the tap starts shows that contestant
        val profileScreen = Robolectric.buildActivity(ProfileActivity::class.java, profile).setup()
        // The id comes from the profile module's R, so it is named in full.
        val fullName = { profileScreen.get().findViewById<TextView?>(com.quavitro.messenger.profile.R.id.profile_full_name)?.text?.toString() }
        waitDrawn { fullName() == "lucas martin" }
        assertEquals("lucas martin", fullName())
        // The profile screen is destroyed here, before the refresh steps, so it does not outlive
        // its check.
        profileScreen.pause().stop().destroy()

        // A pull to refresh brings this week's new order
        stats.rankings.replaceAll { week ->
            if (week.weeksAgo != 0) week else BackendActivity.WeekRanking(week.missionId, 0, week.scores.map {
                // Only user 5's total changes, to 500, in this week's ranking; every other score
                // is copied.
                BackendActivity.ContestantScore(it.userId, it.conversationCount, it.customerSatisfactionRelevantCount, it.rewardCount, if (it.userId == 5) 500 else it.totalScore)
            })
        }
        // SwipeRefreshLayout keeps its listener in the private mListener field, and calling it
        // through reflection runs the same refresh that a pull does.
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.ranking_fragment_swipe_refresh_layout)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The page is looked up again on each check because the refresh may replace it, and chloe
        // bernard must now be the first contestant.
        waitDrawn {
            val page = (pager.adapter as RankingViewPagerAdapter).views[pager.currentItem].findViewById<RecyclerView>(R.id.ranking_view_recycler_view)
            page.adapter?.let { it.itemCount > 1 && it.createViewHolder(page, it.getItemViewType(1)).also { h -> it.bindViewHolder(h, 1) }.itemView
                .findViewById<TextView>(R.id.ranking_contestant_name).text.toString() == "chloe bernard" } == true
        }

        // Moving to page 0 must bring the adapter to three pages.
        pager.currentItem = 0
        waitDrawn { pager.adapter!!.count == 3 }
        assertEquals(3, pager.adapter!!.count)
    }
}
