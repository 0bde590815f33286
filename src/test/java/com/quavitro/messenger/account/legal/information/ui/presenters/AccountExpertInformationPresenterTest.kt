/*
 * A single test of the presenter that fills the account tab's rewards, reward count and legal
 * information badge. It signs in, clears the payment information of user 1 in the backend rule's
 * store, and builds the presenter from a repository against the test endpoint, a recording view
 * and a header view. It then loads and waits until the badge callback has run. Tab only stores
 * what each callback receives, and a rewards loading error is recorded as an empty list, so the
 * rewards assertion does not tell an error apart from an empty answer.
 */
package com.quavitro.messenger.account.legal.information.ui.presenters

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.rewards.services.models.Reward
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.tracking.initTrackingLibrary
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.profile.services.ProfileRepository
import com.quavitro.messenger.profile.ui.views.ProfileHeaderView
import com.quavitro.messenger.stubs.backend.BackendRule
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The account tab's rewards and legal badge, as AccountFragment builds them. */
@RunWith(RobolectricTestRunner::class)
class AccountExpertInformationPresenterTest {

    @get:Rule
    val backend = BackendRule()

    /**
     * Records the presenter's callbacks into nullable fields, so a field left null shows that its
     * callback never ran.
     */
    private class Tab : AccountExpertInformationContract.View {
        var rewards: List<Reward>? = null
        var badge: Int? = null
        var rewardCount: Int? = null
        override fun displayRewards(rewards: List<Reward>) { this.rewards = rewards }
        override fun showRewardsLoadingError() { rewards = emptyList() }
        override fun reloadLegalInformationBadge(newValue: Int) { badge = newValue }
        override fun reloadRewardCount(rewardCount: Int) { this.rewardCount = rewardCount }
    }

    @Test
    fun theTabShowsTheRewardsAndCountsTheLegalSectionsLeftToFill() {
        val context: Context = ApplicationProvider.getApplicationContext()
        initCoreServices(context)
        initTrackingLibrary(context, JSONObject("{ \"app\": \"android\"}"))
        signIn("expert@example.test", "expert-pass")
        AccountService().getAccount()
        waitUntil { Profile.instance.operatorId != 0 }
        // A French sole trader without IBAN, invoice details or documents: three sections to fill.
        backend.backend.store.users.first { it.id == 1 }.paymentInformation = null

        val tab = Tab()
        val presenter = AccountExpertInformationPresenter(ProfileRepository(GraphQLClient(TEST_ENDPOINT)), tab, ProfileHeaderView(context))
        presenter.loadExpertInformation(true)
        // The badge is taken as the last value to arrive, so the other fields are asserted after
        // it.
        waitUntil { tab.badge != null }

        // Rewards are asked for IBBU experts only.
        assertEquals(emptyList<Reward>(), tab.rewards)
        assertEquals(0, tab.rewardCount)
        // Three is the number of legal sections still to fill, after payment information was
        // removed above.
        assertEquals(3, tab.badge)
    }
}
