package com.quavitro.messenger.onboarding.activities

import android.content.Intent
import android.view.View
import com.quavitro.messenger.actions.Actions
import com.quavitro.messenger.core.profile.services.AccountService
import com.quavitro.messenger.core.profile.services.events.WebsiteEvents
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.type.ExpertOnboardingStepStatus
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.onboarding.R
import com.quavitro.messenger.onboarding.services.OnBoardingStep
import com.quavitro.messenger.onboarding.services.OnBoardingStepId
import com.quavitro.messenger.stubs.backend.BackendOnboarding
import com.quavitro.messenger.stubs.backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The onboarding screen, in App, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class OnBoardingActivityTest {

    @get:Rule
    val backend = BackendRule()

    @Test
    fun theExpertiseStepSkippedOnTheScreenEndsOnTheSuccessPageWhichOpensTheMainScreen() {
        var websites = false
        WebsiteEvents.Succeed::class.java.observeEvent { websites = true }
        signIn("expert@example.test", "expert-pass")
        AccountService().getAccount()
        waitUntil { websites }
        val step = OnBoardingStep(OnBoardingStepId.EXPERTISES, ExpertOnboardingStepStatus.UNBEGUN)
        val onBoarding = Robolectric.buildActivity(OnBoardingActivity::class.java, Intent().putExtra(OnBoardingActivity.STEP_EXTRA, step)).setup().get()

        waitUntil { onBoarding.findViewById<View>(R.id.skip_button)?.visibility == View.VISIBLE }
        onBoarding.findViewById<View>(R.id.skip_button).performClick()
        waitUntil { onBoarding.findViewById<View>(R.id.take_quiz_button) != null }
        val steps = BackendOnboarding.of(backend.backend.store).expert(backend.backend.store.user(1)!!).steps
        assertEquals("SKIPPED", steps["EXPERTISES"])

        onBoarding.findViewById<View>(R.id.take_quiz_button).performClick()
        val main = shadowOf(onBoarding).nextStartedActivity
        assertEquals(Actions.OPEN_MAIN_ACTIVITY, main.action)
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
