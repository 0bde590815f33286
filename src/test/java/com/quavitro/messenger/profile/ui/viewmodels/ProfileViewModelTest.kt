/*
 * Loads expert 1's profile through ProfileViewModel and ProfileRepository against BackendRule's
 * server, after the core services and BaseModule are set up and the expert has signed in. The
 * loaded expert profile is then passed to a ProfileHeaderView, and the test checks that the header
 * shows the profile's name and conversation count.
 */
package com.quavitro.messenger.profile.ui.viewmodels

import android.widget.TextView
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.utils.service.BaseModule
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.profile.R
import com.quavitro.messenger.profile.services.ProfileRepository
import com.quavitro.messenger.profile.ui.models.UserProfile
import com.quavitro.messenger.profile.ui.views.ProfileHeaderView
import com.quavitro.messenger.stubs.backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The profile screen's data (what ProfileFragment observes) from the backend stand-in, shown in the header. */
@RunWith(RobolectricTestRunner::class)
class ProfileViewModelTest {

    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        initCoreServices(ApplicationProvider.getApplicationContext())
        // BaseModule is set up before sign-in, like the core services in the line above.
        BaseModule.init(TEST_ENDPOINT, TEST_ENDPOINT, "https://www.googleapis.com", true)
        signIn("expert@example.test", "expert-pass")
    }

    private fun viewModel() = ProfileViewModel(ProfileRepository(GraphQLClient(TEST_ENDPOINT)), SavedStateHandle())

    @Test
    fun theExpertsProfileIsLoadedAndShownInTheHeader() {
        val viewModel = viewModel()

        viewModel.getProfile(1)
        // The load is asynchronous, and content becoming visible marks its end before the live
        // data is read.
        waitUntil { viewModel.contentVisibilityLiveData.value == true }

        // The cast fails the test if the loaded profile is not the expert kind.
        val profile = viewModel.profileLiveData.value!!.userProfile as UserProfile.Expert
        assertEquals("emma durand", profile.name)
        assertEquals(true, viewModel.createdDateVisibilityLiveData.value)
        assertEquals(false, viewModel.loaderVisibilityLiveData.value)
        // A header created on the application context, outside any screen, is enough to read back
        // the texts that load sets.
        val header = ProfileHeaderView(ApplicationProvider.getApplicationContext())
        header.load(profile, viewModel.profileLiveData.value!!.userProfileSatisfaction)
        assertEquals("emma durand", header.findViewById<TextView>(R.id.profile_full_name).text.toString())
        // The header is expected to show the conversation count as its plain decimal string.
        assertEquals(profile.communityScore!!.conversationCount.toString(),
            header.findViewById<TextView>(R.id.profile_conversation_count).text.toString())
    }
}
