/*
 * Holds the platform setting read by authentication code and sets up the token service. init hands
 * the endpoint to TokenService, stores an optional platform, then subscribes to
 * EnvironmentSelected events so that each selection replaces PLATFORM with that environment's
 * query parameter; the subscription is kept in one shared CompositeDisposable.
 */
package com.quavitro.messenger.core.authentication

import com.quavitro.messenger.core.authentication.services.events.EnvironmentSelected
import com.quavitro.messenger.core.authentication.services.token.TokenService
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.logging.Logger
import io.reactivex.disposables.CompositeDisposable

object AuthenticationModule {

    private const val TAG = "AuthenticationModule"
    private val compositeDisposable = CompositeDisposable()

    const val CONNEXION_ERROR = "400"

    // TODO do not use lateinit
    lateinit var PLATFORM: String

    @JvmStatic
    fun init(serviceEndpoint: String, platform: String? = null) {
        TokenService.init(serviceEndpoint)
        // With a null platform, PLATFORM stays unset until an environment event arrives, and
        // reading it sooner throws.
        platform?.let {
            PLATFORM = platform
        }

        // update the platform every time an environment is selected
        compositeDisposable.add(EnvironmentSelected::class.java.observeEvent { event ->
            Logger.log(Logger.Level.DEBUG, TAG, "Authentication platform changed: ${event.env.queryParam}")
            PLATFORM = event.env.queryParam
        })
    }

}
