/*
 * The injected constructor takes no dependencies, so each TranslationSettingsViewModel depends
 * only on the SavedStateHandle handed to create.
 */
package com.quavitro.messenger.conversation.ui.translation.viewmodels;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Inject;

/**
 * Builds TranslationSettingsViewModel from the SavedStateHandle given for each view model.
 */
public final class TranslationSettingsViewModel_AssistedFactory implements ViewModelAssistedFactory<TranslationSettingsViewModel> {

  @Inject
  TranslationSettingsViewModel_AssistedFactory() {
  }

  @Override
  public TranslationSettingsViewModel create(SavedStateHandle handle) {
    // Builds a fresh view model on each call; the factory itself holds no state.
    return new TranslationSettingsViewModel(handle);
  }
}
