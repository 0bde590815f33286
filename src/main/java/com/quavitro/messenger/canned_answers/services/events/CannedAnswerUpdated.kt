package com.quavitro.messenger.canned_answers.services.events

/**
 * Sent when a canned answer was added or edited, so the conversations load their answers again.
 */
class CannedAnswerUpdated
