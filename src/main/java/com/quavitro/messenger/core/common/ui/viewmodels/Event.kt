package com.quavitro.messenger.core.common.ui.viewmodels

/**
 * A LiveData value that is handled once: getContentIfNotHandled gives the content the first time
 * only, so a re-subscribing observer (after a rotation) does not handle it again. An Event of null
 * carries nothing to handle.
 */
open class Event<out T>(private val content: T?) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? =
        if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }

    fun peekContent(): T? = content
}
