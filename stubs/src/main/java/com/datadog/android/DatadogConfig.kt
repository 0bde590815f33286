// Plain stand-in for the Datadog Android SDK (com.datadog.android), which no registry serves:
// only the members the app calls. The client token is kept and used for nothing.
package com.datadog.android

class DatadogConfig private constructor(val clientToken: String, val envName: String) {

    class Builder(private val clientToken: String, private val envName: String) {
        fun build() = DatadogConfig(clientToken, envName)
    }
}
