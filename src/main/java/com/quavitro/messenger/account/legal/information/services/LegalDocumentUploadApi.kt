package com.quavitro.messenger.account.legal.information.services

import com.google.gson.JsonElement
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * Uploads one legal document of an expert (the file is the request body). The first commit does
 * not show the path: this one was picked, and the backend stand-in is to serve it.
 */
interface LegalDocumentUploadApi {

    @PUT("/employment/experts/{expertId}/legal-documents/{documentType}")
    suspend fun uploadFileSuspend(
        @Path("expertId") expertId: Int,
        @Path("documentType") documentType: String,
        @Body body: RequestBody
    ): Response<JsonElement>
}
