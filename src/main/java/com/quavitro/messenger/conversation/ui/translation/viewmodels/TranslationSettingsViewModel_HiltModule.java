/*
 * Dagger module installed in the activity-retained component that adds one entry to a multibound
 * map from String keys to ViewModelAssistedFactory instances. The key is the view model's class
 * name, so a lookup finds this factory only with exactly that string.
 */
package com.quavitro.messenger.conversation.ui.translation.viewmodels;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

/**
 * Maps TranslationSettingsViewModel's fully qualified class name to its assisted factory in the ViewModel
 * factory map.
 */
@dagger.Module
@InstallIn(ActivityRetainedComponent.class)
public interface TranslationSettingsViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.quavitro.messenger.conversation.ui.translation.viewmodels.TranslationSettingsViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(TranslationSettingsViewModel_AssistedFactory factory);
}
