/*
 * Supplies the base URL string from ExpertiseApiClientModule, calling the module on each get and
 * rejecting a null result.
 */
package com.quavitro.messenger.onboarding.services.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExpertiseApiClientModule_ProvideHubSpotBaseUrlFactory implements Factory<String> {
  private final ExpertiseApiClientModule module;

  public ExpertiseApiClientModule_ProvideHubSpotBaseUrlFactory(ExpertiseApiClientModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideHubSpotBaseUrl(module);
  }

  public static ExpertiseApiClientModule_ProvideHubSpotBaseUrlFactory create(
      ExpertiseApiClientModule module) {
    return new ExpertiseApiClientModule_ProvideHubSpotBaseUrlFactory(module);
  }

  public static String provideHubSpotBaseUrl(ExpertiseApiClientModule instance) {
    // checkNotNull throws NullPointerException with this message when the module returns null.
    // Otherwise the value passes through unchanged.
    return Preconditions.checkNotNull(instance.provideHubSpotBaseUrl(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
