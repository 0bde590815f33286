/*
 * Adds ConnectionErrorViewModel_AssistedFactory to the activity-retained map of view model
 * factories.
 */
package com.quavitro.messenger.login.viewmodels;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
@InstallIn(ActivityRetainedComponent.class)
public interface ConnectionErrorViewModel_HiltModule {
  /**
   * The key must equal the view model's fully qualified class name, so moving or renaming that
   * class means updating this string.
   */
  @Binds
  @IntoMap
  @StringKey("com.quavitro.messenger.login.viewmodels.ConnectionErrorViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(
      ConnectionErrorViewModel_AssistedFactory factory);
}
