/*
 * Wraps a single default off-site profile.
 */
package com.quavitro.messenger.core.conversation.services.models.offsite

class OffSiteAvailableProfiles(
    val default: OffSiteProfile
)
