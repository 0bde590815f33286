package com.quavitro.messenger.onboarding.services.di.module

import com.quavitro.messenger.onboarding.OnBoardingModule
import com.quavitro.messenger.onboarding.services.ExpertiseApi
import dagger.Module
import dagger.Provides
import javax.inject.Qualifier
import javax.inject.Singleton
import kotlin.annotation.AnnotationRetention
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class ExpertiseApiClientModule {

    @Provides
    @Singleton
    fun provideExpertiseApi(retrofit: Retrofit): ExpertiseApi {
        // The created ExpertiseApi uses whichever Retrofit is bound in the graph; this module's
        // Retrofit is rooted at OnBoardingModule.HUBSPOT_ENDPOINT.
        return retrofit.create(ExpertiseApi::class.java)
    }

    @Retention(AnnotationRetention.BINARY)
    @Qualifier
    annotation class HubSpotRetrofit

    @Provides
    fun provideHubSpotBaseUrl(): String = OnBoardingModule.HUBSPOT_ENDPOINT

    @Retention(AnnotationRetention.BINARY)
    @Qualifier
    annotation class HubSpotBaseUrl

    /**
     * Singleton, so every API built from it shares one Retrofit and the injected OkHttpClient.
     */
    @Singleton
    @Provides
    fun provideHubSpotRetrofit(okHttpClient: OkHttpClient, baseUrl: String): Retrofit {
        // baseUrl throws on a malformed URL, and build() fails without one.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

}
