package com.quavitro.messenger.core.authentication.services.token

import com.quavitro.messenger.core.authentication.services.models.AccessToken
import com.quavitro.messenger.core.authentication.services.models.RevocationResponse
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.utils.service.ApiRepository
import com.quavitro.messenger.core.utils.service.BaseService
import com.quavitro.messenger.core.utils.service.State
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

/**
 * Single shared instance, so getToken and revokeToken use the same client and API.
 */
@Singleton
class TokenRepository @Inject constructor(
    val apiCoroutinesClient: ApiCoroutinesClient,
    val tokenApi: TokenApi
) : BaseService() {

    /**
     * Get a token by communicating with the core service
     *
     * @param email of a user
     * @param password of a user
     *
     * @return A flow of the state of the token linked to the given user.
     */
    suspend fun getToken(email: String, password: String): Flow<State<AccessToken>> =
        object : ApiRepository<AccessToken>() {
            // The literal "password" is passed as the OAuth grant type, exchanging the user's
            // email and password directly for a token.
            override suspend fun fetch(): ApiCoroutinesClient.Result<AccessToken> =
                apiCoroutinesClient.call({ tokenApi.getTokenCoroutines(email, password, "password") }, "Core", "Error getting token")
        }.asFlow().flowOn(Dispatchers.IO)

    /**
     * Call the core service to revoke an existing [token].
     *
     * @param token the token to revoke
     *
     * @return A flow of the state of the revocation response.
     */
    suspend fun revokeToken(token: String): Flow<State<RevocationResponse>> =
        object : ApiRepository<RevocationResponse>() {
            // As in getToken, flowOn(Dispatchers.IO) runs fetch upstream on the IO pool while
            // collectors receive states in their own context.
            override suspend fun fetch(): ApiCoroutinesClient.Result<RevocationResponse> =
                apiCoroutinesClient.call({ tokenApi.revokeTokenCoroutines(token) }, "Core", "Error revoking token")
        }.asFlow().flowOn(Dispatchers.IO)
}
