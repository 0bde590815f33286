/*
 * Rewrites the host of each outgoing request to match the environment last chosen through an
 * EnvironmentSelected event. The object subscribes in its initializer, so listening starts when it
 * is first accessed. Each event stores the environment, clears stored preferences and then
 * publishes EnvironmentUpdated. intercept reads the stored environment on every call and leaves
 * requests untouched until one has been selected.
 */
package com.quavitro.messenger.core.authentication.services.utils.interceptors

import com.quavitro.messenger.core.authentication.services.events.Environment
import com.quavitro.messenger.core.authentication.services.events.EnvironmentSelected
import com.quavitro.messenger.core.authentication.services.events.EnvironmentUpdated
import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.logging.Logger.Level.DEBUG
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.io.IOException
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

internal object EnvironmentSelectionInterceptor : Interceptor {

    private const val TAG = "EnvironmentSelectionInterceptor"

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Null until the first EnvironmentSelected event, and set only by the handler below.
     */
    private var currentEnvironment: Environment? = null

    init {
        compositeDisposable.add(
            observeEvent(EnvironmentSelected::class.java, Consumer {
                Logger.log(DEBUG, TAG, "new Environment intercepted: ${it.env.name}")
                // Stored before EnvironmentUpdated is sent, so listeners that call
                // getCurrentEnvironment already see the new value.
                currentEnvironment = it.env
                AuthenticationController.clearAllPreferences()
                sendEvent(EnvironmentUpdated(it.env))
            })
        )
    }

    fun getCurrentEnvironment(): String? = currentEnvironment?.display

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response =
        currentEnvironment?.let {
            // Only the host is replaced; scheme, path and query are copied from the original URL.
            val url = chain.request().url().newBuilder()
                .host(replaceUrl(chain.request().url().host(), it))
                .build()
            // The rewritten request is forced to the network, so a cached response is not served
            // in its place.
            chain.request()
                .newBuilder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .url(url)
                .build()
                .also { request ->
                    Logger.log(
                        DEBUG,
                        TAG,
                        "Dynamic BaseUrl update detected, url replaced from ${chain.request().url()} to ${request.url()}"
                    )
                }
                .let { request ->
                    chain.proceed(request)
                }
        } ?: run {
            // No environment has been selected yet, so the request is sent exactly as built.
            chain.proceed(chain.request())
        }

    // Maps the original host to the host of the selected environment
    private fun replaceUrl(host: String, env: Environment?): String =
        when {
            // Branches are checked in order, so a host containing both "login" and "api" gets the
            // community host. For SD and HA an api host maps to one fixed name, while other
            // environments get their queryParam appended; for example, queryParam q gives api-q.
            // Hosts that match no branch pass through unchanged.
            host.contains("login") || host.contains("community") -> "community-${env?.queryParam}.chatvendor.example"
            host.contains("api") && (env == Environment.SD || env == Environment.HA) -> "api.chatvendor.example"
            host.contains("api") -> "api-${env?.queryParam}.chatvendor.example"
            else -> host
        }
}
