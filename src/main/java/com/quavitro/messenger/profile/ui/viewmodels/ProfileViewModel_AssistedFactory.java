/*
 * Hilt assisted factory. The repository comes through a Provider and is fetched on each create
 * call, so each ProfileViewModel gets whatever instance the repository binding yields at that
 * moment.
 */
package com.quavitro.messenger.profile.ui.viewmodels;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.quavitro.messenger.profile.services.ProfileRepository;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * Builds ProfileViewModel from the repository provider plus the SavedStateHandle given for each view model.
 */
public final class ProfileViewModel_AssistedFactory implements ViewModelAssistedFactory<ProfileViewModel> {
  private final Provider<ProfileRepository> profileRepository;

  @Inject
  ProfileViewModel_AssistedFactory(Provider<ProfileRepository> profileRepository) {
    this.profileRepository = profileRepository;
  }

  @Override
  public ProfileViewModel create(SavedStateHandle handle) {
    // Called once per view model creation, with that view model's own SavedStateHandle.
    return new ProfileViewModel(profileRepository.get(), handle);
  }
}
