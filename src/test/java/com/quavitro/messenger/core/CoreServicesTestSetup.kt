package com.quavitro.messenger.core

import android.content.Context
import android.os.Looper
import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.preferences.initPreferencesLibrary
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.service.BaseModule
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Every endpoint of the app under tests: the backend stand-in (stubs/.../backend). */
const val TEST_ENDPOINT = "http://localhost:8080"

/** Starts the core services in the order of App.onCreate. */
fun initCoreServices(context: Context) {
    initPreferencesLibrary(context)
    CoreModule.init(TEST_ENDPOINT)
    BaseModule.init(TEST_ENDPOINT, TEST_ENDPOINT, "https://www.googleapis.com", false)
    AuthenticationController.init(context, false)
}

/** Signs in as the app's silent refresh does: stored email and password, then a token saved from the token service. */
fun signIn(email: String, password: String): String {
    // The app's statics outlive a test: forget an earlier test's profile, as a fresh install has none.
    Profile.update(Profile())
    AuthenticationController.saveAuthCredentials(email, password)
    return AuthenticationController.refreshToken()!!
}

/** Runs the main looper, where the Rx services answer, until the condition holds (10 s at most). */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** waitUntil that also moves the main looper's clock on (debounces, animations, frames) between checks. */
fun waitDrawn(condition: () -> Boolean) = waitUntil {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    condition()
}
