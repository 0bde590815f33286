/*
 * Checks RewardsActivity with a BackendRule. An expert's rewards are fetched with the GraphQL
 * client, mapped into reward models and passed to the activity as an extra, and then each list row
 * is compared with its reward. Rows for earned rewards must show a visible badge holding the
 * count, while rows for unearned ones hide it.
 */
package com.quavitro.messenger.core.rewards.ui.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.apollographql.apollo.api.Input
import com.quavitro.messenger.core.ExpertRewardsQuery
import com.quavitro.messenger.core.R
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.rewards.services.models.mapToReward
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.type.Locale
import com.quavitro.messenger.stubs.backend.BackendRule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RewardsActivityTest {

    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() = initCoreServices(ApplicationProvider.getApplicationContext())

    @Test
    fun showsTheExpertsEarnedAndUnearnedRewards() {
        signIn("expert@example.test", "expert-pass")
        // runBlocking waits for the suspend query; the cast fails if the result is not a success.
        val data = runBlocking {
            GraphQLClient(TEST_ENDPOINT).query(ExpertRewardsQuery(1, Input.fromNullable(Locale.EN)), "Core", "Error getting rewards")
                as GraphQLClient.Result.Success
        }.data!!
        // The signed-in user must be an expert, or the cast fails.
        val rewards = mapToReward((data.user() as ExpertRewardsQuery.AsExpert).rewards())
        // Both kinds must be present, so both branches of the row check below run.
        assertTrue(rewards.any { it.totalEarned > 0 } && rewards.any { it.totalEarned == 0 })

        val intent = Intent(ApplicationProvider.getApplicationContext(), RewardsActivity::class.java)
            .putExtra(RewardsActivity.EXTRA_REWARDS, rewards)
        ActivityScenario.launch<RewardsActivity>(intent).onActivity { activity ->
            shadowOf(Looper.getMainLooper()).idle()
            val list = activity.findViewById<RecyclerView>(R.id.rewards_fragment_list)
            assertEquals(rewards.size, list.adapter!!.itemCount)
            rewards.forEachIndexed { position, reward ->
                val item = list.findViewHolderForAdapterPosition(position)!!.itemView
                assertEquals(reward.label, item.findViewById<TextView>(R.id.reward_item_title).text.toString())
                val badge = item.findViewById<TextView>(R.id.reward_item_badge)
                // Earned rewards carry their count; unearned ones have none (and show in grey).
                if (reward.totalEarned > 0) {
                    assertEquals(View.VISIBLE, badge.visibility)
                    // The badge shows the count as a plain decimal number.
                    assertEquals("${reward.totalEarned}", badge.text.toString())
                } else {
                    assertEquals(View.GONE, badge.visibility)
                }
            }
        }
    }
}
