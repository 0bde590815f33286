/*
 * Checks AccountService.getAccount after a sign-in against a BackendRule. The call must fill the
 * shared Profile with the user's email, role and websites. An expired token must be refreshed
 * before the call succeeds. Completion is detected through the bus: a WebsiteEvents.Succeed
 * observer registered in setUp sets a flag that the tests wait on.
 */
package com.quavitro.messenger.core.profile.services

import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.profile.services.events.WebsiteEvents
import com.quavitro.messenger.core.profile.services.extensions.email
import com.quavitro.messenger.core.profile.services.extensions.getRole
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.stubs.backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountServiceTest {

    @get:Rule
    val backend = BackendRule()

    private var websitesReceived = false

    @Before
    fun setUp() {
        initCoreServices(ApplicationProvider.getApplicationContext())
        // Registered before any call, so a success event sent during getAccount is not missed.
        WebsiteEvents.Succeed::class.java.observeEvent { websitesReceived = true }
    }

    @Test
    fun getAccountLoadsTheProfileAndItsWebsitesWithTheBearerToken() {
        signIn("operator@example.test", "operator-pass")

        AccountService().getAccount()
        // The profile is checked only once the websites event has arrived.
        waitUntil { websitesReceived }

        assertEquals("operator@example.test", Profile.instance.email)
        assertEquals(Profile.Role.OPERATOR, Profile.instance.getRole())
        assertEquals("local", AuthenticationController.platform)
        assertEquals(listOf("Shop", "Help center"), Profile.instance.websites!!.map { it.label })
    }

    @Test
    fun anExpiredTokenIsRefreshedBeforeTheCallSucceeds() {
        val expired = signIn("manager@example.test", "manager-pass")
        // The backend is told to reject the token that signIn returned, which forces a refresh.
        backend.backend.expireToken(expired)

        AccountService().getAccount()
        waitUntil { websitesReceived }

        assertEquals("manager@example.test", Profile.instance.email)
        // A refresh leaves a different token in the controller.
        assertNotEquals(expired, AuthenticationController.token)
    }
}
