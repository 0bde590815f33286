/*
 * Sends a password-reset request for an email address to an endpoint chosen per call, and reports
 * progress as a flow of State values. The ApiRepository wraps the single fetch in a flow, and each
 * emitted state is then mapped so that a success carries the submitted email rather than the
 * server's JSON. The whole flow runs on the IO dispatcher.
 */
package com.quavitro.messenger.login.services

import com.google.gson.JsonElement
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.utils.service.ApiRepository
import com.quavitro.messenger.core.utils.service.BaseService
import com.quavitro.messenger.core.utils.service.State
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

@Singleton
class ResetPasswordRepository @Inject constructor(
    val apiCoroutinesClient: ApiCoroutinesClient
) : BaseService() {

    suspend fun resetPassword(email: String, endPoint: String): Flow<State<String>> {
        // The API client is built on every call, so each request can target a different endpoint.
        val resetPasswordApi = RestUtils.makeAdapter(endPoint).create(ResetPasswordApi::class.java)
        val body = hashMapOf("email" to email)
        return object : ApiRepository<JsonElement>() {
            override suspend fun fetch(): ApiCoroutinesClient.Result<JsonElement> =
                apiCoroutinesClient.call({ resetPasswordApi.sendResetPasswordLink(body) }, "Core", "Error resetting password")
        }.asFlow().map {
            // The response body is discarded, and on success the caller receives the email it
            // passed in.
            it.asStateString(email)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Loading and error states keep their kind, and errors keep their exceptions. Only success
     * changes its payload.
     */
    private fun State<JsonElement>.asStateString(email: String): State<String> {
        return when (this) {
            is State.Loading -> State.loading()
            is State.Error -> State.error(exceptions)
            is State.Success -> State.success(email)
        }
    }
}
