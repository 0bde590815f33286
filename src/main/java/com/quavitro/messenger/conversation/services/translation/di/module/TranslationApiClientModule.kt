/*
 * Wires the translation API into the Hilt application graph. A base URL string and the
 * interceptor-equipped OkHttpClient from ApiClientModule are combined into a Retrofit instance
 * that uses Gson conversion. That Retrofit instance then generates the TranslationApi
 * implementation. The two qualifier annotations keep this Retrofit and this String separate from
 * any other bindings of the same types. Both the Retrofit instance and the API are application
 * singletons.
 */
package com.quavitro.messenger.conversation.services.translation.di.module

import com.quavitro.messenger.conversation.services.translation.TranslationApi
import com.quavitro.messenger.core.utils.service.BaseService

import com.quavitro.messenger.core.utils.service.di.module.ApiClientModule
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ApplicationComponent

import javax.inject.Qualifier
import javax.inject.Singleton

import kotlin.annotation.AnnotationRetention

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(ApplicationComponent::class)
class TranslationApiClientModule {
    /**
     * Retrofit.create builds the TranslationApi implementation from the interface's annotations,
     * and the qualifier makes Hilt inject this module's Retrofit rather than an unqualified one.
     */
    @Provides
    @Singleton
    fun provideTranslationApi(@GoogleTranslateRetrofit retrofit: Retrofit): TranslationApi = retrofit.create(TranslationApi::class.java)

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class GoogleTranslateRetrofit

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class GoogleTranslateBaseUrl

    /**
     * This binding is unscoped, but its only consumer is the singleton Retrofit, so it is read
     * once.
     */
    @Provides
    @GoogleTranslateBaseUrl
    fun provideGoogleTranslateBaseUrl(): String = BaseService.GOOGLE_TRANSLATE_ENDPOINT

    @Provides
    @Singleton
    @GoogleTranslateRetrofit
    fun provideGoogleTranslateRetrofit(
        @ApiClientModule.InterceptorOkHttpClient okHttpClient: OkHttpClient,
        @GoogleTranslateBaseUrl baseUrl: String
    ): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

}
