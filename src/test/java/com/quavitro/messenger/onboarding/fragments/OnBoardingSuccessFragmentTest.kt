package com.quavitro.messenger.onboarding.fragments

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.quavitro.messenger.actions.Actions
import com.quavitro.messenger.onboarding.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The last onboarding screen: its button opens the main screen in a new task. */
@RunWith(RobolectricTestRunner::class)
class OnBoardingSuccessFragmentTest {

    @Test
    fun theButtonOpensTheMainScreen() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also {
            it.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
        }.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, OnBoardingSuccessFragment()).commitNow()

        activity.findViewById<android.view.View>(R.id.take_quiz_button).performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Actions.OPEN_MAIN_ACTIVITY, intent.action)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
