package com.quavitro.messenger.canned_answers.services.events

import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import com.quavitro.messenger.core.conversation.services.models.ConversationType

/** The operator picked a canned answer in a conversation of this type. */
class CannedAnswerClicked(val conversationType: ConversationType, val cannedAnswer: CannedAnswer)

/** The canned answers changed: the conversations load them again. */
class CannedAnswerUpdated
