package com.quavitro.messenger.core.logging

import android.content.Context
import android.util.Log
import com.datadog.android.Datadog
import com.datadog.android.DatadogConfig
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.extensions.getPlatform
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.service.ApiCallException
import com.quavitro.messenger.core.utils.service.GraphQLCallException
import java.util.Locale

/**
 * Utility singleton to enable logging facilities using Logcat and Datadog,
 * with optional Firebase Crashlytics custom keys.
 *
 */
internal object Logger {

    private lateinit var logger: com.datadog.android.log.Logger

    private val LEVEL = Level.WARNING

    private var NAME: String? = null
    private var ENABLE_CRASHLYTICS: Boolean = false

    /**
     * Initialize the logger with the given [context].
     * This method must be called before any log action is done.
     *
     * @param context android context
     * @param appName name of the application
     * @param versionName version of the application
     * @param endPoint url of the remote platform
     * @param enableCrashlytics flag to activate Firebase Crashlytics
     */
    fun init(
        context: Context,
        appName: String,
        versionName: String,
        endPoint: String,
        enableCrashlytics: Boolean
    ) {
        NAME = appName
        ENABLE_CRASHLYTICS = enableCrashlytics

        initDatadog(context, appName)

        if (enableCrashlytics) {
            FirebaseCrashlytics.getInstance().setCustomKey("appname", appName)
            FirebaseCrashlytics.getInstance().setCustomKey("hostname", endPoint)
            FirebaseCrashlytics.getInstance().setCustomKey("version", versionName)
        }
    }

    /**
     * To initialize Datadog.
     *
     * @param context to be used
     * @param appName the name used for the logger and the service
     */
    private fun initDatadog(context: Context, appName: String) {

        // The environment is fixed when Datadog is initialized, while syslog.hostname is read
        // again from Profile on every log call.
        val environment = getDatadogEnvironmentName()

        val configuration = DatadogConfig.Builder(
            "<DATADOG_CLIENT_TOKEN>",
            environment
        ).build()
        Datadog.initialize(context, configuration)
        Datadog.setVerbosity(Log.WARN)

        logger = com.datadog.android.log.Logger.Builder()
            .setNetworkInfoEnabled(true)
            .setDatadogLogsEnabled(true)
            .setBundleWithTraceEnabled(true)
            .setLoggerName(appName)
            .setServiceName(appName)
            .build()

        // Every log sent through this logger carries the environment attribute.
        logger.addAttribute("environment", environment)
    }

    // "ha", "sd" and an empty platform are all reported as "prod"
    private fun getDatadogEnvironmentName(): String {
        // The platform is lowercased before the comparison, so "HA" or "Sd" also map to "prod".
        // Any other value is used lowercased.
        return Profile.getInstance().getPlatform().lowercase(Locale.getDefault())
            .takeIf { it != "ha" && it != "sd" && it.isNotEmpty()} ?: "prod"
    }

    /**
     * A logging levels for the logger
     */
    enum class Level(val label: String) {
        /**
         * Similar to [Level.DEBUG], except logged log is of the smallest granularity
         */
        VERBOSE("verbose"),

        /**
         * Debugging messages
         */
        DEBUG("debug"),

        /**
         * General informative messages highlighting the progress of the app at the
         * coarse-grained level
         */
        INFO("info"),

        /**
         * Potential issues, also sent to Datadog as warnings.
         */
        WARNING("warning"),

        /**
         * Errors, also sent to Datadog as errors.
         */
        ERROR("error")
    }

    /**
     * Simple log handler.
     *
     * Log levels less than the [LEVEL] value are omitted
     *
     * @param level the level of the message to be logged
     * @param tag the tag of the message to be logged
     * @param message the message to be  logged
     * @param moduleName the module the message comes from
     * @param values custom attributes to be sent along with the message
     * @param throwable the throwable that is needed to be logged
     */
    @JvmStatic
    @JvmOverloads
    fun log(
        level: Level,
        tag: String,
        message: String,
        moduleName: String? = null,
        values: Map<String, Any?>? = null,
        throwable: Throwable? = null
    ) {

        // The check compares enum ordinals, so the declaration order of Level is the severity
        // order. With LEVEL at WARNING, VERBOSE, DEBUG and INFO are never written, not even to
        // Logcat.
        if (level.ordinal >= LEVEL.ordinal) {
            when (level) {
                Level.ERROR -> Log.e(tag, message)
                Level.WARNING -> Log.w(tag, message)
                Level.INFO -> Log.i(tag, message)
                Level.DEBUG -> Log.d(tag, message)
                Level.VERBOSE -> Log.v(tag, message)
            }

            // This currently matches LEVEL, but it keeps Datadog limited to WARNING and ERROR if
            // LEVEL is lowered.
            if (level.ordinal >= Level.WARNING.ordinal) {

                // A call made before init still reaches Logcat but skips Datadog instead of
                // throwing on the unset logger.
                if (::logger.isInitialized) {

                    val attributes = hashMapOf(
                        "syslog.hostname" to Profile.getInstance().getPlatform(),
                        "context.module" to moduleName,
                        "context.operatorId" to Profile.getInstance().operatorId
                    )
                    // Custom values are stringified under a "context.custom." prefix. A key such
                    // as "request.url" is overwritten by the throwable attributes set just below.
                    values?.forEach { (key, value) -> attributes["context.custom.$key"] = value.toString() }
                    // Only these two exception types add request details. Any other throwable is
                    // passed to Datadog unchanged.
                    when (throwable) {
                        is ApiCallException -> {
                            attributes["context.custom.request.httpMethod"] =
                                throwable.requestHttpMethod
                            attributes["context.custom.request.url"] =
                                throwable.requestUrl
                        }
                        is GraphQLCallException -> {
                            attributes["context.custom.request.query"] =
                                throwable.query
                            // Each variable becomes its own attribute, e.g. variables {"id": 3}
                            // gives "context.custom.request.variables.id" = "3".
                            throwable.variables.forEach { (key, value) ->
                                attributes["context.custom.request.variables.$key"] =
                                    value.toString()
                            }
                        }
                    }

                    // Only WARNING and ERROR get this far, so the else branch handles ERROR.
                    when (level) {
                        Level.WARNING -> logger.w(message, throwable, attributes.toMap())
                        else -> logger.e(message, throwable, attributes.toMap())
                    }
                }
            }
        }
    }
}
