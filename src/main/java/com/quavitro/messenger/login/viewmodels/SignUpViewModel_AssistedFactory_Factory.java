/*
 * Constructs SignUpViewModel_AssistedFactory for the dependency graph, passing on the account
 * repository and authentication information providers exactly as received, so neither dependency
 * is resolved here.
 */
package com.quavitro.messenger.login.viewmodels;

import com.quavitro.messenger.login.AuthenticationInformation;
import com.quavitro.messenger.login.services.ProfileAccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignUpViewModel_AssistedFactory_Factory implements Factory<SignUpViewModel_AssistedFactory> {
  /**
   * Both provider fields are set once in the constructor and reused on every get.
   */
  private final Provider<ProfileAccountRepository> accountRepositoryProvider;

  private final Provider<AuthenticationInformation> authenticationInformationProvider;

  public SignUpViewModel_AssistedFactory_Factory(
      Provider<ProfileAccountRepository> accountRepositoryProvider,
      Provider<AuthenticationInformation> authenticationInformationProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.authenticationInformationProvider = authenticationInformationProvider;
  }

  @Override
  public SignUpViewModel_AssistedFactory get() {
    // Returns a new assisted factory on each call. Reuse depends on how the component holds this
    // factory.
    return newInstance(accountRepositoryProvider, authenticationInformationProvider);
  }

  public static SignUpViewModel_AssistedFactory_Factory create(
      Provider<ProfileAccountRepository> accountRepositoryProvider,
      Provider<AuthenticationInformation> authenticationInformationProvider) {
    return new SignUpViewModel_AssistedFactory_Factory(accountRepositoryProvider, authenticationInformationProvider);
  }

  /**
   * Static entry used by get, which lets a component build the assisted factory without an
   * instance of this class.
   */
  public static SignUpViewModel_AssistedFactory newInstance(
      Provider<ProfileAccountRepository> accountRepositoryProvider,
      Provider<AuthenticationInformation> authenticationInformationProvider) {
    return new SignUpViewModel_AssistedFactory(accountRepositoryProvider, authenticationInformationProvider);
  }
}
