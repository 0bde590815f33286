/*
 * Passes the canned answers endpoint on to CannedAnswersService.init.
 */
package com.quavitro.messenger.canned_answers

import com.quavitro.messenger.canned_answers.services.CannedAnswersService

object CannedAnswersModule {
    fun init(endpoint: String) {
        CannedAnswersService.init(endpoint)
    }
}
