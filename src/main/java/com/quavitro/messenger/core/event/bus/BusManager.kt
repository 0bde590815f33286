/*
 * A single event stream for the whole process: each sent object reaches only the subscribers
 * present at that moment, and observe narrows the stream to one exact runtime class.
 */
package com.quavitro.messenger.core.event.bus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

object BusManager {
    private val bus = PublishSubject.create<Any>()

    fun send(o : Any) {
        bus.onNext(o)
    }

    fun <T> observe(eventClass: Class<T>, onNext: Consumer<T>): Disposable {
        // Subclasses of eventClass do not match. Handlers run on the Android main thread, and any
        // error is only printed.
        return bus.filter { event -> event.javaClass == eventClass }
                .map { it as T }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, Consumer<Throwable> { it.printStackTrace() })
    }
}
