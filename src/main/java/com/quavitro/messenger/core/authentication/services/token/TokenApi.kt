package com.quavitro.messenger.core.authentication.services.token

import com.quavitro.messenger.core.authentication.services.models.AccessToken
import com.quavitro.messenger.core.authentication.services.models.RevocationResponse
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * OAuth2 token endpoints of the API: the password grant and the revocation, both form-encoded and
 * unauthenticated. The first commit names no path for them; these are the paths that the backend
 * stand-in (stubs/) serves.
 */
interface TokenApi {

    @FormUrlEncoded
    @POST("/oauth/v2/token")
    fun getToken(
        @Field("username") email: String,
        @Field("password") password: String,
        @Field("grant_type") grantType: String
    ): Observable<AccessToken>

    @FormUrlEncoded
    @POST("/oauth/v2/token")
    fun getTokenSynchronously(
        @Field("username") email: String,
        @Field("password") password: String,
        @Field("grant_type") grantType: String
    ): Call<AccessToken>

    @FormUrlEncoded
    @POST("/oauth/v2/revoke")
    fun revokeToken(@Field("token") token: String): Observable<RevocationResponse>

    @FormUrlEncoded
    @POST("/oauth/v2/token")
    suspend fun getTokenCoroutines(
        @Field("username") email: String,
        @Field("password") password: String,
        @Field("grant_type") grantType: String
    ): Response<AccessToken>

    @FormUrlEncoded
    @POST("/oauth/v2/revoke")
    suspend fun revokeTokenCoroutines(@Field("token") token: String): Response<RevocationResponse>
}
