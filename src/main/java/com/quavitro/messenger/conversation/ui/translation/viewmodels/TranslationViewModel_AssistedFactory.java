/*
 * The repository is held through a Provider rather than directly, so it is resolved each time
 * create runs rather than once, when the factory is injected.
 */
package com.quavitro.messenger.conversation.ui.translation.viewmodels;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.quavitro.messenger.conversation.services.translation.TranslationRepository;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Builds TranslationViewModel from the repository provider; it keeps no saved state.
 */
public final class TranslationViewModel_AssistedFactory implements ViewModelAssistedFactory<TranslationViewModel> {
  private final Provider<TranslationRepository> translationRepository;

  @Inject
  TranslationViewModel_AssistedFactory(Provider<TranslationRepository> translationRepository) {
    this.translationRepository = translationRepository;
  }

  @Override
  public TranslationViewModel create(SavedStateHandle handle) {
    // get() runs for each view model built. Whether it yields a new repository or a shared one
    // depends on how TranslationRepository is bound.
    return new TranslationViewModel(translationRepository.get());
  }
}
