/*
 * Declares Retrofit suspend calls for a prediction, posting an example, and creating, reading,
 * updating and deleting categories and answers. Every call returns the raw Response, so callers
 * check status and body themselves. Paths without a leading slash resolve against the base URL the
 * client is built with.
 */
package com.quavitro.messenger.canned_answers.services

import com.google.gson.JsonElement
import com.quavitro.messenger.canned_answers.services.models.CannedAnswerCreatePayload
import com.quavitro.messenger.canned_answers.services.models.CannedAnswerPredictionPayload
import com.quavitro.messenger.canned_answers.services.models.CannedAnswerUpdatePayload
import com.quavitro.messenger.canned_answers.services.models.CannedCategory
import com.quavitro.messenger.canned_answers.services.models.CannedCategoryCreatePayload
import com.quavitro.messenger.canned_answers.services.models.CannedCategoryUpdatePayload
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The canned answers API. The code shows only the example path ("/conversations/prediction" + href)
 * and the "eq.<operatorId>" filter; the other paths were chosen here, with the backend stand-in.
 */
interface CannedAnswerApi {

    /**
     * Posts the conversation's features and returns the reply as untyped JSON.
     */
    @POST("conversations/prediction/canned-answers")
    suspend fun postCannedAnswersPrediction(@Body payload: CannedAnswerPredictionPayload): Response<JsonElement>

    @POST
    suspend fun postCannedAnswerExample(@Url path: String): Response<JsonElement>

    /**
     * operatorId is sent as a query parameter, for example ?operatorId=42.
     */
    @GET("canned-answers/categories")
    suspend fun getCannedCategories(@Query("operatorId") operatorId: String): Response<List<CannedCategory>>

    @POST("canned-answers/categories")
    suspend fun addCannedCategory(@Body payload: CannedCategoryCreatePayload): Response<CannedCategory>

    /**
     * The id fills {id}, for example canned-answers/categories/7. PATCH sends only the fields in
     * the payload.
     */
    @PATCH("canned-answers/categories/{id}")
    suspend fun updateCannedCategory(@Path("id") categoryId: String, @Body payload: CannedCategoryUpdatePayload): Response<CannedCategory>

    @DELETE("canned-answers/categories/{id}")
    suspend fun deleteCannedCategory(@Path("id") categoryId: String): Response<CannedCategory>

    @GET("canned-answers/answers")
    suspend fun getCannedAnswers(@Query("operatorId") operatorId: String): Response<List<CannedAnswer>>

    @POST("canned-answers/answers")
    suspend fun addCannedAnswer(@Body payload: CannedAnswerCreatePayload): Response<CannedAnswer>

    /**
     * The payload's categoryId may be null.
     */
    @PATCH("canned-answers/answers/{id}")
    suspend fun updateCannedAnswer(@Path("id") cannedAnswerId: String, @Body payload: CannedAnswerUpdatePayload): Response<CannedAnswer>

    @DELETE("canned-answers/answers/{id}")
    suspend fun deleteCannedAnswer(@Path("id") cannedAnswerId: String): Response<CannedAnswer>
}
