/*
 * Places SpokenLanguagesViewModel_AssistedFactory into the Dagger multibound map of
 * ViewModelAssistedFactory values, keyed by SpokenLanguagesViewModel's fully qualified class name
 * and installed in ActivityRetainedComponent; @Binds maps the entry straight to the
 * @Inject-constructed factory.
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
public interface SpokenLanguagesViewModel_HiltModule {
    @Binds
    @IntoMap
    @StringKey("com.quavitro.messenger.onboarding.viewmodels.SpokenLanguagesViewModel")
    ViewModelAssistedFactory<? extends ViewModel> bind(SpokenLanguagesViewModel_AssistedFactory factory);
}
