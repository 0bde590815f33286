/*
 * Supplies the ApiCoroutinesClient: get() hands the held module to the static
 * provideApiCoroutinesClient, which calls the module's own provider method and turns a null result
 * into a NullPointerException with a fixed message.
 */
package com.quavitro.messenger.core.utils.service.di.module;

import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiClientModule_ProvideApiCoroutinesClientFactory implements Factory<ApiCoroutinesClient> {
  private final ApiClientModule module;

  public ApiClientModule_ProvideApiCoroutinesClientFactory(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public ApiCoroutinesClient get() {
    // Each call asks the module again, so whether callers share one client depends on the module's
    // method, not on this factory.
    return provideApiCoroutinesClient(module);
  }

  public static ApiClientModule_ProvideApiCoroutinesClientFactory create(ApiClientModule module) {
    return new ApiClientModule_ProvideApiCoroutinesClientFactory(module);
  }

  public static ApiCoroutinesClient provideApiCoroutinesClient(ApiClientModule instance) {
    return Preconditions.checkNotNull(instance.provideApiCoroutinesClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
