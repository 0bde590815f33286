/*
 * Holds the HubSpot endpoint, portal and form identifiers, which init sets; reading any of these
 * lateinit fields before init has run throws UninitializedPropertyAccessException.
 */
package com.quavitro.messenger.onboarding

object OnBoardingModule {

    const val MODULE_NAME = "OnBoarding"

    lateinit var HUBSPOT_ENDPOINT: String
    lateinit var HUBSPOT_PORTAL_ID: String
    lateinit var HUBSPOT_EXPERTISE_FORM_ID: String

    fun init(
        hubSpotEndPoint: String,
        hubSpotPortalId: String,
        hubSpotExpertiseFormId: String,
    ) {
        this.HUBSPOT_ENDPOINT = hubSpotEndPoint
        this.HUBSPOT_PORTAL_ID = hubSpotPortalId
        this.HUBSPOT_EXPERTISE_FORM_ID = hubSpotExpertiseFormId
    }
}
