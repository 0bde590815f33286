package com.quavitro.messenger.account.maxchats.services

import com.quavitro.messenger.account.maxchats.services.models.MaxChatPayload
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Path

/**
 * The max chats setting of an operator. The first commit does not show the path: this one was
 * picked, and the backend stand-in serves it.
 */
interface MaxChatsApi {

    @PATCH("/employment/operators/{operatorId}/max-chat")
    suspend fun updateMaxChat(@Path("operatorId") operatorId: Int, @Body body: MaxChatPayload): Response<ResponseBody>
}
