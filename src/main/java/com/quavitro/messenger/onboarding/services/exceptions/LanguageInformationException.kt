/*
 * Closed set of failures for the language-information onboarding step, so a when over them can be
 * exhaustive.
 */
package com.quavitro.messenger.onboarding.services.exceptions

sealed class LanguageInformationException(override val message: String? = null) : Throwable(message) {
    class InvalidInterfaceLanguageExpertUpdateUserException(override val message: String?) : LanguageInformationException(message)
    class AsInvalidSpokenLanguageExpertUpdateUserException(override val message: String?) : LanguageInformationException(message)

    /**
     * These carry no message: the base default passes null to Throwable.
     */
    class ExpertException : LanguageInformationException()
    class UserException : LanguageInformationException()
    class NullExpertResponseException : LanguageInformationException()
}
