/*
 * Adds LoginViewModel_AssistedFactory to the activity-retained map of view model factories.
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
public interface LoginViewModel_HiltModule {
  /**
   * This key must match LoginViewModel's fully qualified class name, or lookups for that view
   * model will find no factory.
   */
  @Binds
  @IntoMap
  @StringKey("com.quavitro.messenger.login.viewmodels.LoginViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(LoginViewModel_AssistedFactory factory);
}
