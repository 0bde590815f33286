/*
 * Declares the authenticated REST calls that read the current user's profile and the website list,
 * each returned as an RxJava Observable.
 */
package com.quavitro.messenger.core.profile.services

import com.google.gson.JsonElement
import com.quavitro.messenger.core.profile.services.models.Profile
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

internal interface AccountApi {

    @GET("/users/profiles/me")
    fun getProfile(): Observable<Profile>

    /**
     * The full query value is sent as an Int; the JSON body is parsed elsewhere.
     */
    @GET("/core/api/2/website")
    fun getWebsites(@Query("full") full: Int): Observable<JsonElement>

}
