package com.quavitro.messenger.onboarding.services

import com.quavitro.messenger.onboarding.services.models.SendExpertisePayload
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The expertise form, sent to HubSpot's form submission on OnBoardingModule.HUBSPOT_ENDPOINT. The
 * code does not show the path: it is HubSpot's forms submit call, chosen with the backend stand-in.
 */
interface ExpertiseApi {

    @POST("submissions/v3/integration/submit/{portalId}/{formId}")
    suspend fun sendExpertise(
        @Path("portalId") portalId: String,
        @Path("formId") formId: String,
        @Body payload: SendExpertisePayload
    ): Response<Unit>
}
