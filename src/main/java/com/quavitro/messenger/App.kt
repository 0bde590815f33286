/*
 * Bootstraps the whole process when it is created and then tracks whether the app is in the
 * foreground. onCreate first sets up logging, preferences, tracking, networking, notifications,
 * fonts and the security provider. It then computes one set of base URLs and hands them to every
 * feature module's init. A test run, detected by isTest(), swaps every base URL for a local port.
 * Process-wide lifecycle callbacks keep the companion flag isInBackground current and broadcast a
 * matching event, so other code can either read the flag or subscribe to the events.
 */
package com.quavitro.messenger

import android.app.Application
import android.content.Context
import androidx.emoji.bundled.BundledEmojiCompatConfig
import androidx.emoji.text.EmojiCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.quavitro.messenger.account.AccountModule
import com.quavitro.messenger.activity.ActivityModule
import com.quavitro.messenger.canned_answers.CannedAnswersModule
import com.quavitro.messenger.conversation.ConversationModule
import com.quavitro.messenger.conversation.services.security.SecurityProvider
import com.quavitro.messenger.core.CoreModule
import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.common.ui.events.AppEvents
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.preferences.getPreference
import com.quavitro.messenger.core.preferences.initPreferencesLibrary
import com.quavitro.messenger.core.reporting.ReportingManager
import com.quavitro.messenger.core.tracking.initTrackingLibrary
import com.quavitro.messenger.core.utils.network.NetworkManager
import com.quavitro.messenger.core.utils.service.BaseModule
import com.quavitro.messenger.core.utils.test.isTest
import com.quavitro.messenger.livefeed.LivefeedModule
import com.quavitro.messenger.login.LoginModule
import com.quavitro.messenger.notification.NotificationModule
import com.quavitro.messenger.notifications.NotificationManager
import com.quavitro.messenger.onboarding.OnBoardingModule
import dagger.hilt.android.HiltAndroidApp
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import org.json.JSONException
import org.json.JSONObject

/**
 * Main application class
 */
@HiltAndroidApp(Application::class)
class App : Hilt_App(), LifecycleObserver {

    // Static fields
    companion object {
        // The application name
        const val NAME = "Messenger"

        /**
         * The tag attached to every log call made by this class.
         */
        private const val TAG = "App"

        // The application state
        @JvmStatic var authenticated = false
        /**
         * Starts false and is flipped only by the two lifecycle callbacks below. It is global
         * mutable state that any class can read through the companion.
         */
        var isInBackground = false
    }

    /**
     * Runs once per process, before any activity, service or receiver is created. Everything
     * initialised here is therefore ready before the first screen uses it.
     */
    override fun onCreate() {
        // Must run first so the Hilt base class can set up its dependency component before any
        // code here runs.
        super.onCreate()

        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")

        // Register observer
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Initialize Network Manager
        NetworkManager.init(applicationContext)

        // Init Preferences and Tracking libraries
        initPreferencesLibrary(applicationContext)
        // A malformed JSON literal is caught and logged rather than rethrown, so a tracking
        // failure cannot stop the remaining modules from initialising.
        try {
            // The tracking library receives a JSON object with a single "app" key whose value is
            // "android".
            initTrackingLibrary(applicationContext, JSONObject("{ \"app\": \"android\"}"))
        }
        catch (exception: JSONException) {
            // Passes App.NAME as the log's fourth argument, alongside the exception itself as
            // throwable.
            Logger.log(Logger.Level.ERROR, TAG, "Error creating TrackingManager ${exception.message}", App.NAME, throwable = exception)
        }

        // Initialize Notification Manager
        NotificationManager.initNotificationManager(applicationContext)

        // Prepare endpoint for each library
        val endpoint = if (!isTest()) "https://api.messenger.example" else "http://localhost:8080"
        // In a test run, the GraphQL endpoint is the same local address as the REST endpoint, not
        // a separate path.
        val endpointGraphql = if (!isTest()) "https://api.messenger.example/graphql" else "http://localhost:8080"
        // The login module takes an array of base URLs: two in normal runs, one local URL in
        // tests.
        val endpointLogin = if (!isTest()) arrayOf("https://community-sd.messenger.example/cty/", "https://community-ha.messenger.example/cty/") else arrayOf("http://localhost:8080")

        // Prepare props
        val uploadProps = "upload"
        // This flag reaches AccountModule.init as its last argument, so the account module is set
        // up with badges switched off.
        val badgeEnabled = false

        // Init reporting library
        ReportingManager.init(this)

        // Init Logger library
        Logger.init(this, getString(R.string.datadog_app_name), "3.15.5", endpoint, getPreference(getString(R.string.pref_key_send_crash_report), true))

        // Init Calligraphy library
        ViewPump.init(ViewPump.builder()
                .addInterceptor(CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/ProximaNova-Regular.otf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build())

        // Init SecurityProvider library
        SecurityProvider.update(this)

        // Init AccountModule library
        AccountModule.init(endpoint, endpointGraphql, true, badgeEnabled)

        // Init LoginModule library
        LoginModule.init(endpointLogin, "LOGIN_APP_ID_PLACEHOLDER")

        // Init CoreModule library
        CoreModule.init(endpoint)

        // Init ConversationModule library
        ConversationModule.init(endpoint, endpointGraphql, uploadProps, false)

        // Init CannedAnswersModule library
        CannedAnswersModule.init(endpoint)

        // Init LivefeedModule library
        LivefeedModule.init(endpoint, endpointGraphql)

        // Init OnBoardingModule library: the expertise form goes to HubSpot's form service
        OnBoardingModule.init(if (!isTest()) "https://api.hsforms.com" else "http://localhost:8080", "HUBSPOT_PORTAL_ID_PLACEHOLDER", "HUBSPOT_FORM_ID_PLACEHOLDER")

        // Init NotificationModule library
        NotificationModule.init(endpoint, "community")

        // Init ActivityModule library
        ActivityModule.init(endpoint, endpointGraphql)

        // Init BaseModule library
        BaseModule.init(endpoint = endpoint, endpointGraphql = endpointGraphql, endpointYoutube = if (!isTest()) "https://www.googleapis.com" else "http://localhost:8080", shouldMakeExternalYoutubeApiRequest = false)

        // Init AuthenticationController
        AuthenticationController.init(this, false)

        // Initialize emoji
        val config = BundledEmojiCompatConfig(this)
        // Emoji support is initialised last. The bundled config loads the emoji font packaged with
        // the app, so no download is needed.
        EmojiCompat.init(config)
    }

    /**
     * This fires when the process as a whole comes to the foreground, that is, when its first
     * activity starts, not on every activity start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        // Logs each time the process comes to the foreground.
        Logger.log(Logger.Level.DEBUG, TAG, "onMoveToForeground")
        // The flag is updated before the event is sent, so a subscriber that reads
        // App.isInBackground inside its handler already sees false.
        isInBackground = false
        // Broadcasts on the app's event bus so other modules can react to the foreground
        // transition without observing the lifecycle themselves.
        sendEvent(AppEvents.AppMoveToForeground())
    }

    //App in Background
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        // Fires on the process-wide stop, which comes after the last activity has stopped, not for
        // each individual activity.
        Logger.log(Logger.Level.DEBUG, TAG, "onMoveToBackground")
        // Set before the event is sent, for the same reason as in onMoveToForeground.
        isInBackground = true
        // Lets subscribers pause or release work while the app is in the background.
        sendEvent(AppEvents.AppMoveToBackground())
    }
}
