package com.quavitro.messenger.account.notification.preferences.services

import com.google.gson.JsonElement
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

/**
 * The notification preferences of an operator. The first commit does not show the paths: these
 * were picked, and the backend stand-in serves them.
 */
interface NotificationPreferencesApi {

    @GET("/employment/operators/{operatorId}/notification-preferences")
    suspend fun getNotificationPreferences(@Path("operatorId") operatorId: Int): Response<JsonElement>

    @PATCH("/employment/operators/{operatorId}/notification-preferences")
    suspend fun putNotificationPreference(
        @Path("operatorId") operatorId: Int,
        @Body preferences: HashMap<String, Int>
    ): Response<ResponseBody>
}
