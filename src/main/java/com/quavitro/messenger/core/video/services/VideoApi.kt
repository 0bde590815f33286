package com.quavitro.messenger.core.video.services

import com.quavitro.messenger.core.video.services.models.VideoTokenPayload
import com.quavitro.messenger.core.video.services.models.VideoTokenResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Video access token of the API, authenticated: POST {"identity": ...} gives
 * {"data": {"attributes": {"token": ...}}}. The first commit names no path for it; this is the path
 * that the backend stand-in (stubs/) serves.
 */
interface VideoApi {

    @POST("/core/api/2/video/token")
    suspend fun getVideoToken(@Body videoTokenPayload: VideoTokenPayload): Response<VideoTokenResponse>
}
