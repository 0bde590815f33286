/*
 * Checks StepsRepository against the server that BackendRule runs, after the core services are set
 * up and the expert is signed in. steps() reads expert 1's steps through the repository, and the
 * tests compare them before and after an update. The tests also check that an update to another
 * expert's step, user 4, fails with the server's access error and leaves that step unchanged in
 * the store.
 */
package com.quavitro.messenger.onboarding.services

import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.type.ExpertOnboardingStepStatus
import com.quavitro.messenger.core.utils.service.State
import com.quavitro.messenger.stubs.backend.BackendOnboarding
import com.quavitro.messenger.stubs.backend.BackendRule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The expert's onboarding steps (what login's connection-error retry reads) and their progression. */
@RunWith(RobolectricTestRunner::class)
class StepsRepositoryTest {

    @get:Rule
    val backend = BackendRule()

    private val repository = StepsRepository(GraphQLClient(TEST_ENDPOINT))

    @Before
    fun setUp() {
        initCoreServices(ApplicationProvider.getApplicationContext())
        signIn("expert@example.test", "expert-pass")
    }

    /**
     * first skips every Loading emission and takes the next state; if that state is not a Success,
     * the cast throws and fails the test. sorted() makes the compared order independent of the
     * order the server sends.
     */
    private fun steps() = runBlocking {
        (repository.getOnBoardingSteps(1).first { it !is State.Loading } as State.Success).data.sorted()
    }

    @Test
    fun theStepsAreLoadedAndAnUpdatedStepKeepsItsNewStatus() {
        assertEquals(
            listOf(OnBoardingStepId.PERSONAL_INFO to ExpertOnboardingStepStatus.COMPLETED,
                OnBoardingStepId.LANGUAGES to ExpertOnboardingStepStatus.UNBEGUN,
                OnBoardingStepId.EXPERTISES to ExpertOnboardingStepStatus.UNBEGUN),
            steps().map { it.onBoardingStepId to it.status })

        // runBlocking waits for the update to finish, so the second read sees its result.
        runBlocking { repository.updateOnBoardingStep(1, OnBoardingStep(OnBoardingStepId.LANGUAGES, ExpertOnboardingStepStatus.COMPLETED)) }

        assertEquals(ExpertOnboardingStepStatus.COMPLETED, steps().first { it.onBoardingStepId == OnBoardingStepId.LANGUAGES }.status)
    }

    @Test
    fun anotherExpertsStepIsRefusedWithTheServersError() {
        // runCatching turns the thrown exception into a value so that its message can be checked;
        // if no exception is thrown, the value is null.
        val error = runCatching {
            runBlocking { repository.updateOnBoardingStep(4, OnBoardingStep(OnBoardingStepId.LANGUAGES, ExpertOnboardingStepStatus.SKIPPED)) }
        }.exceptionOrNull()
        // When there is no error, orEmpty makes the contains check false, and the null message is
        // shown as the failure text.
        assertTrue(error?.message, error?.message.orEmpty().contains("Access denied"))
        val lucas = backend.backend.store.user(4)!!
        // Reading the store directly shows that the refused update changed nothing on the server.
        assertEquals("UNBEGUN", BackendOnboarding.of(backend.backend.store).expert(lucas).steps["LANGUAGES"])
    }
}
