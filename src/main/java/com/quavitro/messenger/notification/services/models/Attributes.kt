/*
 * Holds an operator number and a device string as an immutable record.
 */
package com.quavitro.messenger.notification.services.models

internal data class Attributes(val operator_id: Int, val device: String)
