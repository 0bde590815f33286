/*
 * Models a service outcome as either one non-null value or a list of throwables.
 */
package com.quavitro.messenger.core.utils.service

sealed class ServiceResult<out T> {

    data class Success<T : Any>(val value: T) : ServiceResult<T>()

    data class Error(val exceptions: List<Throwable> = listOf()) : ServiceResult<Nothing>()
}
