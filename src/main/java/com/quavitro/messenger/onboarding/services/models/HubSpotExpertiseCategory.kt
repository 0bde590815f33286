package com.quavitro.messenger.onboarding.services.models

/**
 * One category of raw/expertises.json: its HubSpot name, the string resource of its translation
 * and its expertises.
 */
class HubSpotExpertiseCategory(val name: String,
                               val translationKey: String,
                               val expertises: List<HubSpotExpertise>)
