/*
 * Top-level shorthands that post events to, and subscribe to events from, the shared BusManager
 * stream; the extension lets a class subscribe with a plain Kotlin lambda.
 */
package com.quavitro.messenger.core.event.bus

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

fun sendEvent(event: Any) {
    BusManager.send(event)
}

fun <T> observeEvent(eventClass: Class<T>, onNext: Consumer<T>): Disposable =
        BusManager.observe(eventClass, onNext)

/**
 * Same as observeEvent(eventClass, onNext), called on the event class.
 */
fun <T> Class<T>.observeEvent(onNext: (T) -> Unit): Disposable =
        BusManager.observe(this, Consumer { onNext(it) })
