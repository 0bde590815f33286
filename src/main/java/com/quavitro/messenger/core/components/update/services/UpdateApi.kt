package com.quavitro.messenger.core.components.update.services

import com.google.gson.JsonElement
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Asks the API whether this app version is still supported; the answer is
 * {"data": {"isSupported": <boolean>}}. The first commit names no path for it: this is the path
 * that the backend stand-in (stubs/) serves.
 */
internal interface UpdateApi {

    @GET("/app/versions/supported")
    fun checkSupportedVersion(@Query("version") appVersion: String): Observable<JsonElement>
}
