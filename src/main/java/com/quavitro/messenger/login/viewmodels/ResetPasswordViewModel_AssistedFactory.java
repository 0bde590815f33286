/*
 * Creates ResetPasswordViewModel instances, pairing a ResetPasswordRepository from its provider
 * with the SavedStateHandle given at creation.
 */
package com.quavitro.messenger.login.viewmodels;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.quavitro.messenger.login.services.ResetPasswordRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class ResetPasswordViewModel_AssistedFactory implements ViewModelAssistedFactory<ResetPasswordViewModel> {
  private final Provider<ResetPasswordRepository> resetPasswordRepository;

  @Inject
  ResetPasswordViewModel_AssistedFactory(
      Provider<ResetPasswordRepository> resetPasswordRepository) {
    this.resetPasswordRepository = resetPasswordRepository;
  }

  @Override
  public ResetPasswordViewModel create(SavedStateHandle handle) {
    // The repository is requested on each call, so each view model gets what the provider returns
    // at that moment.
    return new ResetPasswordViewModel(resetPasswordRepository.get(), handle);
  }
}
