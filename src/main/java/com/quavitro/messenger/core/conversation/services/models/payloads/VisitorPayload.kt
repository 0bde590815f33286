/*
 * Holds only a visitor's id.
 */
package com.quavitro.messenger.core.conversation.services.models.payloads

class VisitorPayload(val id: String)
