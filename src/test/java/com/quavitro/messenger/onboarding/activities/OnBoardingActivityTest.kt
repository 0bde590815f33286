/*
 * Drives OnBoardingActivity under Robolectric against the server that BackendRule runs in process,
 * for the signed-in expert, who is user 1 in its store. start signs in, loads the account and
 * waits for its website event before building the activity with the given intent, so each test
 * begins on a screen that has its account data. The first test checks that the
 * personal-information step keeps its three loaded texts after a visit to the country list, and
 * that Next saves the names to the store. The second starts on the expertise step, skips it and
 * follows the success page to the main screen.
 */
package com.quavitro.messenger.onboarding.activities

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.quavitro.messenger.actions.Actions
import com.quavitro.messenger.core.components.form.FilledTextInputLayout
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

    private fun start(intent: Intent): OnBoardingActivity {
        // Set from the event observer and polled by waitUntil; it stays false until a
        // WebsiteEvents.Succeed has arrived.
        var websites = false
        // The observer is registered before getAccount runs, so a success event posted during that
        // call is not missed.
        WebsiteEvents.Succeed::class.java.observeEvent { websites = true }
        signIn("expert@example.test", "expert-pass")
        AccountService().getAccount()
        waitUntil { websites }
        // setup() takes the activity through create, start and resume before the test looks at its
        // views.
        return Robolectric.buildActivity(OnBoardingActivity::class.java, intent).setup().get()
    }

    @Test
    fun thePersonalInformationFieldsKeepTheirOwnTextBackFromTheCountryListAndAreSavedWithNoSkipButtonOnTheFirstTwoSteps() {
        val onBoarding = start(Intent())
        val names = listOf(R.id.first_name_text_input_layout, R.id.last_name_text_input_layout, R.id.displayed_name_text_input_layout)
        // Each field is looked up again on every call, so a null text means that field is not in
        // the hierarchy at that moment.
        val shown = { names.map { onBoarding.findViewById<FilledTextInputLayout?>(it)?.text } }
        waitUntil { shown().none { it.isNullOrEmpty() } }
        val loaded = shown()
        // Three distinct texts show that each field shows its own value; one text copied into all
        // three fields would give a set of size 1.
        assertEquals(3, loaded.toSet().size)
        assertEquals(View.GONE, onBoarding.findViewById<View>(R.id.skip_button).visibility)

        onBoarding.findViewById<View>(R.id.country_code).performClick()
        // The form leaves the view hierarchy while the country list is shown, so its return after
        // back marks the end of the visit.
        waitUntil { onBoarding.findViewById<View>(R.id.first_name_text_input_layout) == null }
        onBoarding.onBackPressed()
        waitUntil { onBoarding.findViewById<View>(R.id.first_name_text_input_layout) != null }
        assertEquals(loaded, shown())

        onBoarding.findViewById<View>(R.id.next_button).performClick()
        waitUntil { onBoarding.findViewById<View>(R.id.search_view) != null }
        // Reaching the view with a search view shows Next has moved on; only the first two texts,
        // the first and last names, are compared with user 1 in the store.
        assertEquals(loaded.take(2), backend.backend.store.user(1)!!.let { listOf(it.firstName, it.lastName) })
        assertEquals(View.GONE, onBoarding.findViewById<View>(R.id.skip_button).visibility)
    }

    @Test
    fun theExpertiseStepSkippedOnTheScreenEndsOnTheSuccessPageWhichOpensTheMainScreen() {
        val step = OnBoardingStep(OnBoardingStepId.EXPERTISES, ExpertOnboardingStepStatus.UNBEGUN)
        val onBoarding = start(Intent().putExtra(OnBoardingActivity.STEP_EXTRA, step))

        // The safe call covers the moment before the skip button exists, which reads as null and
        // keeps waitUntil polling.
        waitUntil { onBoarding.findViewById<View>(R.id.skip_button)?.visibility == View.VISIBLE }
        onBoarding.findViewById<View>(R.id.skip_button).performClick()
        waitUntil { onBoarding.findViewById<View>(R.id.take_quiz_button) != null }
        val steps = BackendOnboarding.of(backend.backend.store).expert(backend.backend.store.user(1)!!).steps
        // The store records the skip as SKIPPED under the EXPERTISES key, read directly rather
        // than through the app.
        assertEquals("SKIPPED", steps["EXPERTISES"])
        assertEquals(onBoarding.getString(R.string.onboarding_thank_you), onBoarding.findViewById<TextView>(R.id.thank_you).text.toString())

        onBoarding.findViewById<View>(R.id.take_quiz_button).performClick()
        // Robolectric records the intents passed to startActivity, so no main screen is actually
        // launched and the test reads the intent instead.
        val main = shadowOf(onBoarding).nextStartedActivity
        assertEquals(Actions.OPEN_MAIN_ACTIVITY, main.action)
        // FLAG_ACTIVITY_CLEAR_TASK clears the task before the main screen starts, so back from
        // there cannot return to onboarding.
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
