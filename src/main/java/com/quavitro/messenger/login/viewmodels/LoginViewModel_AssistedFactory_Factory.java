/*
 * Constructs LoginViewModel_AssistedFactory for the dependency graph. It stores the three
 * providers given at creation and forwards them unchanged, so nothing they supply is resolved
 * here. The assisted factory resolves them later, each time it builds a view model.
 */
package com.quavitro.messenger.login.viewmodels;

import com.quavitro.messenger.core.authentication.services.token.TokenRepository;
import com.quavitro.messenger.login.AuthenticationInformation;
import com.quavitro.messenger.login.services.ProfileAccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_AssistedFactory_Factory implements Factory<LoginViewModel_AssistedFactory> {
  /**
   * The three provider fields are fixed at construction and passed on in the same order on every
   * get.
   */
  private final Provider<ProfileAccountRepository> accountRepositoryProvider;

  private final Provider<TokenRepository> tokenRepositoryProvider;

  private final Provider<AuthenticationInformation> authenticationInformationProvider;

  public LoginViewModel_AssistedFactory_Factory(
      Provider<ProfileAccountRepository> accountRepositoryProvider,
      Provider<TokenRepository> tokenRepositoryProvider,
      Provider<AuthenticationInformation> authenticationInformationProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.authenticationInformationProvider = authenticationInformationProvider;
  }

  @Override
  public LoginViewModel_AssistedFactory get() {
    // Each call returns a new assisted factory, and sharing one is left to the component that
    // calls this.
    return newInstance(accountRepositoryProvider, tokenRepositoryProvider, authenticationInformationProvider);
  }

  public static LoginViewModel_AssistedFactory_Factory create(
      Provider<ProfileAccountRepository> accountRepositoryProvider,
      Provider<TokenRepository> tokenRepositoryProvider,
      Provider<AuthenticationInformation> authenticationInformationProvider) {
    return new LoginViewModel_AssistedFactory_Factory(accountRepositoryProvider, tokenRepositoryProvider, authenticationInformationProvider);
  }

  /**
   * Static so a component can build the assisted factory directly from providers without first
   * creating this class. Argument order follows the assisted factory's constructor.
   */
  public static LoginViewModel_AssistedFactory newInstance(
      Provider<ProfileAccountRepository> accountRepositoryProvider,
      Provider<TokenRepository> tokenRepositoryProvider,
      Provider<AuthenticationInformation> authenticationInformationProvider) {
    return new LoginViewModel_AssistedFactory(accountRepositoryProvider, tokenRepositoryProvider, authenticationInformationProvider);
  }
}
