package com.quavitro.messenger.onboarding.services

/**
 * The onboarding steps in the order the screens show them; id is the step's id in the GraphQL API
 * (ExpertOnboardingStep.id), and UNKNOWN stands for any id the app does not know.
 */
enum class OnBoardingStepId(val id: String, val stepPosition: Int) {
    PERSONAL_INFO("PERSONAL_INFO", 1),
    LANGUAGES("LANGUAGES", 2),
    EXPERTISES("EXPERTISES", 3),
    UNKNOWN("UNKNOWN", Int.MAX_VALUE)
}
