package com.quavitro.messenger.login.services

import com.google.gson.JsonElement
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Sends a reset-password link to {"email": ...}. The path, relative to each forgot endpoint, is not
 * in the code that calls it: it was chosen together with the backend stand-in.
 */
interface ResetPasswordApi {

    @POST("users/password/forgot")
    suspend fun sendResetPasswordLink(@Body body: HashMap<String, String>): Response<JsonElement>
}
