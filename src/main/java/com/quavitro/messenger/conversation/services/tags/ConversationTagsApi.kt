package com.quavitro.messenger.conversation.services.tags

import com.google.gson.JsonElement
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Tag category prediction and conversation tags. Only the `/conversations/prediction` prefix of
 * the examples shows in the code: the other paths were chosen with the backend stand-in.
 */
interface ConversationTagsApi {
    @POST("/conversations/prediction/categories")
    suspend fun postConversationTagCategoriesPrediction(@Body payload: TagCategoriesPredictionPayload): Response<JsonElement>

    @POST
    suspend fun postTagCategoryExample(@Url url: String): Response<ResponseBody>

    @POST("/conversations/tags")
    suspend fun sendConversationTags(@Body payload: ConversationTagsPayload): Response<JsonElement>
}

class ConversationTagsPayload(val conversationId: String?, val tagIds: List<Int>?)
