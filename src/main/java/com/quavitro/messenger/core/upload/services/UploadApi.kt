/*
 * Describes one HTTP upload: a PUT to /system/upload/files with the target path and content type
 * as query parameters and the file as the body.
 */
package com.quavitro.messenger.core.upload.services

import com.google.gson.JsonElement
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Query

internal interface UploadApi {

    @PUT("/system/upload/files")
    fun uploadFile(
        @Query("path") path: String,
        @Query("contentType") mimeType: String,
        @Body body: RequestBody
    ): Observable<JsonElement>

    /**
     * Same request for coroutines; returning Response lets the caller read the HTTP status instead
     * of getting an error stream.
     */
    @PUT("/system/upload/files")
    suspend fun uploadFileCoroutines(
        @Query("path") path: String,
        @Query("contentType") mimeType: String,
        @Body body: RequestBody
    ): Response<JsonElement>
}
