/*
 * Declares the Retrofit endpoints for the signed-in profile and the website list; both suspend and
 * return the raw Response.
 */
package com.quavitro.messenger.login.services

import com.google.gson.JsonElement
import com.quavitro.messenger.core.profile.services.models.Profile
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Call profile
 */
interface ProfileAccountApi {

    @GET("/users/profiles/me")
    suspend fun getProfile(): Response<Profile>

    /**
     * The website body is left as untyped JSON so the repository can parse it.
     */
    @GET("/core/api/2/website")
    suspend fun getWebsites(@Query("full") full: Int): Response<JsonElement>

}
