/*
 * Carries an integer operator id and a reason string, both fixed at construction.
 */
package com.quavitro.messenger.conversation.services.transfer.models

class TransferUserAsyncPayload(val operatorId: Int, val reason: String)
