/*
 * Supplies the base URL string for injection by delegating to the module's
 * provideGoogleTranslateBaseUrl. The instance get() and the static method share one path, and a
 * null from the module becomes a NullPointerException with the given message instead of being
 * injected.
 */
package com.quavitro.messenger.conversation.services.translation.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TranslationApiClientModule_ProvideGoogleTranslateBaseUrlFactory implements Factory<String> {
  private final TranslationApiClientModule module;

  public TranslationApiClientModule_ProvideGoogleTranslateBaseUrlFactory(
      TranslationApiClientModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideGoogleTranslateBaseUrl(module);
  }

  public static TranslationApiClientModule_ProvideGoogleTranslateBaseUrlFactory create(
      TranslationApiClientModule module) {
    return new TranslationApiClientModule_ProvideGoogleTranslateBaseUrlFactory(module);
  }

  public static String provideGoogleTranslateBaseUrl(TranslationApiClientModule instance) {
    return Preconditions.checkNotNull(instance.provideGoogleTranslateBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
