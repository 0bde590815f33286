/*
 * Wraps Retrofit's RxJava 2 adapter factory. For each return type that factory supports, the
 * adapter it returns is wrapped, and the wrapper adds an error mapping to the stream it builds.
 * Streams of other types and non-HTTP errors go through as they are.
 */
package com.quavitro.messenger.core.api.mapper

import com.quavitro.messenger.core.utils.service.ApiCallException
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * RxJava 2 call adapter whose Observable, Single and Completable fail with an [ApiCallException]
 * ("<code> - <message>", with the request method and URL) instead of Retrofit's HttpException, as
 * ApiCoroutinesClient does for coroutine calls. Other errors pass unchanged.
 */
class QuaviTroRxErrorHandlingCallAdapterFactory private constructor() : CallAdapter.Factory() {

    private val original = RxJava2CallAdapterFactory.create()

    /**
     * Returns null when the RxJava 2 factory declines the type, so Retrofit goes on to its other
     * factories.
     */
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? =
        @Suppress("UNCHECKED_CAST")
        (original.get(returnType, annotations, retrofit) as CallAdapter<Any, Any>?)?.let { RxCallAdapterWrapper(it) }

    private class RxCallAdapterWrapper<R>(private val wrapped: CallAdapter<R, Any>) : CallAdapter<R, Any> {

        override fun responseType(): Type = wrapped.responseType()

        override fun adapt(call: Call<R>): Any {
            // Captures call so that the mapped error can name the request's method and URL.
            val map = { error: Throwable -> mapError(error, call) }
            // Other adapted types, such as Flowable or Maybe, are returned without any error
            // mapping.
            return when (val adapted = wrapped.adapt(call)) {
                is Observable<*> -> adapted.onErrorResumeNext { error: Throwable -> Observable.error(map(error)) }
                is Single<*> -> adapted.onErrorResumeNext { error: Throwable -> Single.error(map(error)) }
                is Completable -> adapted.onErrorResumeNext { error -> Completable.error(map(error)) }
                else -> adapted
            }
        }

        private fun mapError(error: Throwable, call: Call<R>): Throwable =
            if (error is HttpException) {
                val request = call.request()
                // A 404 whose message is "Not Found" becomes "404 - Not Found"; the cause is null.
                ApiCallException("${error.code()} - ${error.message()}", request.method(), request.url().toString(), null)
            } else {
                error
            }
    }

    companion object {
        @JvmStatic
        fun create(): CallAdapter.Factory = QuaviTroRxErrorHandlingCallAdapterFactory()
    }
}
