/*
 * Builds the app's network clients: Retrofit adapters over OkHttp, with or without request
 * authentication, and an Apollo GraphQL client. Each Retrofit path keeps an OkHttp builder in a
 * field. The builder is created and given its interceptors on first use, then reused, so every
 * later adapter on that path gets the same interceptor chain. Each call still builds a new
 * OkHttpClient from the builder. A converter factory passed in replaces the default Gson
 * converter. The QuaviTro variants differ from the plain ones in their Gson rules and their Rx
 * error handling.
 */
package com.quavitro.messenger.core.authentication.services.utils

import com.apollographql.apollo.ApolloClient
import com.google.gson.GsonBuilder
import com.quavitro.messenger.core.api.mapper.QuaviTroRxErrorHandlingCallAdapterFactory
import com.quavitro.messenger.core.api.mapper.QuaviTroTypeAdapterFactory
import com.quavitro.messenger.core.authentication.services.utils.apollo.ApolloDateAdapter
import com.quavitro.messenger.core.authentication.services.utils.apollo.ApolloDateTimeAdapter
import com.quavitro.messenger.core.authentication.services.utils.apollo.ApolloUUIDAdapter
import com.quavitro.messenger.core.authentication.services.utils.apollo.ApolloUrlAdapter
import com.quavitro.messenger.core.authentication.services.utils.interceptors.ApolloAuthenticationInterceptor
import com.quavitro.messenger.core.authentication.services.utils.interceptors.EnvironmentSelectionInterceptor
import com.quavitro.messenger.core.authentication.services.utils.interceptors.RestAuthenticationInterceptor
import com.quavitro.messenger.core.type.CustomType
import com.quavitro.messenger.core.utils.date.DateFormatter
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RestUtils {


    /**
     * Builder used only by makeAdapter. It is created on the first call with the logging and
     * environment selection interceptors, then reused, so those interceptors are never added
     * twice.
     */
    private var httpClient: OkHttpClient.Builder? = null
    /**
     * Shared by makeAuthenticateAdapter and makeQuaviTroAuthenticateAdapter. Whichever runs first
     * creates it, and both add the same three interceptors.
     */
    private var authenticateHttpClient: OkHttpClient.Builder? = null


    /**
     * Passes a null factory, so the Gson converter from getDefaultRetrofitBuilder is used.
     */
    fun makeAdapter(baseUrl: String): Retrofit = makeAdapter(baseUrl, null)


    /**
     * To Init the adapter
     */
    fun makeAdapter(baseUrl: String, factory: Converter.Factory? = null): Retrofit {
        // The builder is never reset, so anything added to it here affects every adapter made by
        // later calls.
        if (httpClient == null) {
            httpClient = OkHttpClient.Builder()
                .apply {
                    addInterceptor(getLogInterceptor())
                    // OkHttp runs application interceptors in the order they are added, so the log
                    // interceptor sees each request before EnvironmentSelectionInterceptor handles
                    // it.
                    addInterceptor(EnvironmentSelectionInterceptor)
                }
        }

        return getDefaultRetrofitBuilder(baseUrl, factory)
            .apply { httpClient?.build()?.let { client(it) } }
            .build()
    }


    /**
     * To Init a Retrofit adapter with Authenticate Interceptor
     */
    fun makeAuthenticateAdapter(baseUrl: String): Retrofit {
        return makeAuthenticateAdapter(baseUrl, null)
    }

    fun makeAuthenticateAdapter(baseUrl: String, factory: Converter.Factory? = null): Retrofit {
        if (authenticateHttpClient == null) {
            authenticateHttpClient = OkHttpClient.Builder()
                .apply {
                    addInterceptor(getLogInterceptor())
                    addInterceptor(EnvironmentSelectionInterceptor)
                    // Added last, so authentication sees each request after environment selection
                    // has handled it.
                    addInterceptor(RestAuthenticationInterceptor())
                }
        }

        // If makeQuaviTroAuthenticateAdapter created the shared builder first, this adapter uses
        // that builder's client and the block above is skipped.
        return getDefaultRetrofitBuilder(baseUrl, factory)
            .apply { authenticateHttpClient?.build()?.let { client(it) } }
            .build()
    }

    private fun getDefaultRetrofitBuilder(
        baseUrl: String,
        factory: Converter.Factory?
    ): Retrofit.Builder {
        // JSON dates are read and written with DateFormatter's ISO 8601 pattern. A new Gson
        // instance is built for every adapter.
        val gson = GsonBuilder().setDateFormat(DateFormatter.DATE_TIME_FORMAT_ISO_8601.format)
            .create()

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(factory ?: GsonConverterFactory.create(gson))
    }


    fun makeQuaviTroAuthenticateAdapter(baseUrl: String): Retrofit {
        return makeQuaviTroAuthenticateAdapter(baseUrl, null, true)
    }

    fun makeQuaviTroAuthenticateAdapter(baseUrl: String, factory: Converter.Factory?): Retrofit {
        return makeQuaviTroAuthenticateAdapter(baseUrl, factory, true)
    }

    fun makeQuaviTroAuthenticateAdapter(
        baseUrl: String,
        factory: Converter.Factory? = null,
        withRx: Boolean = true
    ): Retrofit {
        if (authenticateHttpClient == null) {
            authenticateHttpClient = OkHttpClient.Builder()
                .apply {
                    addInterceptor(getLogInterceptor())
                    addInterceptor(EnvironmentSelectionInterceptor)
                    addInterceptor(RestAuthenticationInterceptor())
                }
        }

        return getQuaviTroDefaultRetrofitBuilder(baseUrl, factory, withRx)
            .apply { authenticateHttpClient?.build()?.let { client(it) } }
            .build()
    }

    private fun getQuaviTroDefaultRetrofitBuilder(
        baseUrl: String,
        factory: Converter.Factory?,
        withRx: Boolean
    ): Retrofit.Builder {
        // Only fields marked with @Expose are serialized or read, and QuaviTroTypeAdapterFactory
        // is registered to supply type adapters.
        val gson = GsonBuilder().registerTypeAdapterFactory(QuaviTroTypeAdapterFactory())
            .excludeFieldsWithoutExposeAnnotation()
            .setDateFormat(DateFormatter.DATE_TIME_FORMAT_ISO_8601.format)
            .create()

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(factory ?: GsonConverterFactory.create(gson)).apply {
                // With withRx false, no call adapter factory is added, so service methods must use
                // Retrofit's built-in return types rather than Rx types. With true,
                // QuaviTroRxErrorHandlingCallAdapterFactory handles the Rx return types.
                if (withRx)
                    addCallAdapterFactory(QuaviTroRxErrorHandlingCallAdapterFactory.create())
            }
    }

    /**
     * To log HTTP calls
     */
    private fun getLogInterceptor(): Interceptor {
        val logging = HttpLoggingInterceptor()
        // At level NONE the interceptor passes calls through without logging. Every client built
        // here gets its log interceptor from this method, so changing the level changes them all.
        logging.level = HttpLoggingInterceptor.Level.NONE

        return logging
    }

    /**
     * To Init the Apollo Client
     */
    fun getApolloClient(endPoint: String): ApolloClient =
        ApolloClient.builder()
            .serverUrl(endPoint)
            .okHttpClient(getApolloOkHttpClient())
            .addCustomTypeAdapter(CustomType.URL, ApolloUrlAdapter)
            .addCustomTypeAdapter(CustomType.UUID, ApolloUUIDAdapter)
            .addCustomTypeAdapter(CustomType.DATETIME, ApolloDateTimeAdapter())
            .addCustomTypeAdapter(CustomType.DATE, ApolloDateAdapter)
            .build()

    /**
     * Unlike the Retrofit paths, this makes a new builder and client on every getApolloClient
     * call, using ApolloAuthenticationInterceptor in place of the REST one.
     */
    private fun getApolloOkHttpClient(): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(getLogInterceptor())
            .addInterceptor(EnvironmentSelectionInterceptor)
            .addInterceptor(ApolloAuthenticationInterceptor())
            .build()
}
