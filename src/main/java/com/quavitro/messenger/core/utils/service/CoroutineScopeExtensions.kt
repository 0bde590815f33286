/*
 * Launches coroutineContent and passes its result to onSuccess. Exceptions reaching the attached
 * CoroutineExceptionHandler, including ones thrown by onSuccess, go to onError.
 */
package com.quavitro.messenger.core.utils.service

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun <T> CoroutineScope.launchSafe(coroutineContent: suspend () -> T, onSuccess: (T) -> Unit, onError: (Throwable) -> Unit = {}) {
    launch(CoroutineExceptionHandler { _, throwable ->
        onError(throwable)
    }) {
        onSuccess(coroutineContent.invoke())
    }
}
