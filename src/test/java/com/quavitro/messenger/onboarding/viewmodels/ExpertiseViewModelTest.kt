/*
 * Builds ExpertiseViewModel from the same provider methods that the app's dependency modules
 * expose: a Retrofit form API from ExpertiseApiClientModule, plus GraphQL step repositories on the
 * test endpoint. It then runs the expertise step against BackendRule's server.
 * OnBoardingModule.init supplies the portal and form ids that a submission must carry. Choosing a
 * category and some expertises, then Next, should post exactly one form submission and complete
 * the step. The same flow with a malformed email should post nothing, raise the send error, leave
 * the step UNBEGUN and enable Next again.
 */
package com.quavitro.messenger.onboarding.viewmodels

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.utils.service.di.module.ApiClientModule
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.onboarding.OnBoardingModule
import com.quavitro.messenger.onboarding.services.ExpertiseRepository
import com.quavitro.messenger.onboarding.services.StepsRepository
import com.quavitro.messenger.onboarding.services.di.module.ExpertiseApiClientModule
import com.quavitro.messenger.stubs.backend.BackendOnboarding
import com.quavitro.messenger.stubs.backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The expertise step: categories from the app's list, the selection sent to the HubSpot form (skipping: OnBoardingActivityTest). */
@RunWith(RobolectricTestRunner::class)
class ExpertiseViewModelTest {

    @get:Rule
    val backend = BackendRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * A getter rather than a stored value, so each read looks at the store as it is after the
     * actions so far.
     */
    private val onboarding get() = BackendOnboarding.of(backend.backend.store)

    /**
     * Also a getter, so the EXPERTISES status is read fresh from user 1's record each time.
     */
    private val steps get() = onboarding.expert(backend.backend.store.user(1)!!).steps

    @Before
    fun setUp() {
        initCoreServices(context)
        // The last two arguments are the portal and form ids that the submission check below
        // expects to find again.
        OnBoardingModule.init(TEST_ENDPOINT, "portal-1", "expertise-form")
        signIn("expert@example.test", "expert-pass")
    }

    /** The view model as Hilt makes it, with ExpertiseApiClientModule's HubSpot client. */
    private fun viewModel(): ExpertiseViewModel {
        val module = ExpertiseApiClientModule()
        // Chained in dependency order: OkHttp client and base URL into the Retrofit instance, then
        // Retrofit into the API.
        val expertiseApi = module.provideExpertiseApi(module.provideHubSpotRetrofit(ApiClientModule().provideOkHttpClient(), module.provideHubSpotBaseUrl()))
        val graphQLClient = GraphQLClient(TEST_ENDPOINT)
        return ExpertiseViewModel(ExpertiseRepository(ApiCoroutinesClient(), expertiseApi), StepsRepository(graphQLClient), SavedStateHandle())
            .apply {
                getExpertiseCategories(context)
                // Loading is asynchronous, and content becoming visible marks its end, so every
                // test starts with the categories present.
                waitUntil { contentVisibilityLiveData.value == true }
            }
    }

    @Test
    fun theSelectedExpertisesAreSentToTheFormAndTheStepIsCompleted() {
        val viewModel = viewModel()
        val categories = viewModel.expertiseCategories.value!!
        assertEquals(listOf("Home", "Sports", "Technology"), categories.map { it.name })
        // Skip is offered before anything is selected.
        assertEquals(true, viewModel.skipButtonVisibilityLiveData.value)

        val sports = categories.first { it.hubSpotName == "sports" }
        viewModel.expertiseCategoryClicked(sports)
        // The Sports expertises without hiking; the fields checked below show that this leaves
        // cycling and running.
        viewModel.setSelectedExpertises(sports.expertise.filter { it.hubSpotName != "hiking" })
        // Next becomes visible once at least this selection exists.
        assertEquals(true, viewModel.nextButtonVisibilityLiveData.value)

        viewModel.nextButtonClicked(1, "expert@example.test", viewModel.expertiseCategories.value!!)
        waitUntil { viewModel.openSignUpSuccessEventLiveData.value?.getContentIfNotHandled() == true }

        val submission = onboarding.submissions.single()
        assertEquals("portal-1" to "expertise-form", submission.portalId to submission.formId)
        // The email comes first, then one pair per selected expertise, keyed by its category's
        // form name rather than its display name.
        assertEquals(listOf("email" to "expert@example.test", "sports" to "cycling", "sports" to "running"), submission.fields)
        assertEquals("COMPLETED", steps["EXPERTISES"])
    }

    @Test
    fun aRefusedFormShowsTheErrorAndLeavesTheStepToDo() {
        val viewModel = viewModel()
        val home = viewModel.expertiseCategories.value!!.first { it.hubSpotName == "home" }
        viewModel.expertiseCategoryClicked(home)
        viewModel.setSelectedExpertises(home.expertise)

        // The email is the only input that differs from the passing test, so its rejection is what
        // makes the send fail.
        viewModel.nextButtonClicked(1, "not-an-email", viewModel.expertiseCategories.value!!)
        waitUntil { viewModel.showSendExpertiseErrorLiveData.value?.getContentIfNotHandled() == true }

        assertTrue(onboarding.submissions.isEmpty())
        assertEquals("UNBEGUN", steps["EXPERTISES"])
        // After the failure Next is enabled again, so the user can retry.
        assertEquals(true, viewModel.nextButtonEnableLiveData.value)
    }
}
