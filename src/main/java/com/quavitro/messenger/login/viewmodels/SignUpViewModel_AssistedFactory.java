/*
 * Creates SignUpViewModel instances from an account repository, authentication information and the
 * SavedStateHandle passed at creation.
 */
package com.quavitro.messenger.login.viewmodels;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.quavitro.messenger.login.AuthenticationInformation;
import com.quavitro.messenger.login.services.ProfileAccountRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class SignUpViewModel_AssistedFactory implements ViewModelAssistedFactory<SignUpViewModel> {
  /**
   * Both dependencies are stored as providers and resolved only inside create.
   */
  private final Provider<ProfileAccountRepository> accountRepository;

  private final Provider<AuthenticationInformation> authenticationInformation;

  @Inject
  SignUpViewModel_AssistedFactory(Provider<ProfileAccountRepository> accountRepository,
      Provider<AuthenticationInformation> authenticationInformation) {
    this.accountRepository = accountRepository;
    this.authenticationInformation = authenticationInformation;
  }

  @Override
  public SignUpViewModel create(SavedStateHandle handle) {
    // Each call fetches both dependencies afresh, in the order the SignUpViewModel constructor
    // expects, and then appends the handle.
    return new SignUpViewModel(accountRepository.get(), authenticationInformation.get(), handle);
  }
}
