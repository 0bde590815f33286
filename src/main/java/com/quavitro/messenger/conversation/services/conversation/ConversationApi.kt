/*
 * Declares the Retrofit HTTP endpoints for conversation actions and lookups. Some methods return
 * RxJava Completable or Observable types, which send the request when subscribed. The rest are
 * suspend functions returning a raw Response, so callers check the status and the nullable body
 * themselves. The methods share no state, and each call maps to one request.
 */
package com.quavitro.messenger.conversation.services.conversation

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.quavitro.messenger.conversation.services.conversation.models.BlockVisitorPayload
import com.quavitro.messenger.conversation.services.conversation.models.LeaveRoomPayload
import com.quavitro.messenger.conversation.services.conversation.models.SnoozeConversationPayload
import com.quavitro.messenger.core.conversation.services.models.offsite.OffSiteAvailableProfiles
import com.quavitro.messenger.core.conversation.services.models.payloads.ConversationHistoryPayload
import com.quavitro.messenger.core.conversation.services.models.payloads.ConversationPayload
import com.quavitro.messenger.core.conversation.services.models.payloads.LegacyMessagePayload
import com.quavitro.messenger.core.conversation.services.models.payloads.NewOnGoingConversationsPayload
import io.reactivex.Completable
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ConversationApi {

    @POST("/engagement/visitors")
    fun blockVisitor(@Body blockVisitorPayload: BlockVisitorPayload): Completable

    /**
     * Same path as sendMessage plus /close. The id is an Int here, while the conversations/
     * endpoints take String ids.
     */
    @PUT("/core/api/2/onGoingConversation/{conversation_id}/close")
    fun leaveRoom(@Path("conversation_id") conversationId: Int, @Body payload: LeaveRoomPayload): Observable<JsonObject>

    /**
     * Unlike the other paths, this one has no leading slash, so Retrofit resolves it against the
     * base URL's path rather than the host root.
     */
    @PUT("conversations/waiting-list/{conversationId}/snooze")
    fun snoozeConversation(@Path("conversationId") conversationId: String, @Body snoozeConversationPayload: SnoozeConversationPayload): Completable

    @GET("/employment/conversations/{conversationId}/campaign")
    fun getCampaign(@Path("conversationId") conversationId: String): Observable<JsonElement>

    @GET("/social/routing/commands/reopen-active-conversations")
    fun requestOffSiteConversationHistory(): Completable

    @PUT("/conversations/conversations/{conversationId}/close")
    fun closeOffSiteConversation(@Path("conversationId") conversationId: String): Completable

    @PUT("/core/api/2/onGoingConversation/{conversation_id}")
    fun sendMessage(@Path("conversation_id") conversationId: Int, @Body payload: LegacyMessagePayload): Observable<JsonObject>

    /**
     * The requested field list is fixed in the URL, asking for exactly seven fields. Adding a
     * field means editing this string as well as the payload model.
     */
    @GET("/core/api/2/onGoingConversation?fields[]=messages&fields[]=website_id&fields[]=conversation_id&fields[]=room_jid&fields[]=visitor_uid&fields[]=chat_jid&fields[]=id")
    suspend fun getOnGoingConversations(): Response<NewOnGoingConversationsPayload>

    @GET("/conversations/conversations/{conversationId}")
    suspend fun getConversation(
        @Path("conversationId") conversationId: String,
        @Query("include") include: String? = null
    ): Response<ConversationPayload>

    @GET("/social/conversations/{conversationId}/availableProfiles")
    suspend fun getAvailableProfiles(@Path("conversationId") conversationId: String) : Response<OffSiteAvailableProfiles>

    /**
     * Null visitorId, websiteId or after are left out of the query. state defaults to the filter
     * in.(OPEN,CLOSED), and passing null explicitly drops that filter.
     */
    @GET("/conversations/conversations")
    suspend fun getPastConversations(
        @Query("visitorId") visitorId: String?,
        @Query("websiteId") websiteId: String?,
        @Query("after") after: String?,
        @Query("state") state: String? = "in.(OPEN,CLOSED)"
    ): Response<ConversationHistoryPayload>

}
