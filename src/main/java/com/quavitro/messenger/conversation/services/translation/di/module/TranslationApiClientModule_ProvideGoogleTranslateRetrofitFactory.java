/*
 * Builds the Retrofit instance for injection: get() first resolves an OkHttpClient and then a base
 * URL string from their providers, and passes both to the module's provideGoogleTranslateRetrofit.
 * Nothing is cached here, so each get() resolves both providers and calls the module again;
 * whether the client or URL is shared depends on those providers.
 */
package com.quavitro.messenger.conversation.services.translation.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class TranslationApiClientModule_ProvideGoogleTranslateRetrofitFactory implements Factory<Retrofit> {
  private final TranslationApiClientModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<String> baseUrlProvider;

  public TranslationApiClientModule_ProvideGoogleTranslateRetrofitFactory(
      TranslationApiClientModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> baseUrlProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public Retrofit get() {
    return provideGoogleTranslateRetrofit(module, okHttpClientProvider.get(), baseUrlProvider.get());
  }

  public static TranslationApiClientModule_ProvideGoogleTranslateRetrofitFactory create(
      TranslationApiClientModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<String> baseUrlProvider) {
    return new TranslationApiClientModule_ProvideGoogleTranslateRetrofitFactory(module, okHttpClientProvider, baseUrlProvider);
  }

  public static Retrofit provideGoogleTranslateRetrofit(TranslationApiClientModule instance,
      OkHttpClient okHttpClient, String baseUrl) {
    // A null from the module throws NullPointerException with this message rather than reaching
    // the injected field.
    return Preconditions.checkNotNull(instance.provideGoogleTranslateRetrofit(okHttpClient, baseUrl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
