package com.quavitro.messenger.activity.ui.fragments

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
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
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.stubs.backend.BackendActivity
import com.quavitro.messenger.stubs.backend.BackendRule
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityFragmentTest {

    @get:Rule
    val backend = BackendRule()

    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        initCoreServices(ApplicationProvider.getApplicationContext())
        ActivityModule.init(TEST_ENDPOINT, TEST_ENDPOINT)
        var websites = false
        WebsiteEvents.Succeed::class.java.observeEvent { websites = true }
        signIn("expert@example.test", "expert-pass")
        AccountService().getAccount()
        waitUntil { websites }
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        }.setup().get()
        val fragment = ActivityFragment().apply {
            arguments = Bundle().apply {
                putParcelableArray(ActivityFragment.STATS_TYPE_EXTRA, arrayOf(StatType.CHAT, StatType.TRANSACTION, StatType.INCOME))
                putBoolean(ActivityFragment.WITH_RANKING_EXTRA, true)
            }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    /** Waits with the clock running, so that the screen is laid out and drawn. */
    private fun waitDrawn(condition: () -> Boolean) = waitUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        condition()
    }

    private fun cardValue(statType: StatType): String? =
        activity.findViewById<ViewPager?>(R.id.stats_card_view_pager)?.findViewWithTag<View>(statType)
            ?.findViewById<TextView>(R.id.stats_card_value)?.text?.toString()

    @Test
    fun statisticsShowTheSignedInExpertsCountsOfThisWeek() {
        val monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        val week = BackendActivity.of(backend.backend.store).days.filter { it.userId == 1 && it.websiteId == 20 && !it.date.isBefore(monday) }

        waitDrawn { cardValue(StatType.INCOME) !in listOf(null, "-") && cardValue(StatType.CHAT) != "-" }

        assertEquals(week.sumOf { it.chats }.toString(), cardValue(StatType.CHAT))
        assertEquals(week.sumOf { it.transactions }.toString(), cardValue(StatType.TRANSACTION))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.stats_chart).visibility)
    }

    @Test
    fun leaderboardRanksTheContestantsAndPagesToOlderWeeks() {
        activity.findViewById<ViewPager>(R.id.activity_fragment_view_pager).currentItem = 1
        waitUntil { (activity.findViewById<ViewPager?>(R.id.ranking_fragment_view_pager)?.adapter?.count ?: 0) >= 2 }
        val pager = activity.findViewById<ViewPager>(R.id.ranking_fragment_view_pager)

        assertEquals("Bike advisors", activity.findViewById<TextView>(R.id.ranking_fragment_mission_title).text.toString())
        val thisWeek = (pager.adapter as RankingViewPagerAdapter).views[pager.currentItem]
        val rows = thisWeek.findViewById<RecyclerView>(R.id.ranking_view_recycler_view)
        waitDrawn { rows.adapter != null }
        val adapter = rows.adapter!!
        val row = { position: Int ->
            adapter.createViewHolder(rows, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
        }
        assertEquals(listOf("lucas martin", "emma durand", "chloe bernard"),
            (1..3).map { row(it).findViewById<TextView>(R.id.ranking_contestant_name).text.toString() })
        assertEquals("You are number 2 this week",
            row(0).findViewById<TextView>(R.id.ranking_view_header_position_label).text.toString())

        pager.currentItem = 0
        waitDrawn { pager.adapter!!.count == 3 }
        assertEquals(3, pager.adapter!!.count)
    }
}
