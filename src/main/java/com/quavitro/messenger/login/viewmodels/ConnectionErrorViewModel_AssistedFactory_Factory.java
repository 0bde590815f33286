/*
 * Lets the graph construct ConnectionErrorViewModel_AssistedFactory, passing along the
 * StepsRepository provider itself rather than a resolved repository.
 */
package com.quavitro.messenger.login.viewmodels;

import com.quavitro.messenger.onboarding.services.StepsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionErrorViewModel_AssistedFactory_Factory implements Factory<ConnectionErrorViewModel_AssistedFactory> {
  private final Provider<StepsRepository> stepsRepositoryProvider;

  public ConnectionErrorViewModel_AssistedFactory_Factory(
      Provider<StepsRepository> stepsRepositoryProvider) {
    this.stepsRepositoryProvider = stepsRepositoryProvider;
  }

  @Override
  public ConnectionErrorViewModel_AssistedFactory get() {
    // The provider is handed over unresolved, so StepsRepository is built only when a view model
    // is created, not when this factory runs.
    return newInstance(stepsRepositoryProvider);
  }

  public static ConnectionErrorViewModel_AssistedFactory_Factory create(
      Provider<StepsRepository> stepsRepositoryProvider) {
    return new ConnectionErrorViewModel_AssistedFactory_Factory(stepsRepositoryProvider);
  }

  /**
   * Static so a component can build the assisted factory from a provider without making an
   * instance of this class.
   */
  public static ConnectionErrorViewModel_AssistedFactory newInstance(
      Provider<StepsRepository> stepsRepositoryProvider) {
    return new ConnectionErrorViewModel_AssistedFactory(stepsRepositoryProvider);
  }
}
