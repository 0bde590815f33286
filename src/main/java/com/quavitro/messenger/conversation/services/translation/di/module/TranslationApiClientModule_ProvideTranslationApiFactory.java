/*
 * Produces the TranslationApi for injection by resolving a Retrofit from its provider and handing
 * it to the module's provideTranslationApi. Each get() repeats the provider lookup and the module
 * call, with no caching of its own.
 */
package com.quavitro.messenger.conversation.services.translation.di.module;

import com.quavitro.messenger.conversation.services.translation.TranslationApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TranslationApiClientModule_ProvideTranslationApiFactory implements Factory<TranslationApi> {
  private final TranslationApiClientModule module;

  private final Provider<Retrofit> retrofitProvider;

  public TranslationApiClientModule_ProvideTranslationApiFactory(
      TranslationApiClientModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TranslationApi get() {
    // The Retrofit is fetched before the module is called, so any failure in building it surfaces
    // from this get().
    return provideTranslationApi(module, retrofitProvider.get());
  }

  public static TranslationApiClientModule_ProvideTranslationApiFactory create(
      TranslationApiClientModule module, Provider<Retrofit> retrofitProvider) {
    return new TranslationApiClientModule_ProvideTranslationApiFactory(module, retrofitProvider);
  }

  public static TranslationApi provideTranslationApi(TranslationApiClientModule instance,
      Retrofit retrofit) {
    // Rejects a null from the module with a NullPointerException carrying this message, so the
    // injected TranslationApi is never null.
    return Preconditions.checkNotNull(instance.provideTranslationApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
