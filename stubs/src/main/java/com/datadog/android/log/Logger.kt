// Plain stand-in for the Datadog Android SDK's logger (com.datadog.android.log), which no registry
// serves: only the members the app calls. Each entry is written to android.util.Log with its
// attributes; nothing is sent to Datadog.
package com.datadog.android.log

import android.util.Log

class Logger private constructor(private val name: String) {

    private val attributes = mutableMapOf<String, Any?>()

    fun addAttribute(key: String, value: String?) {
        attributes[key] = value
    }

    fun w(message: String, throwable: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        Log.w(name, "$message ${this.attributes + attributes}", throwable)
    }

    fun e(message: String, throwable: Throwable? = null, attributes: Map<String, Any?> = emptyMap()) {
        Log.e(name, "$message ${this.attributes + attributes}", throwable)
    }

    class Builder {
        private var loggerName = "Datadog"

        fun setNetworkInfoEnabled(enabled: Boolean) = this

        fun setDatadogLogsEnabled(enabled: Boolean) = this

        fun setBundleWithTraceEnabled(enabled: Boolean) = this

        fun setLoggerName(name: String) = apply { loggerName = name }

        fun setServiceName(name: String) = this

        fun build() = Logger(loggerName)
    }
}
