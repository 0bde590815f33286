/*
 * Declares the Retrofit endpoints for the livefeed: listing, fetching and creating publications,
 * adding and removing likes, and posting and listing comments. Every call returns an RxJava
 * Observable, mostly of a JSON:API document, while like removal yields the raw HTTP response. Each
 * call that sends a body sets the vnd.api+json content type.
 */
package com.quavitro.messenger.livefeed.services

import com.lantaren.jsonapi.Models.JSONApiObject
import com.quavitro.messenger.livefeed.services.models.Comment
import com.quavitro.messenger.livefeed.services.models.Publication
import com.quavitro.messenger.livefeed.services.models.VCard

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LivefeedApi {
    /**
     * Retrofit omits a null startFromId or endFromId, and a feedIds array becomes one
     * filter[idFeeds] parameter per element.
     */
    @GET("/conversations/livefeed/publications")
    fun getPublications(@Query("include") included: String, @Query("filter[idFeeds]") feedIds: Array<String>?, @Query("startFromId") startFromId: String?, @Query("endFromId") endFromId: String?, @Query("pageSize") limit: Int, @Query("includePinned") includePinned: Boolean): Observable<JSONApiObject>

    @GET("/conversations/livefeed/publications/{id}")
    fun getPublication(@Path("id") publicationId: String, @Query("include") include: String): Observable<JSONApiObject>

    @Headers("Content-type:application/vnd.api+json")
    @POST("/conversations/livefeed/publications")
    fun addPublication(@Query("include") included: String, @Body publication: Publication): Observable<JSONApiObject>

    @Headers("Content-type:application/vnd.api+json")
    @POST("/conversations/livefeed/publications/{id}/relationships/likes")
    fun addPublicationLike(@Path("id") publicationId: String, @Body vCard: VCard): Observable<JSONApiObject>

    /**
     * Retrofit's plain DELETE annotation rejects a body, so the generic HTTP annotation with
     * hasBody is used to send the VCard.
     */
    @HTTP(method = "DELETE", path = "/conversations/livefeed/publications/{id}/relationships/likes", hasBody = true)
    @Headers("Content-type:application/vnd.api+json")
    fun removePublicationLike(@Path("id") publicationId: String, @Body vCard: VCard): Observable<Response<ResponseBody>>

    @POST("/conversations/livefeed/comments")
    @Headers("Content-type:application/vnd.api+json")
    fun addComment(@Body comment: Comment): Observable<JSONApiObject>

    @GET("/conversations/livefeed/publications/{publicationId}/comments")
    fun getComments(@Path("publicationId") publicationId: String, @Query("startFromId") startFromId: String?, @Query("endFromId") endFromId: String?, @Query("pageSize") limit: Int?): Observable<JSONApiObject>
}
