/*
 * Plain holder of an off-site profile's app name and two ids.
 */
package com.quavitro.messenger.core.conversation.services.models.offsite

class OffSiteProfile(
    val appName: String,
    val operatorAuthorId: String,
    val profileId: String
)
