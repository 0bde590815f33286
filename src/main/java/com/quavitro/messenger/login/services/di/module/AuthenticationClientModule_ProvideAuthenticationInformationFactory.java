/*
 * Exposes the AuthenticationInformation from AuthenticationClientModule as an injectable binding.
 * The module method takes no arguments, so the factory holds only the module.
 */
package com.quavitro.messenger.login.services.di.module;

import com.quavitro.messenger.login.AuthenticationInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AuthenticationClientModule_ProvideAuthenticationInformationFactory implements Factory<AuthenticationInformation> {
  private final AuthenticationClientModule module;

  public AuthenticationClientModule_ProvideAuthenticationInformationFactory(
      AuthenticationClientModule module) {
    this.module = module;
  }

  @Override
  public AuthenticationInformation get() {
    // Each call goes back to the module, so whether callers share one instance is up to the module
    // method or the component's scope.
    return provideAuthenticationInformation(module);
  }

  public static AuthenticationClientModule_ProvideAuthenticationInformationFactory create(
      AuthenticationClientModule module) {
    return new AuthenticationClientModule_ProvideAuthenticationInformationFactory(module);
  }

  public static AuthenticationInformation provideAuthenticationInformation(
      AuthenticationClientModule module) {
    // A null result fails here with a NullPointerException.
    return Preconditions.checkNotNull(module.provideAuthenticationInformation(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
