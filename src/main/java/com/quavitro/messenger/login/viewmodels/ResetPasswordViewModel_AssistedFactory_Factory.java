/*
 * Lets the graph build ResetPasswordViewModel_AssistedFactory, forwarding the repository provider
 * without resolving it.
 */
package com.quavitro.messenger.login.viewmodels;

import com.quavitro.messenger.login.services.ResetPasswordRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResetPasswordViewModel_AssistedFactory_Factory implements Factory<ResetPasswordViewModel_AssistedFactory> {
  /**
   * Kept unresolved so that the repository is created only when a view model is built.
   */
  private final Provider<ResetPasswordRepository> resetPasswordRepositoryProvider;

  public ResetPasswordViewModel_AssistedFactory_Factory(
      Provider<ResetPasswordRepository> resetPasswordRepositoryProvider) {
    this.resetPasswordRepositoryProvider = resetPasswordRepositoryProvider;
  }

  @Override
  public ResetPasswordViewModel_AssistedFactory get() {
    return newInstance(resetPasswordRepositoryProvider);
  }

  /**
   * create wraps the provider in a factory for the component, while newInstance builds the
   * assisted factory directly. Because get calls newInstance, both routes construct it the same
   * way.
   */
  public static ResetPasswordViewModel_AssistedFactory_Factory create(
      Provider<ResetPasswordRepository> resetPasswordRepositoryProvider) {
    return new ResetPasswordViewModel_AssistedFactory_Factory(resetPasswordRepositoryProvider);
  }

  public static ResetPasswordViewModel_AssistedFactory newInstance(
      Provider<ResetPasswordRepository> resetPasswordRepositoryProvider) {
    return new ResetPasswordViewModel_AssistedFactory(resetPasswordRepositoryProvider);
  }
}
