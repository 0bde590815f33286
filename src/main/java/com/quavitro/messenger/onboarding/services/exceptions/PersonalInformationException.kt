/*
 * Closed set of failures for the personal-information step; only the phone-number case carries a
 * message.
 */
package com.quavitro.messenger.onboarding.services.exceptions

sealed class PersonalInformationException(override val message: String? = null) : Throwable(message) {
    class InvalidPhoneNumberException(override val message: String?) : PersonalInformationException(message)

    class UserException : PersonalInformationException()
    class NullExpertResponseException : PersonalInformationException()
}
