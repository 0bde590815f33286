/*
 * Represents the loading, success or error stage of a network transaction, created through
 * companion factories that fix the type parameter.
 */
package com.quavitro.messenger.core.utils.service

/**
 * Generic network transaction outcome
 */
sealed class State<out T> {

    class Loading<out T> : State<T>()

    data class Success<out T>(val data: T) : State<T>()

    /**
     * SDK Errors
     */
    data class Error<out T>(val exceptions: List<Throwable>) : State<T>()

    companion object {
        fun <T> loading() = Loading<T>()
        fun <T> success(data: T) = Success(data)
        fun <T> error(exceptions: List<Throwable>) = Error<T>(exceptions)
        /**
         * Wraps a single throwable in a one-element list so both overloads produce the same Error
         * shape.
         */
        fun <T> error(exception: Throwable) = Error<T>(listOf(exception))
    }
}
