/*
 * Supplies the API base URL: get() passes the held module to the static provideApiBaseUrl, which
 * asks the module for the string and throws a NullPointerException if the module returns null.
 */
package com.quavitro.messenger.core.utils.service.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiClientModule_ProvideApiBaseUrlFactory implements Factory<String> {
  private final ApiClientModule module;

  public ApiClientModule_ProvideApiBaseUrlFactory(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideApiBaseUrl(module);
  }

  /**
   * Only wraps the module; no URL is read until get() is called.
   */
  public static ApiClientModule_ProvideApiBaseUrlFactory create(ApiClientModule module) {
    return new ApiClientModule_ProvideApiBaseUrlFactory(module);
  }

  public static String provideApiBaseUrl(ApiClientModule instance) {
    return Preconditions.checkNotNull(instance.provideApiBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
