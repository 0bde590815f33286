/*
 * Checks two view models that need no backend: the sign-up password rules in SignUpViewModel and
 * the page and tracking events in WalkThroughViewModel. setUp calls LoginModule.init with an
 * Auth0Information, which selects the Auth0 flavour; initLoginModule is not used here. This class
 * has no BackendRule, so every assertion reads LiveData that the view models set locally as text
 * changes or pages are selected.
 */
package com.quavitro.messenger.login

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.login.R
import com.quavitro.messenger.login.services.di.module.AuthenticationClientModule
import com.quavitro.messenger.login.services.models.Auth0Information
import com.quavitro.messenger.login.trackers.WalkThroughTrackers
import com.quavitro.messenger.login.viewmodels.SignUpViewModel
import com.quavitro.messenger.login.viewmodels.WalkThroughViewModel
import com.quavitro.messenger.notification.services.NotificationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Auth0 flavour's local rules: the sign-up password rules and the walkthrough pages. */
@RunWith(RobolectricTestRunner::class)
class SignUpAndWalkThroughViewModelTest {

    @Before
    fun setUp() {
        initCoreServices(ApplicationProvider.getApplicationContext())
        NotificationService.init(TEST_ENDPOINT, "community")
        // The Auth0 values are placeholders that this class never sends anywhere; the
        // forgot-password endpoint list holds only TEST_ENDPOINT.
        LoginModule.init(Auth0Information("client-id", "localhost", "audience", "app"), arrayOf(TEST_ENDPOINT), "key")
    }

    @Test
    fun signUpIsOfferedOnlyWhenThePasswordPassesEveryRule() {
        val viewModel = SignUpViewModel(profileAccountRepository(), AuthenticationClientModule().provideAuthenticationInformation(), SavedStateHandle())
        // init() runs before any text change, on a freshly built view model.
        viewModel.init()

        // "short1A!" has 8 characters, so it fails the 10-character rule but passes the
        // special-character rule, and the button stays disabled.
        viewModel.passwordTextChanged("new@example.test", "short1A!")
        assertEquals(false, viewModel.passwordHasAtLeast10CharactersLiveData.value)
        assertEquals(true, viewModel.passwordHasAtLeast1SpecialCharacterLiveData.value)
        assertEquals(false, viewModel.resetButtonInputEnableLiveData.value)

        // "long-enough-but-lower1" has 22 characters, a "-" and a digit, but no uppercase letter,
        // so it fails only the uppercase rule.
        viewModel.passwordTextChanged("new@example.test", "long-enough-but-lower1")
        assertEquals(false, viewModel.passwordHasAtLeast1UppercaseLiveData.value)
        assertEquals(false, viewModel.resetButtonInputEnableLiveData.value)

        // "Long-enough-1" has 13 characters, an uppercase L, a "-" and a digit, so it passes every
        // rule and the button turns on.
        viewModel.passwordTextChanged("new@example.test", "Long-enough-1")
        assertEquals(true, viewModel.resetButtonInputEnableLiveData.value)
        // The password is the same one that passed, yet an incomplete email turns the button off
        // again.
        viewModel.emailTextChanged("new@", "Long-enough-1")
        assertEquals(false, viewModel.resetButtonInputEnableLiveData.value)
    }

    @Test
    fun theWalkthroughTracksEachStepForwardAndEndsOnJoin() {
        val viewModel = WalkThroughViewModel(SavedStateHandle())
        // load() prepares the pages before any page is selected.
        viewModel.load()
        // Selecting the first page is not a step forward, so no tracking event is set.
        viewModel.onWalkThroughItemSelected(0)
        assertNull(viewModel.getTrackSelectedWalkThroughItemChangedEvent().value?.peekContent())

        // The next button only asks for position 1; tracking waits until the page selection is
        // reported back on the next line.
        viewModel.nextButtonClicked()
        assertEquals(1, viewModel.getSetWalkThroughItemSelectedPositionLiveData().value?.peekContent())
        viewModel.onWalkThroughItemSelected(1)
        assertTrue(viewModel.getTrackSelectedWalkThroughItemChangedEvent().value?.peekContent() is WalkThroughTrackers.WalkThroughStep1Passed)
        // On the middle page, the middle indicator uses the selected background.
        assertEquals(R.drawable.walkthrough_indicator_selected_background, viewModel.getSetMiddleIndicatorDrawableLiveData().value?.peekContent())

        viewModel.onWalkThroughItemSelected(2)
        assertTrue(viewModel.getTrackSelectedWalkThroughItemChangedEvent().value?.peekContent() is WalkThroughTrackers.WalkThroughStep2Passed)
        // On the last page, the next button is hidden and the join button is shown.
        assertEquals(false, viewModel.getNextButtonVisibilityLiveData().value)
        assertEquals(true, viewModel.getJoinIbbuButtonVisibilityLiveData().value)

        // Going back is not a step passed.
        viewModel.onWalkThroughItemSelected(1)
        assertNull(viewModel.getTrackSelectedWalkThroughItemChangedEvent().value?.peekContent())
        viewModel.joinIbbuButtonClicked()
        // Join sets the event that opens sign-up.
        assertEquals(true, viewModel.getOpenSignUpLiveData().value?.peekContent())
    }
}
