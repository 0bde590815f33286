package com.quavitro.messenger.account.payments.services

import com.lantaren.jsonapi.Models.JSONApiObject
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The payment history of an operator, in JSON:API. The first commit does not show the paths: these
 * were picked, and the backend stand-in serves them.
 */
interface PaymentHistoryApi {

    @GET("/employment/operators/{operatorId}/payments-sets")
    suspend fun getPaymentsSets(
        @Path("operatorId") operatorId: Int,
        @Query("include") include: String,
        @Query("sort") sort: String
    ): Response<JSONApiObject>

    @GET("/employment/operators/{operatorId}/payments/{paymentId}/details")
    suspend fun getPaymentDetails(@Path("operatorId") operatorId: Int, @Path("paymentId") paymentId: String): Response<JSONApiObject>

    @GET("/employment/operators/{operatorId}/invoices-sets/{invoicesSetId}")
    suspend fun getInvoicesSet(@Path("operatorId") operatorId: Int, @Path("invoicesSetId") invoicesSetId: String): Response<JSONApiObject>
}
