/*
 * Loads the expertise catalogue for onboarding and sends the user's chosen expertise to a HubSpot
 * form. getExpertiseCategories reads a bundled JSON resource and parses it with Gson. The two
 * private mappers turn each entry into a display model with a translated name, and both levels are
 * sorted. sendExpertise posts a payload through ApiCoroutinesClient.
 */
package com.quavitro.messenger.onboarding.services

import android.content.Context
import com.google.gson.Gson
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.utils.resource.getStringResourceByName
import com.quavitro.messenger.core.utils.service.BaseService
import com.quavitro.messenger.core.utils.service.State
import com.quavitro.messenger.onboarding.OnBoardingModule
import com.quavitro.messenger.onboarding.R
import com.quavitro.messenger.onboarding.services.models.Expertise
import com.quavitro.messenger.onboarding.services.models.ExpertiseCategory
import com.quavitro.messenger.onboarding.services.models.HubSpotExpertise
import com.quavitro.messenger.onboarding.services.models.HubSpotExpertiseCategory
import com.quavitro.messenger.onboarding.services.models.SendExpertisePayload
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@Singleton
internal class ExpertiseRepository @Inject constructor(
    val apiCoroutinesClient: ApiCoroutinesClient,
    val expertiseApi: ExpertiseApi
) : BaseService() {

    suspend fun getExpertiseCategories(
        context: Context
    ): Flow<State<List<ExpertiseCategory>>> {
        // The flow is cold, so nothing is read until it is collected, and each new collection
        // reads and parses the resource again.
        return flow {
            emit(State.loading())

            val inputStream = context.resources.openRawResource(R.raw.expertises)
            // use closes the reader, and with it the resource stream, even if reading fails.
            val expertiseJson = inputStream.bufferedReader().use { it.readText() }
            // A malformed file throws out of the flow rather than emitting a failure State, so
            // collectors see loading and then an exception.
            val expertiseCategories = Gson().fromJson(
                expertiseJson,
                Array<HubSpotExpertiseCategory>::class.java
            ).toList().map {
                it.toExpertiseCategory(context)
            }.sorted()

            emit(State.success(expertiseCategories))
        }
    }

    private fun HubSpotExpertiseCategory.toExpertiseCategory(
        context: Context
    ): ExpertiseCategory {
        // hubSpotName keeps the name from the JSON, while name holds the text looked up by the
        // entry's translation key.
        return ExpertiseCategory(
            hubSpotName = name,
            name = getStringResourceByName(context, this.translationKey),
            expertise = expertises.map {
                it.toExpertise(context)
            }.sorted()
        )
    }

    private fun HubSpotExpertise.toExpertise(
        context: Context
    ): Expertise {
        return Expertise(
            hubSpotName = name,
            name = getStringResourceByName(context, this.translationKey),
            isSelected = isSelected,
        )
    }

    /**
     * A failed call throws its error, so the caller does not mark the step completed.
     */
    suspend fun sendExpertise(payload: SendExpertisePayload) {
        val result = apiCoroutinesClient.call(
            apiCall = {
                expertiseApi.sendExpertise(
                    portalId = OnBoardingModule.HUBSPOT_PORTAL_ID,
                    formId = OnBoardingModule.HUBSPOT_EXPERTISE_FORM_ID,
                    payload = payload
                )
            },
            moduleName = "OnBoarding",
            errorMessage = "Error sending expertise"
        )
        // A failed call is already reported by the client; it is thrown on to the caller
        return when (result) {
            is ApiCoroutinesClient.Result.Success -> result.data
            is ApiCoroutinesClient.Result.Failure -> throw result.error
        }
    }
}
