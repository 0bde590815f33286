/*
 * Groups the chat, social and video availabilities, any of which may be null, and answers whether
 * at least one is busy or available. A null channel counts as neither busy nor available.
 */
package com.quavitro.messenger.core.conversation.services.models

class Availabilities(
    val chatAvailability: Availability?,
    val socialAvailability: Availability?,
    val videoAvailability: Availability?
) {
    fun hasAtLeastOneBusy() = chatAvailability?.isBusy == true ||
            socialAvailability?.isBusy == true ||
            videoAvailability?.isBusy == true
    fun hasAtLeastOneAvailable() = chatAvailability?.isAvailable == true ||
            socialAvailability?.isAvailable == true ||
            videoAvailability?.isAvailable == true
    fun setAvailability(availabilityChannel: AvailabilityChannel, isAvailable: Boolean) {
        // Setting a null channel does nothing, and other channel values fall to the empty else
        // branch.
        when (availabilityChannel) {
            AvailabilityChannel.CHAT -> chatAvailability?.setAvailable(isAvailable)
            AvailabilityChannel.SOCIAL -> socialAvailability?.setAvailable(isAvailable)
            AvailabilityChannel.VIDEO -> videoAvailability?.setAvailable(isAvailable)
            else -> { // Do nothing
            }
        }
    }
}
