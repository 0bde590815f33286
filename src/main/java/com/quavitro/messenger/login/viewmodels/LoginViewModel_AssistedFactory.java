/*
 * Creates a LoginViewModel from three injected services plus the SavedStateHandle supplied at
 * creation time. The services stay as providers and are resolved once per create call.
 */
package com.quavitro.messenger.login.viewmodels;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.quavitro.messenger.core.authentication.services.token.TokenRepository;
import com.quavitro.messenger.login.AuthenticationInformation;
import com.quavitro.messenger.login.services.ProfileAccountRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class LoginViewModel_AssistedFactory implements ViewModelAssistedFactory<LoginViewModel> {
  /**
   * Held as providers so that each get happens inside create, not when this factory is injected.
   */
  private final Provider<ProfileAccountRepository> accountRepository;

  private final Provider<TokenRepository> tokenRepository;

  private final Provider<AuthenticationInformation> authenticationInformation;

  @Inject
  LoginViewModel_AssistedFactory(Provider<ProfileAccountRepository> accountRepository,
      Provider<TokenRepository> tokenRepository,
      Provider<AuthenticationInformation> authenticationInformation) {
    this.accountRepository = accountRepository;
    this.tokenRepository = tokenRepository;
    this.authenticationInformation = authenticationInformation;
  }

  @Override
  public LoginViewModel create(SavedStateHandle handle) {
    // Argument order matches the LoginViewModel constructor: account repository, then token
    // repository, then authentication information, then the handle.
    return new LoginViewModel(accountRepository.get(), tokenRepository.get(), authenticationInformation.get(), handle);
  }
}
