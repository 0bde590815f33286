/*
 * Event noting a room change, with an optional id that defaults to null.
 */
package com.quavitro.messenger.core.conversation.services.events

class RoomChanged(val id: String? = null)
