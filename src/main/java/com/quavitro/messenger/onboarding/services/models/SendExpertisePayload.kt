package com.quavitro.messenger.onboarding.services.models

/** The HubSpot form submission: the email, then one field per selected expertise. */
class SendExpertisePayload(val fields: List<Field>)

class Field(val name: String, val value: String)
