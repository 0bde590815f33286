/*
 * Holds one integer chat limit as an immutable value.
 */
package com.quavitro.messenger.account.maxchats.services.models

data class MaxChatPayload(
    val maxChat: Int
)
