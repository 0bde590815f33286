/*
 * Supplies a Gson instance: get() hands the held module to the static provideGson, which calls the
 * module and throws a NullPointerException if it gets null back.
 */
package com.quavitro.messenger.core.utils.service.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiClientModule_ProvideGsonFactory implements Factory<Gson> {
  private final ApiClientModule module;

  public ApiClientModule_ProvideGsonFactory(ApiClientModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    // There is no caching here; every call reaches the module's provideGson.
    return provideGson(module);
  }

  public static ApiClientModule_ProvideGsonFactory create(ApiClientModule module) {
    return new ApiClientModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(ApiClientModule instance) {
    return Preconditions.checkNotNull(instance.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
