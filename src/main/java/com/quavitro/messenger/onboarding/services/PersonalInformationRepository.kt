/*
 * Loads and updates an expert's onboarding personal information over GraphQL.
 * getPersonalInformation wraps a query in a GraphQLRepository flow and maps each State into a
 * PersonalInformation model on the IO dispatcher. It converts server Country values into
 * ISO3Country through a table of ISO3 codes built lazily and shared in the companion object. The
 * two mutation methods build their input objects, send them, and turn transport failures, server
 * user errors or missing payloads into thrown exceptions rather than returned states.
 */
package com.quavitro.messenger.onboarding.services

import com.quavitro.messenger.account.legal.information.services.LegalInformationService.ISO3Country
import com.quavitro.messenger.core.CreateExpertLegalInformationMutation
import com.quavitro.messenger.core.PersonalInformationQuery
import com.quavitro.messenger.core.PersonalInformationQuery.AsExpert
import com.quavitro.messenger.core.PersonalInformationQuery.MissionCountryConfiguration
import com.quavitro.messenger.core.PersonalInformationQuery.PhoneNumberCountryCodeConfiguration
import com.quavitro.messenger.core.UpdatePersonalInformationMutation
import com.quavitro.messenger.core.UpdatePersonalInformationMutation.AsInvalidPhoneNumberExpertUpdateUserError
import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.logging.Logger.Level.DEBUG
import com.quavitro.messenger.core.type.Country
import com.quavitro.messenger.core.type.ExpertLegalInformationLegalType
import com.quavitro.messenger.core.type.ExpertLegalInformationCreateInput
import com.quavitro.messenger.core.type.ExpertUpdateInput
import com.quavitro.messenger.core.type.PhoneNumberInput
import com.quavitro.messenger.core.utils.service.BaseService
import com.quavitro.messenger.core.utils.service.GraphQLRepository
import com.quavitro.messenger.core.utils.service.State
import com.quavitro.messenger.core.utils.text.removeAccents
import com.quavitro.messenger.onboarding.services.exceptions.PersonalInformationException
import com.quavitro.messenger.onboarding.services.exceptions.PersonalInformationException.InvalidPhoneNumberException
import com.quavitro.messenger.onboarding.services.exceptions.PersonalInformationException.NullExpertResponseException
import com.quavitro.messenger.onboarding.services.exceptions.PersonalInformationException.UserException
import com.quavitro.messenger.onboarding.services.models.LegalInformation
import com.quavitro.messenger.onboarding.services.models.MissionCountry
import com.quavitro.messenger.onboarding.services.models.PersonalInformation
import com.quavitro.messenger.onboarding.services.models.PhoneNumber
import com.quavitro.messenger.onboarding.services.models.PhoneNumberCountry

import java.util.Locale
import java.util.MissingResourceException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Being a singleton, one instance holds the injected client, and the companion's country table is
 * built once per process.
 */
@Singleton
class PersonalInformationRepository @Inject constructor(
    val graphQLClient: GraphQLClient
) : BaseService() {

    companion object {

        // maps each ISO3 country code to its display name in the default locale
        private val staticIso3Countries: Map<String, String> by lazy {
            Locale
                .getISOCountries()
                .mapNotNull {
                    val locale = Locale("", it)
                    try {
                        // isO3Country throws MissingResourceException when no three-letter code
                        // exists; that country is logged and the null return makes mapNotNull drop
                        // it from the table.
                        locale.isO3Country to locale.displayCountry
                    } catch (e: MissingResourceException) {
                        Logger.log(
                            DEBUG,
                            TAG,
                            "MissingResourceException -> ${locale.displayCountry}"
                        )
                        null
                    }
                }.toMap()
        }

        private const val TAG = "PersonalInformationRepository"
    }

    /**
     * Each collection runs fetch through GraphQLRepository, and every emitted State, including
     * Loading and Error, is translated into a State of the domain model.
     */
    suspend fun getPersonalInformation(): Flow<State<PersonalInformation>> = object :
        GraphQLRepository<PersonalInformationQuery.Data>() {
        override suspend fun fetch(): GraphQLClient.Result<PersonalInformationQuery.Data> = graphQLClient.query(
            PersonalInformationQuery.builder().build(),
            "OnBoarding",
            "Error getting personal information"
        )
    }.asFlow().map {
        asStatePersonalInformation(it)
    }.flowOn(Dispatchers.IO)

    @Throws(PersonalInformationException::class)
    suspend fun updatePersonalInformation(
        firstName: String?,
        lastName: String?,
        pseudo: String?,
        phoneNumber: PhoneNumber
    ): UpdatePersonalInformationMutation.Expert {
        val response = graphQLClient.mutate(
            UpdatePersonalInformationMutation.builder()
                .expertUpdateInput(getExpertUpdateInput(firstName, lastName, pseudo, phoneNumber)).build(),
            "OnBoarding",
            "Error updating personal information"
        )

        // A transport failure surfaces as the first error in the failure's list, thrown to the
        // caller.
        return when (response) {
            is GraphQLClient.Result.Failure -> throw response.errors.first()
            is GraphQLClient.Result.Success -> {
                // User errors are checked before the payload is read, so the first user error in
                // server order is thrown even if an expert object also came back.
                response.data?.let { data ->
                    getUserExceptions(data)?.takeIf { it.isNotEmpty() }?.let { userExceptions ->
                        throw userExceptions.first()
                    }
                }

                // A missing data, expertUpdate or expert object at any level ends in
                // NullExpertResponseException.
                response.data?.expertUpdate()?.expert()
                    ?: throw NullExpertResponseException()
            }
        }
    }

    /**
     * The nullable name fields are passed to the builder as given, and a phone number input is
     * always attached.
     */
    private fun getExpertUpdateInput(
        firstName: String?,
        lastName: String?,
        pseudo: String?,
        phoneNumber: PhoneNumber
    ): ExpertUpdateInput = ExpertUpdateInput.builder()
        .firstName(firstName)
        .lastName(lastName)
        .pseudo(pseudo)
        .phoneNumber(getPhoneNumberInput(phoneNumber))
        .build()

    private fun getPhoneNumberInput(phoneNumber: PhoneNumber): PhoneNumberInput = PhoneNumberInput.builder()
        .countryCode(phoneNumber.countryCode)
        .nationalNumber(phoneNumber.nationalNumber)
        .build()

    /**
     * Returns null when expertUpdate or userErrors is absent and otherwise one exception per user
     * error in server order; the caller treats null and an empty list alike as no errors.
     */
    private fun getUserExceptions(data: UpdatePersonalInformationMutation.Data): List<Throwable>? =
        data.expertUpdate()?.userErrors()?.map {
            when (it) {
                is AsInvalidPhoneNumberExpertUpdateUserError -> {
                    Logger.log(
                        DEBUG,
                        TAG,
                        "InvalidPhoneNumberExpertUpdateUserError updating personal information: ${it.message()}"
                    )

                    // Only the invalid-phone case carries the server message into the exception;
                    // other kinds are reduced to a plain UserException and their message is only
                    // logged.
                    InvalidPhoneNumberException(it.message())
                }
                else -> {
                    Logger.log(
                        DEBUG,
                        TAG,
                        "UserError updating personal information: ${it.message()}"
                    )

                    UserException()
                }
            }
        }

    @Throws(PersonalInformationException::class)
    suspend fun createLegalInformation(
        expertId: Int,
        legalInformation: LegalInformation
    ): CreateExpertLegalInformationMutation.ExpertLegalInformationCreate {
        val response = graphQLClient.mutate(
            CreateExpertLegalInformationMutation.builder()
                .expertId(expertId)
                .legalInformation(getExpertLegalInformationCreateInput(legalInformation))
                .build(),
            "OnBoarding",
            "Error creating legal information"
        )

        // Handled like the update: the first transport error is thrown, and a success without an
        // expertLegalInformationCreate payload throws NullExpertResponseException.
        return when (response) {
            is GraphQLClient.Result.Failure -> throw response.errors.first()
            is GraphQLClient.Result.Success -> response.data?.expertLegalInformationCreate()
                ?: throw NullExpertResponseException()
        }
    }

    /**
     * Sends the legal type and the Country value carried inside the ISO3Country, not its display
     * strings.
     */
    private fun getExpertLegalInformationCreateInput(legalInformation: LegalInformation) =
        ExpertLegalInformationCreateInput.builder()
            .legalType(legalInformation.legalType)
            .country(legalInformation.country.country)
            .build()

    /**
     * Loading and Error pass through with their exceptions intact; only Success data is converted.
     */
    private fun asStatePersonalInformation(state: State<PersonalInformationQuery.Data>): State<PersonalInformation> =
        when (state) {
            is State.Loading -> State.loading()
            is State.Error -> State.error(state.exceptions)
            is State.Success -> state.data.let {
                State.success(asPersonalInformation(it))
            }
        }

    /**
     * Configuration lists default to empty when the server omits them, while name fields are read
     * from any user type and are null when there is no user.
     */
    private fun asPersonalInformation(data: PersonalInformationQuery.Data): PersonalInformation {
        val phoneNumberCountries = data.phoneNumberCountryCodeConfigurations()?.let {
            asCountryPhones(it)
        } ?: emptyList()

        val missionCountries = data.missionCountryConfigurations()?.let {
            asMissionsCountries(it)
        } ?: emptyList()

        val user = data.user()
        var phoneNumber: PhoneNumber? = null
        var legalInformation: LegalInformation? = null

        // Phone number and legal information are only read for an AsExpert user; for any other
        // user type both stay null.
        if (user is AsExpert) {
            user.phoneNumber()?.let {
                phoneNumber = PhoneNumber(
                    countryCode = it.countryCode(),
                    nationalNumber = it.nationalNumber()
                )
            }

            // If the legal information's country is not in the ISO3 table, the whole legal
            // information is dropped rather than kept with a missing country.
            user.legalInformation()?.let {
                val country = asISO3Country(it.country())
                if (country != null) {
                    legalInformation = LegalInformation(
                        country = country,
                        legalType = it.legalType()
                    )
                }
            }
        }

        return PersonalInformation(
            id = data.user()?.id(),
            firstName = data.user()?.firstName(),
            lastName = data.user()?.lastName(),
            pseudo = data.user()?.pseudo(),
            missionCountries = missionCountries,
            phoneNumberCountries = phoneNumberCountries,
            phoneNumber = phoneNumber,
            legalInformation = legalInformation
        )
    }

    /**
     * Configurations whose country cannot be resolved are skipped, so the result can be shorter
     * than the server list.
     */
    private fun asCountryPhones(configurations: List<PhoneNumberCountryCodeConfiguration>) =
        configurations.mapNotNull {
            asISO3Country(it.country())?.let { country ->
                PhoneNumberCountry(code = it.code(), country = country)
            }
        }

    /**
     * Mission countries follow the same rule as phone countries: an unresolved country removes
     * that configuration entirely.
     */
    private fun asMissionsCountries(configurations: List<MissionCountryConfiguration>): List<MissionCountry> {
        return configurations.mapNotNull { missionCountryConfiguration ->
            asISO3Country(missionCountryConfiguration.country())?.let { country ->
                MissionCountry(
                    legalTypes = missionCountryConfiguration.legalTypes(),
                    defaultLegalType = missionCountryConfiguration.defaultLegalType() ?: ExpertLegalInformationLegalType.SOLETRADER,
                    country = country
                )
            }
        }
    }

    /**
     * The Country's raw value is used directly as the lookup key, so it must match a three-letter
     * ISO code such as "FRA"; anything else yields null.
     */
    private fun asISO3Country(country: Country): ISO3Country? {
        val derivedISO3Country = staticIso3Countries[country.rawValue()]

        return if (derivedISO3Country != null) {
            // Keeps the original Country, its display name and a search form of the name, for
            // example "France" becoming "FRANCE", upper-cased in the default locale and then
            // passed through removeAccents.
            ISO3Country(country, derivedISO3Country, derivedISO3Country.toUpperCase(Locale.getDefault()).removeAccents())
        } else {
            null
        }
    }
}
