/*
 * Hands the dependency graph a ProfileAccountApi by passing a Retrofit from its provider into
 * AuthenticationClientModule.provideAccountApi. The static provideAccountApi does the work, so get
 * and direct callers share one null check.
 */
package com.quavitro.messenger.login.services.di.module;

import com.quavitro.messenger.login.services.ProfileAccountApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AuthenticationClientModule_ProvideAccountApiFactory implements Factory<ProfileAccountApi> {
  private final AuthenticationClientModule module;

  private final Provider<Retrofit> retrofitProvider;

  public AuthenticationClientModule_ProvideAccountApiFactory(AuthenticationClientModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ProfileAccountApi get() {
    // Retrofit is fetched on every get rather than at construction, so creating this factory does
    // not build Retrofit.
    return provideAccountApi(module, retrofitProvider.get());
  }

  public static AuthenticationClientModule_ProvideAccountApiFactory create(
      AuthenticationClientModule module, Provider<Retrofit> retrofitProvider) {
    return new AuthenticationClientModule_ProvideAccountApiFactory(module, retrofitProvider);
  }

  public static ProfileAccountApi provideAccountApi(AuthenticationClientModule module,
      Retrofit retrofit) {
    // A null from the module throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.provideAccountApi(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
