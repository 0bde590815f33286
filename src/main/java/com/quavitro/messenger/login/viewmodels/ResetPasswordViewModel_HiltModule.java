/*
 * Adds ResetPasswordViewModel_AssistedFactory to the activity-retained map of view model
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
public interface ResetPasswordViewModel_HiltModule {
  /**
   * The key string must track ResetPasswordViewModel's fully qualified name, since it identifies
   * which view model this factory serves.
   */
  @Binds
  @IntoMap
  @StringKey("com.quavitro.messenger.login.viewmodels.ResetPasswordViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(ResetPasswordViewModel_AssistedFactory factory);
}
