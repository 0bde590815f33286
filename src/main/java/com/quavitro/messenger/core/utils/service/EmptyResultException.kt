/*
 * Throwable marking an empty result; its message defaults to null.
 */
package com.quavitro.messenger.core.utils.service

class EmptyResultException(message: String? = null) : Throwable(message)
