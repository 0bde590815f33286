/*
 * Creates a WalkThroughViewModel from only the SavedStateHandle, so the factory needs no injected
 * dependencies.
 */
package com.quavitro.messenger.login.viewmodels;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import javax.inject.Inject;

public final class WalkThroughViewModel_AssistedFactory implements ViewModelAssistedFactory<WalkThroughViewModel> {
  @Inject
  WalkThroughViewModel_AssistedFactory() {
  }

  @Override
  public WalkThroughViewModel create(SavedStateHandle handle) {
    // A new view model is returned on every call.
    return new WalkThroughViewModel(handle);
  }
}
