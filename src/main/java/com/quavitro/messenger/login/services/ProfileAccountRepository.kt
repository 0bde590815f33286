/*
 * Wraps each profile endpoint in an ApiRepository whose fetch runs the Retrofit call through
 * ApiCoroutinesClient.call, and exposes the result as a Flow of State with upstream work on
 * Dispatchers.IO. Profiles pass through unchanged. The website response arrives as raw JSON and is
 * mapped, state by state, into a list of Website objects. As an injected singleton, one instance
 * shares the client and API across callers.
 */
package com.quavitro.messenger.login.services

import com.google.gson.JsonElement
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.profile.services.models.Website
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
class ProfileAccountRepository @Inject constructor(
    val apiCoroutinesClient: ApiCoroutinesClient,
    val accountApi: ProfileAccountApi
) : BaseService() {

    suspend fun getProfile(): Flow<State<Profile>> {

        return object : ApiRepository<Profile>() {
            override suspend fun fetch() =
                apiCoroutinesClient.call(
                    { accountApi.getProfile() },
                    "Core", "Error getting profile"
                )
        }.asFlow().flowOn(Dispatchers.IO)
    }

    suspend fun getWebsites(): Flow<State<ArrayList<Website>>> {

        return object : ApiRepository<JsonElement>() {
            override suspend fun fetch() =
                apiCoroutinesClient.call(
                    { accountApi.getWebsites(1) },
                    "Core", "Error getting websites"
                )
        }.asFlow().map {
            // Loading and Error states pass through with the same exceptions; only Success data is
            // parsed.
            asStateWebsites(it)
        }.flowOn(Dispatchers.IO)
    }

    private fun asStateWebsites(state: State<JsonElement>): State<ArrayList<Website>> =
        when (state) {
            is State.Loading -> State.loading()
            is State.Error -> State.error(state.exceptions)
            is State.Success -> State.success(state.data.asWebsites())
        }

    private fun JsonElement.asWebsites(): ArrayList<Website> {
        val list = ArrayList<Website>()
        // Expects a top-level object whose "data" member is an array, and builds one Website per
        // element. Any other shape throws while mapping.
        asJsonObject["data"].asJsonArray.map { element -> Website(element) }.toCollection(list)
        return list
    }

}
