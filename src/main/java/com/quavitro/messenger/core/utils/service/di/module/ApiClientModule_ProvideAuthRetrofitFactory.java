/*
 * Supplies a Retrofit instance: get() first pulls an OkHttpClient and then a base URL from its two
 * providers. It passes both, with the held module, to the static provideAuthRetrofit, which
 * delegates to the module and throws a NullPointerException if the module returns null.
 */
package com.quavitro.messenger.core.utils.service.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiClientModule_ProvideAuthRetrofitFactory implements Factory<Retrofit> {
  private final ApiClientModule module;

  /**
   * The OkHttpClient binding that feeds this provider is chosen by whoever calls create or the
   * constructor, not here.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<String> baseUrlProvider;

  public ApiClientModule_ProvideAuthRetrofitFactory(ApiClientModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<String> baseUrlProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are queried on every call, so this factory caches neither the client nor the
    // URL.
    return provideAuthRetrofit(module, okHttpClientProvider.get(), baseUrlProvider.get());
  }

  public static ApiClientModule_ProvideAuthRetrofitFactory create(ApiClientModule module,
      Provider<OkHttpClient> okHttpClientProvider, Provider<String> baseUrlProvider) {
    return new ApiClientModule_ProvideAuthRetrofitFactory(module, okHttpClientProvider, baseUrlProvider);
  }

  public static Retrofit provideAuthRetrofit(ApiClientModule instance, OkHttpClient okHttpClient,
      String baseUrl) {
    return Preconditions.checkNotNull(instance.provideAuthRetrofit(okHttpClient, baseUrl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
