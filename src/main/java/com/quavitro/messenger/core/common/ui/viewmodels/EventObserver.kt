/*
 * Observes Event values and calls the callback with the content only when getContentIfNotHandled
 * returns non-null.
 */
package com.quavitro.messenger.core.common.ui.viewmodels

import androidx.lifecycle.Observer

class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
