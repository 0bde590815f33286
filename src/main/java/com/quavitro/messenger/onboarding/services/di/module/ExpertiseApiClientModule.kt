/*
 * Wires the expertise API into the Hilt application component in three steps. A qualified base-URL
 * string is combined with the shared interceptor OkHttpClient and a Gson converter to build a
 * singleton Retrofit. That Retrofit then produces the singleton ExpertiseApi. The two qualifiers
 * keep this String and this Retrofit apart from any other bindings of the same types.
 */
package com.quavitro.messenger.onboarding.services.di.module

import com.quavitro.messenger.core.utils.service.di.module.ApiClientModule
import com.quavitro.messenger.onboarding.OnBoardingModule
import com.quavitro.messenger.onboarding.services.ExpertiseApi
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
class ExpertiseApiClientModule {

    @Provides
    @Singleton
    fun provideExpertiseApi(@HubSpotRetrofit retrofit: Retrofit): ExpertiseApi {
        // This module's Retrofit is rooted at OnBoardingModule.HUBSPOT_ENDPOINT.
        return retrofit.create(ExpertiseApi::class.java)
    }

    @Retention(AnnotationRetention.BINARY)
    @Qualifier
    annotation class HubSpotRetrofit

    /**
     * Unscoped, so the string is provided again at each injection, but it is a constant.
     */
    @HubSpotBaseUrl
    @Provides
    fun provideHubSpotBaseUrl(): String = OnBoardingModule.HUBSPOT_ENDPOINT

    @Retention(AnnotationRetention.BINARY)
    @Qualifier
    annotation class HubSpotBaseUrl

    @HubSpotRetrofit
    @Singleton
    @Provides
    fun provideHubSpotRetrofit(@ApiClientModule.InterceptorOkHttpClient okHttpClient: OkHttpClient, @HubSpotBaseUrl baseUrl: String): Retrofit {
        // Retrofit.Builder throws when a base URL with a path does not end in a slash, so the
        // endpoint must keep its trailing slash.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

}
