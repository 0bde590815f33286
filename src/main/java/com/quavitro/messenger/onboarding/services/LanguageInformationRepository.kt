/*
 * Loads the onboarding language options and the user's chosen spoken languages with a GraphQL
 * query, and saves new choices with a GraphQL mutation. Query results come as a stream of State
 * values from GraphQLRepository, and asStateLanguageInformation maps each one to a
 * LanguageInformation. Along the way, spoken-language enum values become Language items with
 * display names, and the ones the user already speaks are marked selected. The update turns
 * Language items back into enum values and picks one interface locale that matches the device
 * language. It then raises user errors or transport failures as thrown exceptions.
 */
package com.quavitro.messenger.onboarding.services

import com.quavitro.messenger.core.SpokenLanguagesQuery
import com.quavitro.messenger.core.UpdateSpokenLanguagesMutation
import com.quavitro.messenger.core.authentication.services.utils.apollo.GraphQLClient
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.logging.Logger.Level
import com.quavitro.messenger.core.utils.service.BaseService
import com.quavitro.messenger.core.utils.service.GraphQLRepository
import com.quavitro.messenger.core.utils.service.State
import com.quavitro.messenger.core.utils.text.forLanguageTagCompat
import com.quavitro.messenger.onboarding.services.exceptions.LanguageInformationException
import com.quavitro.messenger.onboarding.services.exceptions.PersonalInformationException
import com.quavitro.messenger.onboarding.services.models.Language
import com.quavitro.messenger.onboarding.services.models.LanguageInformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import com.quavitro.messenger.core.type.Language as GraphLanguage
import com.quavitro.messenger.core.type.Locale as GraphLocale

@Singleton
class LanguageInformationRepository @Inject constructor(
    val graphQLClient: GraphQLClient
) : BaseService() {

    companion object {
        private const val TAG = "LanguageInformationRepository"
    }

    /**
     * The call returns *locales* for interface languages and *enum* values for spoken languages
     */
    suspend fun getLanguageInformation(): Flow<State<LanguageInformation>> {
        // The anonymous repository only supplies fetch. asFlow emits its Loading, Error and
        // Success states, which are converted and produced on the IO dispatcher.
        return object : GraphQLRepository<SpokenLanguagesQuery.Data>() {
            override suspend fun fetch(): GraphQLClient.Result<SpokenLanguagesQuery.Data> {
                val query = SpokenLanguagesQuery.builder().build()
                return graphQLClient.query(query, moduleName = "OnBoarding", errorMessage = "Error getting language information")
            }
        }.asFlow().map { asStateLanguageInformation(it) }.flowOn(Dispatchers.IO)
    }

    /**
     * Returns the updated expert. Otherwise it throws the first user error, the first transport
     * error, or NullExpertResponseException.
     */
    @Throws(Exception::class)
    suspend fun updateLanguageInformation(
        interfaceLocales: List<GraphLocale>,
        selectedSpokenLanguages: List<Language>
    ): UpdateSpokenLanguagesMutation.Expert {
        // Only one interface locale is sent, chosen by the device's default language rather than
        // by anything in interfaceLocales' order of preference.
        val defaultInterfaceLanguage = getGraphQLDefaultLocale(interfaceLocales)
        // Each rawValue was copied from a GraphLanguage by asLanguage, so safeValueOf maps it back
        // to its enum value.
        val spokenLanguages = selectedSpokenLanguages.map { GraphLanguage.safeValueOf(it.rawValue) }

        val mutation = UpdateSpokenLanguagesMutation.builder()
            .interfaceLanguage(defaultInterfaceLanguage)
            .spokenLanguages(spokenLanguages)
            .build()

        val result = graphQLClient.mutate(mutation, moduleName = "OnBoarding", errorMessage = "Error updating language information")
        when (result) {
            is GraphQLClient.Result.Success -> {
                // User errors arrive inside a Success result. All of them are converted and
                // logged, but only the first is thrown.
                val exceptions = result.data?.getUserExceptions()
                if (!exceptions.isNullOrEmpty()) {
                    throw exceptions.first()
                }
                // If there were no user errors, a null expertUpdate or expert still counts as a
                // failure.
                return result.data?.expertUpdate()?.expert()
                    ?: throw PersonalInformationException.NullExpertResponseException()
            }
            is GraphQLClient.Result.Failure -> {
                throw result.errors.first()
            }
        }
    }

    /**
     * Returns default graphQL Locale from User language.
     * @param interfaceLanguages interface languages supported
     * @return Locale
     */
    private fun getGraphQLDefaultLocale(interfaceLanguages: List<GraphLocale>): GraphLocale {
        // Only the language part is compared and the region is ignored. For example, device
        // language "fr" matches any "fr_XX" locale, and the first match in list order wins. No
        // match, or an empty list, falls back to EN_GB.
        val defaultLanguage = Locale.getDefault().language
        return interfaceLanguages.firstOrNull {
            // Raw values use underscores, so they are rewritten as hyphenated language tags;
            // "en_GB" becomes "en-GB", whose language is "en".
            forLanguageTagCompat(it.rawValue().replace('_', '-')).language == defaultLanguage
        }?.rawValue()?.let { GraphLocale.safeValueOf(it) } ?: GraphLocale.EN_GB
    }

    /**
     * Checks the specific error types before the general ones, so each error maps to the most
     * specific exception. Returns null when expertUpdate or userErrors is null.
     */
    private fun UpdateSpokenLanguagesMutation.Data.getUserExceptions(): List<Throwable>? {
        return expertUpdate()?.userErrors()?.map { error ->
            if (error is UpdateSpokenLanguagesMutation.AsInvalidInterfaceLanguageExpertUpdateUserError) {
                Logger.log(Level.DEBUG, TAG, "InvalidInterfaceLanguageExpertUpdateUserError updating language information: ${error.message()}")
                LanguageInformationException.InvalidInterfaceLanguageExpertUpdateUserException(error.message())
            } else if (error is UpdateSpokenLanguagesMutation.AsInvalidSpokenLanguageExpertUpdateUserError) {
                Logger.log(Level.DEBUG, TAG, "AsInvalidSpokenLanguageExpertUpdateUserError updating language information: ${error.message()}")
                LanguageInformationException.AsInvalidSpokenLanguageExpertUpdateUserException(error.message())
            } else if (error is UpdateSpokenLanguagesMutation.AsExpertUpdateUserError) {
                Logger.log(Level.DEBUG, TAG, "AsExpertUpdateUserError updating language information")
                LanguageInformationException.ExpertException()
            } else {
                Logger.log(Level.DEBUG, TAG, "UserError updating language information")
                LanguageInformationException.UserException()
            }
        }
    }

    /**
     * Loading and Error states pass through unchanged. A Success whose data lacks either list
     * becomes an Error.
     */
    private fun asStateLanguageInformation(state: State<SpokenLanguagesQuery.Data>): State<LanguageInformation> {
        return when (state) {
            is State.Loading -> {
                State.loading()
            }
            is State.Error -> {
                State.error(state.exceptions)
            }
            is State.Success -> {
                val languageInformation = asLanguageInformation(state.data)
                if (languageInformation != null) {
                    State.success(languageInformation)
                } else {
                    State.error(NullPointerException("The interface languages or spoken languages must not be null"))
                }
            }
        }
    }

    /**
     * Returns null if either the interface locales or the spoken languages are missing. Interface
     * locales stay as raw GraphLocale values. Items are marked selected in place by matching
     * rawValue; only the first item with a matching value is marked.
     */
    private fun asLanguageInformation(data: SpokenLanguagesQuery.Data): LanguageInformation? {
        val interfaceLocales = data.interfaceLocales()
        // The GraphLanguage overload of asLanguage is used here, and it always returns a Language.
        val spokenLanguages = data.spokenLanguages()?.mapNotNull { asLanguage(it) }

        // set spoken languages selected
        data.user()?.spokenLanguages()?.forEach { user ->
            spokenLanguages?.firstOrNull { language -> language.rawValue == user.rawValue() }?.isSelected = true
        }

        val languageInformation = if (interfaceLocales != null && spokenLanguages != null) {
            LanguageInformation(interfaceLocales = interfaceLocales, spokenLanguages = spokenLanguages)
        } else {
            null
        }
        return languageInformation
    }

    /**
     * Builds a display name from the language part of the hyphenated locale tag, capitalized using
     * the device locale.
     */
    private fun asLanguage(interfaceLocale: GraphLocale): Language {
        val interfaceLanguage = forLanguageTagCompat(interfaceLocale.rawValue().replace('_', '-'))
        return Language(displayValue = interfaceLanguage.displayLanguage.capitalize(Locale.getDefault()), rawValue = interfaceLocale.rawValue())
    }

    /**
     * Get language names for given spoken language enum value
     */
    private fun asLanguage(graphLanguage: GraphLanguage): Language {
        // The raw enum value is used as a language code. displayLanguage names it in the device's
        // language, and for a code Locale does not recognize it returns the code itself.
        val spokenLanguage = Locale(graphLanguage.rawValue())
        return Language(displayValue = spokenLanguage.displayLanguage.capitalize(Locale.getDefault()), rawValue = graphLanguage.rawValue())
    }
}
