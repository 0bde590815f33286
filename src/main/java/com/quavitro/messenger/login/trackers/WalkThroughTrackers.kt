/*
 * Firebase Analytics events of the walkthrough, each with a fixed name: steps 1 and 2 passed, and
 * sign-up started.
 */
package com.quavitro.messenger.login.trackers

import com.quavitro.messenger.core.tracking.FirebaseAnalyticsEvent

object WalkThroughTrackers {
    class WalkThroughStep1Passed : FirebaseAnalyticsEvent("walkthrough_step_1_passed")
    class WalkThroughStep2Passed : FirebaseAnalyticsEvent("walkthrough_step_2_passed")
    class SignUpStarted : FirebaseAnalyticsEvent("sign_up_started")
}
