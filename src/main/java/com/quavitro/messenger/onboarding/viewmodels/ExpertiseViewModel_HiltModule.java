/*
 * Contributes ExpertiseViewModel_AssistedFactory to a Dagger multibound map of
 * ViewModelAssistedFactory entries, keyed by ExpertiseViewModel's fully qualified class name and
 * installed in ActivityRetainedComponent; @Binds aliases the injectable factory without a provider
 * method.
 */
package com.quavitro.messenger.onboarding.viewmodels;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
@InstallIn(ActivityRetainedComponent.class)
public interface ExpertiseViewModel_HiltModule {
    @Binds
    @IntoMap
    @StringKey("com.quavitro.messenger.onboarding.viewmodels.ExpertiseViewModel")
    ViewModelAssistedFactory<? extends ViewModel> bind(ExpertiseViewModel_AssistedFactory factory);
}
