package com.quavitro.messenger.core.authentication.services.events

/**
 * Sent to switch every service to [env]; EnvironmentSelectionInterceptor answers with [EnvironmentUpdated].
 */
class EnvironmentSelected(val env: Environment)

class EnvironmentUpdated(val env: Environment)
