/*
 * Builds a ConnectionErrorViewModel for the Hilt view model factory, giving it a StepsRepository
 * taken from the provider at creation time.
 */
package com.quavitro.messenger.login.viewmodels;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.quavitro.messenger.onboarding.services.StepsRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class ConnectionErrorViewModel_AssistedFactory implements ViewModelAssistedFactory<ConnectionErrorViewModel> {
  private final Provider<StepsRepository> stepsRepository;

  @Inject
  ConnectionErrorViewModel_AssistedFactory(Provider<StepsRepository> stepsRepository) {
    this.stepsRepository = stepsRepository;
  }

  @Override
  public ConnectionErrorViewModel create(SavedStateHandle handle) {
    // The SavedStateHandle goes unused here, and each created view model gets whatever the
    // provider returns at that moment.
    return new ConnectionErrorViewModel(stepsRepository.get());
  }
}
