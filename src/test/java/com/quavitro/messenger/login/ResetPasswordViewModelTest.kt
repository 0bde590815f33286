/*
 * Drives ResetPasswordViewModel against BackendRule's backend with different forgot-password
 * endpoint lists. setUp only starts core services; each test passes its own endpoint list to
 * initLoginModule before calling the resetPassword helper. The helper loads the email, sends the
 * request and waits until there is either a success event or the error flag. The endpoints are
 * tried in turn: a dead first endpoint falls through to the next one, and an unknown email shows
 * the error only after every endpoint has refused it.
 */
package com.quavitro.messenger.login

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.login.services.ResetPasswordRepository
import com.quavitro.messenger.login.viewmodels.ResetPasswordViewModel
import com.quavitro.messenger.stubs.backend.BackendLogin
import com.quavitro.messenger.stubs.backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Reset password through ResetPasswordViewModel, on each forgot endpoint in turn. */
@RunWith(RobolectricTestRunner::class)
class ResetPasswordViewModelTest {

    @get:Rule
    val backend = BackendRule()

    @Before
    fun setUp() {
        initCoreServices(ApplicationProvider.getApplicationContext())
    }

    private fun resetPassword(email: String): ResetPasswordViewModel {
        // A new view model and repository are built on each call, so no state carries over between
        // requests.
        val viewModel = ResetPasswordViewModel(ResetPasswordRepository(ApiCoroutinesClient()), SavedStateHandle())
        // load(email) runs before resetPassword, using the same address.
        viewModel.load(email)
        viewModel.resetPassword(email)
        // The wait ends on either outcome, so a failing case does not run until the timeout.
        waitUntil { viewModel.resetPasswordSuccessLiveData.value?.peekContent() != null || viewModel.errorVisibilityLiveData.value == true }
        return viewModel
    }

    @Test
    fun aKnownEmailGetsTheLinkThroughTheNextEndpointWhenOneIsDown() {
        // Nothing answers on port 1: the link goes out through the second endpoint.
        initLoginModule(arrayOf("http://localhost:1/", TEST_ENDPOINT))

        val viewModel = resetPassword("expert@example.test")

        // The success event carries the email the link was sent to.
        assertEquals("expert@example.test", viewModel.resetPasswordSuccessLiveData.value?.peekContent())
        // The tracking event records success as true in its params.
        assertEquals(true, viewModel.trackResetPasswordEvent.value?.peekContent()?.params?.get("success"))
        // The store records exactly one link, because the dead first endpoint never reached the
        // backend.
        assertEquals(listOf("expert@example.test"), BackendLogin.resetLinksOf(backend.backend.store))
    }

    @Test
    fun anUnknownEmailShowsTheErrorOnceEveryEndpointFailed() {
        // The same endpoint is listed twice, so the unknown email is refused twice before the
        // error appears.
        initLoginModule(arrayOf(TEST_ENDPOINT, TEST_ENDPOINT))

        val viewModel = resetPassword("nobody@example.test")

        assertEquals(true, viewModel.errorVisibilityLiveData.value)
        // The email input is enabled again so the address can be corrected.
        assertEquals(true, viewModel.emailTextInputEnableLiveData.value)
        assertNull(viewModel.resetPasswordSuccessLiveData.value?.peekContent())
        // index ends at 0 after the last endpoint has failed.
        assertEquals(0, viewModel.index)
    }
}
