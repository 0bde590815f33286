package com.quavitro.messenger.core.utils.service

/**
 * Use to indicate a data response is null
 * */
class NullResponseBodyException(message: String? = null) : Throwable(message)
