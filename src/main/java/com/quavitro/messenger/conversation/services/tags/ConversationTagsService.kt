/*
 * Wraps the conversation-tag backend calls: GraphQL queries and a mutation for tag settings, tag
 * lists and adding a tag, plus REST calls that predict tag categories from messages, acknowledge a
 * chosen category and send a conversation's tags. The companion's init must run before any
 * instance is built, because construction reads the stored endpoints for the default GraphQL
 * client and the REST adapter. GraphQL outcomes are turned into ServiceResult, while REST outcomes
 * stay ApiCoroutinesClient.Result. Apart from those endpoints, each instance keeps only its own
 * clients.
 */
package com.quavitro.messenger.conversation.services.tags

import com.google.gson.JsonElement
import com.quavitro.messenger.core.AddTagMutation
import com.quavitro.messenger.core.ConversationTagsQuery
import com.quavitro.messenger.core.ConversationTagsSettingsQuery
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import com.quavitro.messenger.core.utils.service.BaseService
import com.quavitro.messenger.core.utils.service.ServiceResult

internal class ConversationTagsService(graphQLClient: GraphQLClient? = null) : BaseService() {

    companion object {

        /**
         * Both endpoints are lateinit, so constructing the service before init throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var GRAPH_QL_SERVICE_ENDPOINT: String
        private lateinit var SERVICE_ENDPOINT: String

        @JvmStatic
        fun init(serviceEndPoint: String, graphQLEndpoint: String) {
            GRAPH_QL_SERVICE_ENDPOINT = graphQLEndpoint
            SERVICE_ENDPOINT = serviceEndPoint
        }
    }

    /**
     * An injected client wins, and then the GraphQL endpoint is never read. SERVICE_ENDPOINT is
     * still read below, so init is needed either way.
     */
    private val graphQLClient = graphQLClient
        ?: GraphQLClient(GRAPH_QL_SERVICE_ENDPOINT)
    private val apiCoroutinesClient: ApiCoroutinesClient = ApiCoroutinesClient()
    private val conversationTagsApi: ConversationTagsApi =
        RestUtils.makeAuthenticateAdapter(SERVICE_ENDPOINT)
            .create(ConversationTagsApi::class.java)

    /**
     * The website id is passed as the query's projectId.
     */
    suspend fun getConversationTagSettings(websiteId: Int): ServiceResult<ConversationTagsSettingsQuery.Data> {
        val query = ConversationTagsSettingsQuery.builder()
            .projectId(websiteId)
            .build()

        return when (val result = graphQLClient.query(
            query,
            moduleName = "Conversation",
            errorMessage = "Error getting conversation tags settings"
        )) {
            is GraphQLClient.Result.Success -> {
                // A Success with null data is still reported as an Error holding one
                // NullPointerException, so callers only ever get non-null data on success.
                result.data?.let {
                    ServiceResult.Success(it)
                } ?: ServiceResult.Error(listOf(NullPointerException("ConversationTagsSettingsQuery.Data must not be null")))
            }
            is GraphQLClient.Result.Failure -> ServiceResult.Error(result.errors)
        }
    }

    suspend fun getConversationTags(websiteId: Int): ServiceResult<ConversationTagsQuery.Data> {
        val query = ConversationTagsQuery.builder()
            .projectId(websiteId)
            .first(1000)
            .build()

        return when (val result = graphQLClient.query(
            query,
            moduleName = "Conversation",
            errorMessage = "Error getting conversation tags"
        )) {
            is GraphQLClient.Result.Success -> {
                result.data?.let {
                    ServiceResult.Success(it)
                } ?: ServiceResult.Error(listOf(NullPointerException("ConversationTagsQuery.Data must not be null")))
            }
            is GraphQLClient.Result.Failure -> ServiceResult.Error(result.errors)
        }
    }

    suspend fun getConversationTagCategories(
        operatorId: String?,
        language: String?,
        messages: List<String>
    ): ApiCoroutinesClient.Result<List<ConversationTagCategory>> {
        // Builds one Message per string, keeping the input order. An empty list sends an empty
        // messages array.
        val messagePayload = messages.map {
            TagCategoriesPredictionPayload.Message(content = it)
        }

        val featuresPayload = TagCategoriesPredictionPayload.Features(
            operatorId = operatorId,
            language = language,
            messages = messagePayload
        )

        val payload = TagCategoriesPredictionPayload(features = featuresPayload)

        // Only the HTTP call runs inside apiCoroutinesClient.call. The JSON parsing in the Success
        // branch runs after it, so any parse exception reaches the caller rather than becoming a
        // Failure.
        return when (val result = apiCoroutinesClient.call(
            apiCall = { conversationTagsApi.postConversationTagCategoriesPrediction(payload) },
            moduleName = "Conversation",
            errorMessage = "Error getting conversation tag categories"
        )) {
            is ApiCoroutinesClient.Result.Success -> ApiCoroutinesClient.Result.Success(
                result.data.asJsonObject["data"].asJsonObject["labels"].asJsonArray.map {
                    // Expects a body like
                    // {"data":{"labels":[{"href":"/x","content":{"categoryId":3,"name":"Billing"}}]}},
                    // which yields ConversationTagCategory(3, "Billing", "/x"). A missing key
                    // returns null from the Gson lookup, and the following as-call then throws.
                    val href = it.asJsonObject["href"].asString
                    val content = it.asJsonObject["content"].asJsonObject
                    ConversationTagCategory(
                        id = content["categoryId"].asInt,
                        name = content["name"].asString,
                        href = href
                    )
                }
            )
            is ApiCoroutinesClient.Result.Failure -> ApiCoroutinesClient.Result.Failure(result.error)
        }
    }

    suspend fun addConversationTag(websiteId: Int, conversationTagName: String?): ServiceResult<AddTagMutation.Data> {
        val mutation = AddTagMutation.builder()
            .projectId(websiteId)
            .name(conversationTagName)
            .build()

        // Uses mutate rather than query, but it unwraps the result the same way the read methods
        // do.
        return when (val result = graphQLClient.mutate(
            mutation,
            moduleName = "Conversation",
            errorMessage = "Error adding conversation tag"
        )) {
            is GraphQLClient.Result.Success -> {
                result.data?.let {
                    ServiceResult.Success(it)
                } ?: ServiceResult.Error(listOf(NullPointerException("AddTagMutation.Data must not be null")))
            }
            is GraphQLClient.Result.Failure -> ServiceResult.Error(result.errors)
        }
    }

    /**
     * The call's result is discarded, so callers cannot tell whether the acknowledgement
     * succeeded.
     */
    suspend fun ackSelectedTagCategory(href: String?) {
        // The href is appended to a fixed prefix, so "/abc" is posted as
        // "/conversations/prediction/abc".
        apiCoroutinesClient.call(
            apiCall = { conversationTagsApi.postTagCategoryExample("/conversations/prediction$href") },
            moduleName = "Conversation",
            errorMessage = "Error ack selected tag category"
        )
    }

    suspend fun sendConversationTags(
        conversationId: String?,
        tagIds: List<Int>?
    ): ApiCoroutinesClient.Result<JsonElement> {
        // The payload is built inside the lambda, so its construction happens only when the client
        // invokes the call. The client's Result is returned unchanged.
        return apiCoroutinesClient.call(
            apiCall = {
                val payload = ConversationTagsPayload(conversationId, tagIds)
                conversationTagsApi.sendConversationTags(payload)
            },
            moduleName = "Conversation",
            errorMessage = "Error sending conversation tags"
        )
    }
}
