package com.quavitro.messenger.profile.ui.viewmodels;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

/**
 * Maps ProfileViewModel's fully qualified class name to its assisted factory in the ViewModel
 * factory map.
 */
@dagger.Module
@InstallIn(ActivityRetainedComponent.class)
public interface ProfileViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.quavitro.messenger.profile.ui.viewmodels.ProfileViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(ProfileViewModel_AssistedFactory factory);
}
