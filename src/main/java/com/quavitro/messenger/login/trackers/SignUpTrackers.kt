/*
 * Holds a single Firebase Analytics event class, named sign_up_email_password_filled.
 */
package com.quavitro.messenger.login.trackers

import com.quavitro.messenger.core.tracking.FirebaseAnalyticsEvent

object SignUpTrackers {
    class SignUpEmailPasswordFilled : FirebaseAnalyticsEvent("sign_up_email_password_filled")
}
