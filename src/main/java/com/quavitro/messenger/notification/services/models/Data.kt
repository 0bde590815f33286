/*
 * Immutable record pairing an id and type string with an Attributes value.
 */
package com.quavitro.messenger.notification.services.models

internal data class Data(val id: String, val type: String, val attributes: Attributes)
