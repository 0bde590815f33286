/*
 * Retrofit declaration of the badge endpoint, which returns one JSON:API document per user.
 */
package com.quavitro.messenger.account.badges.services

import com.lantaren.jsonapi.Models.JSONApiObject
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface BadgeApi {

    /**
     * The userId path segment is filled from the numeric id, and the language is sent in the
     * accept-language header.
     */
    @GET("/employment/users/{userId}/badges")
    fun getBadges(
            @Header("accept-language") lang: String,
            @Path("userId") userId: Int): Observable<JSONApiObject>
}
