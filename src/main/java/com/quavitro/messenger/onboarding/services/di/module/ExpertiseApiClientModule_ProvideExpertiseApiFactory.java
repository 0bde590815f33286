/*
 * Supplies ExpertiseApi to the dependency graph. get fetches a Retrofit from its provider and
 * passes it to the module's provideExpertiseApi, through a static helper that rejects a null
 * result.
 */
package com.quavitro.messenger.onboarding.services.di.module;

import com.quavitro.messenger.onboarding.services.ExpertiseApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ExpertiseApiClientModule_ProvideExpertiseApiFactory implements Factory<ExpertiseApi> {
  private final ExpertiseApiClientModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ExpertiseApiClientModule_ProvideExpertiseApiFactory(ExpertiseApiClientModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ExpertiseApi get() {
    // Nothing is cached here: each get asks retrofitProvider again and calls the module anew.
    return provideExpertiseApi(module, retrofitProvider.get());
  }

  public static ExpertiseApiClientModule_ProvideExpertiseApiFactory create(
      ExpertiseApiClientModule module, Provider<Retrofit> retrofitProvider) {
    return new ExpertiseApiClientModule_ProvideExpertiseApiFactory(module, retrofitProvider);
  }

  public static ExpertiseApi provideExpertiseApi(ExpertiseApiClientModule instance,
      Retrofit retrofit) {
    // A null from the module becomes a NullPointerException with this message instead of reaching
    // the caller.
    return Preconditions.checkNotNull(instance.provideExpertiseApi(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
