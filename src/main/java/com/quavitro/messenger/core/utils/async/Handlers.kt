package com.quavitro.messenger.core.utils.async

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * A Handler on the main thread; the callback, when given, handles its messages.
 */
fun get(callback: ((Message) -> Boolean)? = null): Handler =
    Handler(Looper.getMainLooper(), callback?.let { Handler.Callback(it) })
