package com.quavitro.messenger.core.authentication.services.events

/**
 * Backend environments that can be selected at runtime: [display] is the label shown to the user,
 * [queryParam] the platform value sent to the services (see AuthenticationModule.PLATFORM).
 */
enum class Environment(val display: String, val queryParam: String) {
    SD("SD", "sd"),
    HA("HA", "ha")
}
