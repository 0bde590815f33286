/*
 * Supplies a Retrofit built by ExpertiseApiClientModule from an OkHttpClient and a base URL
 * string. get fetches both from their providers on every call and hands them to the static helper,
 * which rejects a null result.
 */
package com.quavitro.messenger.onboarding.services.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ExpertiseApiClientModule_ProvideHubSpotRetrofitFactory implements Factory<Retrofit> {
  private final ExpertiseApiClientModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<String> baseUrlProvider;

  public ExpertiseApiClientModule_ProvideHubSpotRetrofitFactory(ExpertiseApiClientModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<String> baseUrlProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    // The client is fetched before the base URL, so if both providers would fail, the client's
    // error is the one thrown.
    return provideHubSpotRetrofit(module, okHttpClientProvider.get(), baseUrlProvider.get());
  }

  public static ExpertiseApiClientModule_ProvideHubSpotRetrofitFactory create(
      ExpertiseApiClientModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> baseUrlProvider) {
    return new ExpertiseApiClientModule_ProvideHubSpotRetrofitFactory(module, okHttpClientProvider, baseUrlProvider);
  }

  public static Retrofit provideHubSpotRetrofit(ExpertiseApiClientModule instance,
      OkHttpClient okHttpClient, String baseUrl) {
    // A null Retrofit from the module surfaces here as a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideHubSpotRetrofit(okHttpClient, baseUrl),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
