/*
 * Hilt module in the application component that gives the login code its profile API, built on the
 * Retrofit instance qualified as AuthRetrofit, and its authentication information.
 */
package com.quavitro.messenger.login.services.di.module

import com.quavitro.messenger.core.utils.service.di.module.ApiClientModule
import com.quavitro.messenger.login.AuthenticationInformation
import com.quavitro.messenger.login.LoginModule
import com.quavitro.messenger.login.services.ProfileAccountApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ApplicationComponent
import retrofit2.Retrofit

@Module
@InstallIn(ApplicationComponent::class)
class AuthenticationClientModule {

    /**
     * The profile calls go to the REST API with the Bearer token.
     */
    @Provides
    fun provideAccountApi(@ApiClientModule.AuthRetrofit retrofit: Retrofit): ProfileAccountApi =
        retrofit.create(ProfileAccountApi::class.java)

    /**
     * Not scoped, so each injection reads LoginModule.authenticationInformation again and picks up
     * whatever value the field holds at that moment.
     */
    @Provides
    fun provideAuthenticationInformation(): AuthenticationInformation = LoginModule.authenticationInformation
}
