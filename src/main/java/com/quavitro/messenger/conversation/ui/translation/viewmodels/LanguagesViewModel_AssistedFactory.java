/*
 * The injected constructor takes no dependencies, so each LanguagesViewModel receives only the
 * SavedStateHandle that the ViewModel factory supplies for it.
 */
package com.quavitro.messenger.conversation.ui.translation.viewmodels;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Inject;

/**
 * Builds LanguagesViewModel from the SavedStateHandle given for each view model.
 */
public final class LanguagesViewModel_AssistedFactory implements ViewModelAssistedFactory<LanguagesViewModel> {

  @Inject
  LanguagesViewModel_AssistedFactory() {
  }

  @Override
  public LanguagesViewModel create(SavedStateHandle handle) {
    // Builds a new instance on every call; the factory keeps nothing.
    return new LanguagesViewModel(handle);
  }
}
