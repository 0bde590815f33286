/*
 * Supplies the GraphQL base URL string: get() sends the held module to the static
 * provideGraphQLBaseUrl, which reads the module's value and throws a NullPointerException instead
 * of returning null.
 */
package com.quavitro.messenger.core.utils.service.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiClientModule_ProvideGraphQLBaseUrlFactory implements Factory<String> {
  private final ApiClientModule module;

  public ApiClientModule_ProvideGraphQLBaseUrlFactory(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideGraphQLBaseUrl(module);
  }

  /**
   * Only stores the module; the URL is read afresh on each get().
   */
  public static ApiClientModule_ProvideGraphQLBaseUrlFactory create(ApiClientModule module) {
    return new ApiClientModule_ProvideGraphQLBaseUrlFactory(module);
  }

  public static String provideGraphQLBaseUrl(ApiClientModule instance) {
    return Preconditions.checkNotNull(instance.provideGraphQLBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
