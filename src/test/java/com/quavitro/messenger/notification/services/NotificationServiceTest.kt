/*
 * Registers and revokes the device's push token through NotificationService against BackendRule's
 * backend, and checks the store's device list. setUp starts core services and then
 * NotificationModule with the app name "community", which a registered device then carries. One
 * test registers while signed in and then revokes; the other never signs in, so its registration
 * is refused and the stored token stays the old one.
 */
package com.quavitro.messenger.notification.services

import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.initCoreServices
import com.quavitro.messenger.core.signIn
import com.quavitro.messenger.core.waitUntil
import com.quavitro.messenger.notification.NotificationModule
import com.quavitro.messenger.notification.services.events.RevokeTokenEvent
import com.quavitro.messenger.stubs.backend.BackendNotification
import com.quavitro.messenger.stubs.backend.BackendRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The device's push token registered and revoked against the backend stand-in, as login and logout do. */
@RunWith(RobolectricTestRunner::class)
class NotificationServiceTest {

    @get:Rule
    val backend = BackendRule()

    /**
     * This getter reads the store again on each access, so it always reflects the latest
     * registrations.
     */
    private val devices get() = BackendNotification.devicesOf(backend.backend.store)

    @Before
    fun setUp() {
        initCoreServices(ApplicationProvider.getApplicationContext())
        NotificationModule.init(TEST_ENDPOINT, "community")
    }

    @Test
    fun tokenIsRegisteredThenRevoked() {
        signIn("expert@example.test", "expert-pass")
        NotificationService().registerNotificationToken("device-token-1")
        // The stored instance id changes only once registration has gone through, which is what
        // the wait relies on.
        waitUntil { NotificationService.getFirebaseInstanceId() == "device-token-1" }
        assertEquals("community", devices["device-token-1"]?.appName)

        var revoked: String? = null
        // The subscription captures the revoked token and is disposed as soon as the event
        // arrives.
        val subscription = RevokeTokenEvent::class.java.observeEvent { revoked = it.deviceToken }
        NotificationService().revokeNotificationToken()
        waitUntil { revoked != null }
        subscription.dispose()
        assertEquals("device-token-1", revoked)
        // After revocation, the device entry is gone from the store.
        assertNull(devices["device-token-1"])
    }

    @Test
    fun refusedRegistrationKeepsTheStoredToken() {
        NotificationService.setFirebaseInstanceId("old-token")
        NotificationService().registerNotificationToken("new-token")
        // The condition never holds, so the test waits out the full time waitUntil allows and
        // gives the refused request time to return.
        waitUntil { false }
        // No one is signed in, so the old token is kept and the new one is never stored.
        assertEquals("old-token", NotificationService.getFirebaseInstanceId())
        assertNull(devices["new-token"])
    }
}
