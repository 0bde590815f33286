package com.quavitro.messenger.canned_answers.services.events

import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import com.quavitro.messenger.core.conversation.services.models.ConversationType

/**
 * Sent when a canned answer is picked in a conversation, so the answer's example is posted.
 */
class CannedAnswerClicked(val conversationType: ConversationType, val cannedAnswer: CannedAnswer)
