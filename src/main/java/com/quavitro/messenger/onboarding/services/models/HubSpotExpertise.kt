/*
 * Plain, non-parcelable expertise record with a name and translation key.
 */
package com.quavitro.messenger.onboarding.services.models

class HubSpotExpertise(val name: String,
                       val translationKey: String,
                       val isSelected: Boolean = false)
