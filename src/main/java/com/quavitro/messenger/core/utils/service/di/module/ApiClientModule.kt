/*
 * Supplies application-wide networking objects through Hilt: two OkHttp clients, two Retrofit
 * instances, base URL strings, a Gson and an ApiCoroutinesClient. Qualifier annotations keep
 * bindings of the same type apart. The REST Retrofit pairs the intercepted client with the API
 * endpoint, while the unqualified Retrofit pairs the plain client with the GraphQL endpoint.
 * Providers marked Singleton build their object once per application component.
 */
package com.quavitro.messenger.core.utils.service.di.module

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.authentication.services.utils.interceptors.EnvironmentSelectionInterceptor
import com.quavitro.messenger.core.authentication.services.utils.interceptors.RestAuthenticationInterceptor
import com.quavitro.messenger.core.utils.date.DateFormatter
import com.quavitro.messenger.core.utils.service.BaseService
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ApplicationComponent
import dagger.Provides
import javax.inject.Qualifier
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(ApplicationComponent::class)
class ApiClientModule {

    /**
     * Marks the OkHttpClient that carries the environment and authentication interceptors, which
     * feeds the AuthRetrofit binding.
     */
    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class AuthInterceptorOkHttpClient

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class InterceptorOkHttpClient

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class AuthRetrofit

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class ApiBaseUrl

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class GraphQLBaseUrl

    @Provides
    @Singleton
    fun provideApiCoroutinesClient(): ApiCoroutinesClient {
        return ApiCoroutinesClient()
    }

    /**
     * Unscoped, so each injection builds a new Gson, reading and writing dates with the ISO 8601
     * pattern from DateFormatter.
     */
    @Provides
    fun provideGson(): Gson =
        GsonBuilder()
            .setDateFormat(DateFormatter.DATE_TIME_FORMAT_ISO_8601.format)
            .create()

    @GraphQLBaseUrl
    @Provides
    fun provideGraphQLBaseUrl(): String = BaseService.GRAPH_QL_SERVICE_ENDPOINT

    @ApiBaseUrl
    @Provides
    fun provideApiBaseUrl(): String = BaseService.API_SERVICE_ENDPOINT

    /**
     * Relative request paths resolve against the API endpoint, and every call passes through the
     * authenticating OkHttp client.
     */
    @AuthRetrofit
    @Provides
    @Singleton
    fun provideAuthRetrofit(@AuthInterceptorOkHttpClient okHttpClient: OkHttpClient, @ApiBaseUrl baseUrl: String): Retrofit {
        return Retrofit.Builder().baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Carries no qualifier, so any plain Retrofit injection receives this instance based on
     * GraphQL.
     */
    @Provides
    @Singleton
    fun provideRetrofit(@InterceptorOkHttpClient okHttpClient: OkHttpClient, @GraphQLBaseUrl baseUrl: String): Retrofit {
        return Retrofit.Builder().baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    @AuthInterceptorOkHttpClient
    @Provides
    @Singleton
    fun provideAuthenticateOkHttpClient(): OkHttpClient {

        val logging = HttpLoggingInterceptor()
        // At level NONE the interceptor passes calls through without logging anything.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE)

        // OkHttp runs application interceptors in the order they are added, so the logger sees
        // each request before the environment and authentication interceptors handle it.
        return OkHttpClient.Builder()
            .addInterceptor(logging)
            .addInterceptor(EnvironmentSelectionInterceptor)
            .addInterceptor(RestAuthenticationInterceptor())
            .build()
    }

    @InterceptorOkHttpClient
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient {

        val logging = HttpLoggingInterceptor()
        logging.setLevel(HttpLoggingInterceptor.Level.NONE)

        return OkHttpClient.Builder()
            .addInterceptor(logging)
            .build()
    }
}
