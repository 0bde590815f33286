package com.quavitro.messenger.core.authentication.services.di.module

import com.quavitro.messenger.core.authentication.services.token.TokenApi
import com.quavitro.messenger.core.utils.service.di.module.ApiClientModule
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ApplicationComponent
import dagger.Provides
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The token calls go to the API base URL on the client without the authentication interceptor,
 * since they are what obtains the token.
 */
@Module
@InstallIn(ApplicationComponent::class)
class TokenApiClientModule {

    @Provides
    @Singleton
    fun provideTokenApi(
        @ApiClientModule.InterceptorOkHttpClient okHttpClient: OkHttpClient,
        @ApiClientModule.ApiBaseUrl baseUrl: String
    ): TokenApi =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(TokenApi::class.java)
}
