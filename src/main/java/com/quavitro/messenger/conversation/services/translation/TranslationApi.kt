package com.quavitro.messenger.conversation.services.translation

import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The translation service on BaseService.GOOGLE_TRANSLATE_ENDPOINT, Google's Translation API v2
 * form: `{data:{translations:[{translatedText}]}}`. The platform names the caller.
 */
interface TranslationApi {
    @GET("/language/translate/v2")
    suspend fun translate(
        @Query("platform") platform: String,
        @Query("target") target: String,
        @Query("source") source: String,
        @Query("q") text: String
    ): Response<JsonObject>
}
