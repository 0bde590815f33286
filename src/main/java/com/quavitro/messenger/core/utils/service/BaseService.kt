/*
 * Base for services. The companion holds process-wide endpoints and the ibbu flag, all set by
 * init. Each instance tracks its Rx subscriptions and coroutine jobs so release can stop them
 * together.
 */
package com.quavitro.messenger.core.utils.service

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.Job

open class BaseService {

    companion object {
        /**
         * lateinit, so reading any endpoint before init throws
         * UninitializedPropertyAccessException.
         */
        lateinit var API_SERVICE_ENDPOINT: String
        lateinit var GRAPH_QL_SERVICE_ENDPOINT: String
        lateinit var GOOGLE_TRANSLATE_ENDPOINT: String
        private var ibbu: Boolean = false

        @JvmStatic
        fun init(apiEndPoint: String, graphQLEndpoint: String, googleTranslateEndPoint: String, ibbu: Boolean) {
            API_SERVICE_ENDPOINT = apiEndPoint
            GRAPH_QL_SERVICE_ENDPOINT = graphQLEndpoint
            GOOGLE_TRANSLATE_ENDPOINT = googleTranslateEndPoint
            this.ibbu = ibbu
        }
    }

    protected val compositeDisposable: CompositeDisposable = CompositeDisposable()
    protected val jobs = mutableListOf<Job>()

    fun isIbbu() = ibbu

    fun baseGraphQlUrl() = GRAPH_QL_SERVICE_ENDPOINT

    open fun release() {
        // clear rather than dispose, so the container still accepts new subscriptions after
        // release.
        compositeDisposable.clear()
        jobs.forEach {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
    }
}
