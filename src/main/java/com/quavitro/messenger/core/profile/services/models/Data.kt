/*
 * Immutable record pairing a numeric id and type with its Attributes.
 */
package com.quavitro.messenger.core.profile.services.models

data class Data(
    val id: Int,
    val attributes: Attributes,
    val type: String
)
