/*
 * Supplies an OkHttpClient from the module's provideOkHttpClient: get() forwards to the static
 * helper, which turns a null result into a NullPointerException with a fixed message.
 */
package com.quavitro.messenger.core.utils.service.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class ApiClientModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiClientModule module;

  public ApiClientModule_ProvideOkHttpClientFactory(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // Calls provideOkHttpClient, not provideAuthenticateOkHttpClient, and asks the module anew on
    // each get().
    return provideOkHttpClient(module);
  }

  public static ApiClientModule_ProvideOkHttpClientFactory create(ApiClientModule module) {
    return new ApiClientModule_ProvideOkHttpClientFactory(module);
  }

  public static OkHttpClient provideOkHttpClient(ApiClientModule instance) {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
