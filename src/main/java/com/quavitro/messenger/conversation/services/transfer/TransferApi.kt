/*
 * Retrofit declarations for moving a conversation either to a user or to a routing rule. Each call
 * posts its payload as the body, to a path that carries the conversation id. Each returns an
 * RxJava Completable, which reports only completion or an error, and nothing is sent until that
 * Completable is subscribed.
 */
package com.quavitro.messenger.conversation.services.transfer

import com.quavitro.messenger.conversation.services.transfer.models.TransferRoutingRuleAsyncPayload
import com.quavitro.messenger.conversation.services.transfer.models.TransferUserAsyncPayload
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/** Conversation transfer. The code does not show these paths: they were chosen with the backend stand-in. */
interface TransferApi {
    @POST("/conversations/conversations/{conversationId}/transfer/user")
    fun transferToUser(@Path("conversationId") conversationId: String, @Body payload: TransferUserAsyncPayload): Completable

    @POST("/conversations/conversations/{conversationId}/transfer/routing-rule")
    fun transferToRoutingRule(@Path("conversationId") conversationId: String, @Body payload: TransferRoutingRuleAsyncPayload): Completable
}
