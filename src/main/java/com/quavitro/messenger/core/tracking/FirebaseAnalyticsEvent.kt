/*
 * Holds an analytics event name with optional parameters in a Bundle.
 */
package com.quavitro.messenger.core.tracking

import android.os.Bundle

open class FirebaseAnalyticsEvent(val name: String, val bundle: Bundle? = null)
