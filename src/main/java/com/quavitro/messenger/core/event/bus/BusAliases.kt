package com.quavitro.messenger.core.event.bus

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

fun sendEvent(event: Any) {
    BusManager.send(event)
}

/**
 * The returned Disposable must be disposed to stop receiving events.
 */
fun <T> observeEvent(eventClass: Class<T>, onNext: Consumer<T>): Disposable =
        BusManager.observe(eventClass, onNext)
