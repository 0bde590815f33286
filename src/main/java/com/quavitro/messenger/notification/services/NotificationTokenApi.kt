package com.quavitro.messenger.notification.services

import com.quavitro.messenger.notification.services.models.UpdateNotificationTokenResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Registers and revokes the device's push token. The paths are not in the code that calls them:
 * they were chosen together with the backend stand-in.
 */
internal interface NotificationTokenApi {

    @PUT("/notifications/devices/{deviceType}/{appName}/{token}")
    suspend fun createUpdateNotificationToken(
        @Path("deviceType") deviceType: String,
        @Path("appName") appName: String,
        @Path("token") token: String,
        @Body body: Any
    ): Response<UpdateNotificationTokenResponse>

    @DELETE("/notifications/devices/{deviceType}/{appName}/{token}")
    suspend fun revokeNotificationToken(
        @Path("deviceType") deviceType: String,
        @Path("appName") appName: String,
        @Path("token") token: String
    ): Response<ResponseBody>
}
