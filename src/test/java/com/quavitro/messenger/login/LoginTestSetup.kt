/*
 * Builds the login module's objects for tests by hand, the way the app's dependency injection
 * would. initLoginModule sets up tracking, the push-token service and LoginModule with a list of
 * forgot-password endpoints, and it has to run before any view model is built.
 * profileAccountRepository and loginViewModel then assemble their collaborators from new module
 * instances on every call.
 */
package com.quavitro.messenger.login

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.quavitro.messenger.core.TEST_ENDPOINT
import com.quavitro.messenger.core.authentication.services.di.module.TokenApiClientModule
import com.quavitro.messenger.core.authentication.services.token.TokenRepository
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.tracking.initTrackingLibrary
import com.quavitro.messenger.core.utils.service.di.module.ApiClientModule
import com.quavitro.messenger.login.services.ProfileAccountRepository
import com.quavitro.messenger.login.services.di.module.AuthenticationClientModule
import com.quavitro.messenger.login.viewmodels.LoginViewModel
import com.quavitro.messenger.notification.services.NotificationService
import org.json.JSONObject

/** Starts the login module as App does (the app's own token service), with tracking and the push-token service beside it. */
fun initLoginModule(forgotEndpoints: Array<String> = arrayOf(TEST_ENDPOINT)) {
    // Tracking is given a fixed JSON configuration whose only key is "app", set to "android".
    initTrackingLibrary(ApplicationProvider.getApplicationContext(), JSONObject("{ \"app\": \"android\"}"))
    // The push-token service points at the same TEST_ENDPOINT as the backend, under the app name
    // "community".
    NotificationService.init(TEST_ENDPOINT, "community")
    // forgotEndpoints defaults to a single TEST_ENDPOINT; ResetPasswordViewModelTest passes lists
    // of two to exercise moving from one endpoint to the next.
    LoginModule.init(forgotEndpoints, "LOGIN_APP_ID_PLACEHOLDER")
}

/** The repository that Hilt builds from AuthenticationClientModule and ApiClientModule. */
fun profileAccountRepository(): ProfileAccountRepository {
    val apiClientModule = ApiClientModule()
    // The account API is built on the authenticated OkHttp client.
    val retrofit = apiClientModule.provideAuthRetrofit(apiClientModule.provideAuthenticateOkHttpClient(), apiClientModule.provideApiBaseUrl())
    return ProfileAccountRepository(ApiCoroutinesClient(), AuthenticationClientModule().provideAccountApi(retrofit))
}

/** LoginViewModel as its assisted factory makes it. */
fun loginViewModel(): LoginViewModel {
    val apiClientModule = ApiClientModule()
    // Unlike the account API, the token API is built on the plain OkHttp client.
    val tokenApi = TokenApiClientModule().provideTokenApi(apiClientModule.provideOkHttpClient(), apiClientModule.provideApiBaseUrl())
    // profileAccountRepository() is called again here, so the view model never shares a repository
    // that a test built on its own.
    return LoginViewModel(profileAccountRepository(), TokenRepository(ApiCoroutinesClient(), tokenApi),
        AuthenticationClientModule().provideAuthenticationInformation(), SavedStateHandle())
}
