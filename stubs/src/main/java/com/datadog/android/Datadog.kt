// Plain stand-in for the Datadog Android SDK (com.datadog.android), which no registry serves:
// only the members the app calls. Nothing is sent to Datadog; logs go to android.util.Log.
package com.datadog.android

import android.content.Context

object Datadog {
    internal var verbosity: Int = Int.MAX_VALUE
    internal var config: DatadogConfig? = null

    @JvmStatic
    fun initialize(context: Context, config: DatadogConfig) {
        this.config = config
    }

    @JvmStatic
    fun setVerbosity(level: Int) {
        verbosity = level
    }
}
