/*
 * Supplies an OkHttpClient from the module's provideAuthenticateOkHttpClient: get() forwards the
 * held module to the static helper, which throws a NullPointerException with a fixed message if
 * the module returns null.
 */
package com.quavitro.messenger.core.utils.service.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ApiClientModule_ProvideAuthenticateOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiClientModule module;

  public ApiClientModule_ProvideAuthenticateOkHttpClientFactory(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideAuthenticateOkHttpClient(module);
  }

  public static ApiClientModule_ProvideAuthenticateOkHttpClientFactory create(ApiClientModule module) {
    return new ApiClientModule_ProvideAuthenticateOkHttpClientFactory(module);
  }

  /**
   * Can be called without a factory instance and applies the same null check as get().
   */
  public static OkHttpClient provideAuthenticateOkHttpClient(ApiClientModule instance) {
    return Preconditions.checkNotNull(instance.provideAuthenticateOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
