/*
 * Each nested class is a Firebase Analytics event with a fixed name and no parameters: personal
 * information, spoken languages and expertise filled, then the final sign-up submission.
 */
package com.quavitro.messenger.onboarding.trackers

import com.quavitro.messenger.core.tracking.FirebaseAnalyticsEvent

/** The Firebase events of the onboarding steps. */
object OnBoardingTrackers {
    class PersonalInformationFilled : FirebaseAnalyticsEvent("personal_information_filled")
    class SpokenLanguagesFilled : FirebaseAnalyticsEvent("spoken_languages_filled")
    class ExpertiseFilled : FirebaseAnalyticsEvent("expertise_filled")
    class SignUpSubmitted : FirebaseAnalyticsEvent("sign_up_submitted")
}
