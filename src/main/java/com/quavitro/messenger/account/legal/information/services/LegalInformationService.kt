/*
 * Handles an expert's legal data with the backend. GraphQL queries and mutations load mission
 * countries and create or update legal and payment details, and a REST adapter uploads documents.
 * Every call returns a ServiceResult, and both a client Failure and a Success with null data
 * become Error. Country codes become ISO3Country entries through a lazily built map from
 * three-letter codes to display names. The companion's init must run before any instance is
 * constructed, because both endpoints are lateinit.
 */
package com.quavitro.messenger.account.legal.information.services

import android.os.Parcelable
import com.google.gson.JsonElement
import com.quavitro.messenger.core.CreateExpertLegalInformationMutation
import com.quavitro.messenger.core.MissionCountriesQuery
import com.quavitro.messenger.core.UpdateExpertLegalInformationMutation
import com.quavitro.messenger.core.UpdateExpertPaymentInformationMutation
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import com.quavitro.messenger.core.common.ui.activities.UploadFile
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.type.Country
import com.quavitro.messenger.core.type.ExpertLegalInformationCreateInput
import com.quavitro.messenger.core.type.ExpertLegalInformationUpdateInput
import com.quavitro.messenger.core.type.ExpertPaymentInformationInput
import com.quavitro.messenger.core.utils.service.BaseService
import com.quavitro.messenger.core.utils.service.ServiceResult
import com.quavitro.messenger.core.utils.service.ServiceResult.Error
import com.quavitro.messenger.core.utils.service.ServiceResult.Success
import com.quavitro.messenger.core.utils.test.isTest
import com.quavitro.messenger.core.utils.text.removeAccents
import com.quavitro.messenger.profile.ui.models.LegalInformation
import java.io.File
import java.util.Locale
import java.util.MissingResourceException
import kotlinx.android.parcel.Parcelize
import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Copies the created record's fields by position into LegalInformation, so this argument order
 * must match that constructor's parameter order.
 */
fun CreateExpertLegalInformationMutation.ExpertLegalInformationCreate.toLegalInformation(): LegalInformation {
    return LegalInformation(
        name(),
        address(),
        city(),
        zip(),
        country(),
        legalType(),
        registrationNumber(),
        birthDate(),
        nationality(),
        vatNumber(),
        vatRate()
    )
}

/**
 * Same positional mapping as for the create result, applied to the update result; keep both in
 * step if LegalInformation changes.
 */
fun UpdateExpertLegalInformationMutation.ExpertLegalInformationUpdate.toLegalInformation(): LegalInformation {
    return LegalInformation(
        name(),
        address(),
        city(),
        zip(),
        country(),
        legalType(),
        registrationNumber(),
        birthDate(),
        nationality(),
        vatNumber(),
        vatRate()
    )
}

/**
 * A caller may pass its own GraphQLClient; when null, one is built on the GraphQL endpoint given
 * to init.
 */
class LegalInformationService(graphQLClient: GraphQLClient? = null) : BaseService() {

    /**
     * Pairs a GraphQL Country with its display name and a search form of that name, upper-cased
     * and passed through removeAccents; toString returns the display name, so views that render
     * toString show it.
     */
    @Parcelize
    data class ISO3Country(
        val country: Country,
        val displayCountry: String,
        val contentWithoutDiacritics: String
    ) : Parcelable {

        override fun toString(): String {
            return displayCountry
        }

        /**
         * Counts as equal to a bare Country with the same value, or to another ISO3Country
         * wrapping the same country, so the two text fields never affect comparison.
         */
        override fun equals(other: Any?): Boolean {
            return when (other) {
                is Country -> country == other
                is ISO3Country -> country == other.country
                else -> super.equals(other)
            }
        }

        /**
         * Hashes only the country's raw value, in line with equals, which also looks only at the
         * country.
         */
        override fun hashCode(): Int {
            return country.rawValue().hashCode() * 31
        }
    }

    private val graphQLClient: GraphQLClient
    private val apiCoroutinesClient = ApiCoroutinesClient()
    private val legalDocumentUploadApi: LegalDocumentUploadApi

    /**
     * Reads the lateinit endpoints, so the companion's init must have been called first or
     * construction throws.
     */
    init {
        this.graphQLClient = graphQLClient ?: GraphQLClient(GRAPH_QL_SERVICE_ENDPOINT)
        this.legalDocumentUploadApi =
            RestUtils.makeAuthenticateAdapter(SERVICE_ENDPOINT).create(LegalDocumentUploadApi::class.java)
    }

    /**
     * Fetches the configured mission countries and maps them to ISO3Country; countries whose raw
     * value has no entry in the ISO3 map are dropped, and an empty list from the server gives
     * Success with an empty list.
     */
    suspend fun getMissionCountries(): ServiceResult<List<ISO3Country>> {
        val query = MissionCountriesQuery.builder().build()
        return when (val result = graphQLClient.query(query, LOGGER_IDENTIFIER, "Error getting mission countries")) {
            is GraphQLClient.Result.Success -> {
                val listISO3Country = result.data?.missionCountryConfigurations()?.map {
                    it.country()
                }?.let {
                    graphqlCountriesToISO3Countries(it)
                } ?: run {
                    return Error(
                        listOf(NullPointerException("MissionCountriesQuery.Data must not be null nor empty"))
                    )
                }
                Success(listISO3Country)
            }
            is GraphQLClient.Result.Failure -> Error(result.errors)
        }
    }

    /**
     * Sends the full create input, country and legal type included, and maps the returned record
     * back through the create extension above.
     */
    suspend fun createLegalInformation(
        expertId: Int,
        legalInformation: LegalInformation
    ): ServiceResult<LegalInformation> {
        val mutation = CreateExpertLegalInformationMutation
            .builder()
            .expertId(expertId)
            .legalInformation(legalInformation.toExpertLegalInformationCreateInput())
            .build()

        return when (val result = graphQLClient.mutate(mutation, LOGGER_IDENTIFIER, "Error creating legal information")) {
            is GraphQLClient.Result.Success -> {
                // A Success whose data or created record is null is reported as Error carrying a
                // NullPointerException, never as Success.
                result.data?.expertLegalInformationCreate()?.let {
                    Success(it.toLegalInformation())
                } ?: return Error(
                    listOf(NullPointerException("UpdateExpertLegalInformationMutation.Data must not be null nor empty"))
                )
            }
            is GraphQLClient.Result.Failure -> Error(result.errors)
        }
    }

    /**
     * Same flow as createLegalInformation, but with the update mutation and its input.
     */
    suspend fun updateLegalInformation(
        expertId: Int,
        legalInformation: LegalInformation
    ): ServiceResult<LegalInformation> {
        val mutation = UpdateExpertLegalInformationMutation
            .builder()
            .expertId(expertId)
            .legalInformation(legalInformation.toExpertLegalInformationInput())
            .build()

        return when (val result = graphQLClient.mutate(mutation, LOGGER_IDENTIFIER, "Error updating legal information")) {
            is GraphQLClient.Result.Success -> {
                result.data?.expertLegalInformationUpdate()?.let {
                    Success(it.toLegalInformation())
                } ?: return Error(
                    listOf(NullPointerException("UpdateExpertLegalInformationMutation.Data must not be null nor empty"))
                )
            }
            is GraphQLClient.Result.Failure -> Error(result.errors)
        }
    }

    /**
     * Wraps the IBAN in a payment input and returns the server's payment record as it is, with no
     * mapping.
     */
    suspend fun updateLegalPaymentInformation(expertId: Int, iban: String): ServiceResult<UpdateExpertPaymentInformationMutation.ExpertPaymentInformationUpdate> {
        val mutation = UpdateExpertPaymentInformationMutation
            .builder()
            .expertId(expertId)
            .paymentInformation(ExpertPaymentInformationInput.builder().iban(iban).build())
            .build()

        return when (val result = graphQLClient.mutate(mutation, LOGGER_IDENTIFIER, "Error updating legal payment information")) {
            is GraphQLClient.Result.Success -> {
                result.data?.expertPaymentInformationUpdate()?.let {
                    Success(it)
                } ?: return Error(
                    listOf(NullPointerException("UpdateExpertPaymentInformationMutation.Data must not be null nor empty"))
                )
            }
            is GraphQLClient.Result.Failure -> Error(result.errors)
        }
    }

    /**
     * Builds the request body from the file, then runs the suspend upload call through
     * ApiCoroutinesClient with the expert ID and document type; on Failure an Error is returned
     * without the failure's details.
     */
    suspend fun uploadDocument(expertId: Int, documentType: String, uploadFile: UploadFile): ServiceResult<JsonElement> {
        val body = getRequestBody(uploadFile)

        return when (val result = apiCoroutinesClient.call({legalDocumentUploadApi.uploadFileSuspend(expertId, documentType, body)}, LOGGER_IDENTIFIER, "Error uploading document")) {
            is ApiCoroutinesClient.Result.Success -> {
                Success(result.data)
            }
            is ApiCoroutinesClient.Result.Failure -> Error()
        }
    }

    private fun getRequestBody(uploadFile: UploadFile): RequestBody {
        // Under tests the body keeps the file's MIME type but has empty content, so nothing is
        // read from disk; otherwise the file at uploadFile.path becomes the body.
        return if (isTest()) {
            RequestBody.create(MediaType.parse(uploadFile.mimeType), "")
        } else {
            RequestBody.create(MediaType.parse(uploadFile.mimeType), File(uploadFile.path))
        }
    }

    /**
     * Unlike the create input below, country and legalType are not set here, so they are not sent
     * on update.
     */
    private fun LegalInformation.toExpertLegalInformationInput(): ExpertLegalInformationUpdateInput {
        return ExpertLegalInformationUpdateInput.builder()
            .name(name)
            .address(address)
            .city(city)
            .zip(zip)
            .registrationNumber(registrationNumber)
            .vatRate(vatRate)
            .vatNumber(vatNumber)
            .nationality(nationality)
            .birthDate(birthDate)
            .build()
    }

    /**
     * Copies every LegalInformation field the create mutation accepts.
     */
    private fun LegalInformation.toExpertLegalInformationCreateInput(): ExpertLegalInformationCreateInput {
        return ExpertLegalInformationCreateInput.builder()
            .name(name)
            .address(address)
            .city(city)
            .zip(zip)
            .country(country)
            .legalType(legalType)
            .registrationNumber(registrationNumber)
            .vatRate(vatRate)
            .vatNumber(vatNumber)
            .nationality(nationality)
            .birthDate(birthDate)
            .build()
    }

    /**
     * Offers every Country enum value that has an entry in the ISO3 map, in enum order.
     */
    fun getCountries(): List<ISO3Country> = graphqlCountriesToISO3Countries(Country.values().toList())

    /**
     * Looks up each Country's raw value as an ISO3 key. If a raw value is DEU and the default
     * locale is English, it maps to Germany. Values with no entry are skipped.
     */
    fun graphqlCountriesToISO3Countries(countries: List<Country>): List<ISO3Country> =
        countries.mapNotNull {
            staticIso3Countries[it.rawValue()]?.let { displayCountry ->
                ISO3Country(it, displayCountry, displayCountry.toUpperCase(Locale.getDefault()).removeAccents())
            }
        }

    companion object {
        private const val TAG = "LegalInformationService"
        private const val LOGGER_IDENTIFIER = "Account"

        /**
         * Set only through init; reading either one before init throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var SERVICE_ENDPOINT: String
        private lateinit var GRAPH_QL_SERVICE_ENDPOINT: String

        @JvmStatic
        fun init(
            serviceEndpoint: String,
            graphQLEndpoint: String
        ) {
            SERVICE_ENDPOINT = serviceEndpoint
            GRAPH_QL_SERVICE_ENDPOINT = graphQLEndpoint
        }

        /**
         * Built once on first use, with the default locale of that moment, so a later locale
         * change does not update the display names.
         */
        private val staticIso3Countries by lazy {
            // Each two-letter code, such as DE, becomes a country-only Locale whose isO3Country
            // gives DEU and whose displayCountry gives the name in the default locale.
            Locale.getISOCountries().mapNotNull { old ->
                val new = Locale("", old)
                try {
                    // isO3Country throws MissingResourceException when a code has no three-letter
                    // form, and the catch drops that code; if two codes share an ISO3 key, toMap
                    // keeps the last pair.
                    new.isO3Country to new.displayCountry
                } catch (e: MissingResourceException) {
                    Logger.log(Logger.Level.DEBUG, TAG, "MissingResourceException -> ${new.displayCountry}")
                    null // skip countries without an ISO3 code
                }
            }.toMap()
        }
    }
}
