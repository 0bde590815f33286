/*
 * Dagger Factory that yields SpokenLanguagesViewModel_AssistedFactory instances. create captures a
 * LanguageInformationRepository provider and a StepsRepository provider, get hands them to
 * newInstance, and newInstance invokes the assisted factory's @Inject constructor with them. Since
 * providers are forwarded without being called, repositories are only obtained once the assisted
 * factory creates a ViewModel.
 */
package com.quavitro.messenger.onboarding.viewmodels;

import com.quavitro.messenger.onboarding.services.LanguageInformationRepository;
import com.quavitro.messenger.onboarding.services.StepsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpokenLanguagesViewModel_AssistedFactory_Factory implements Factory<SpokenLanguagesViewModel_AssistedFactory> {
    private final Provider<LanguageInformationRepository> languageInformationRepositoryProvider;

    private final Provider<StepsRepository> stepsRepositoryProvider;

    public SpokenLanguagesViewModel_AssistedFactory_Factory(
            Provider<LanguageInformationRepository> languageInformationRepositoryProvider,
            Provider<StepsRepository> stepsRepositoryProvider) {
        this.languageInformationRepositoryProvider = languageInformationRepositoryProvider;
        this.stepsRepositoryProvider = stepsRepositoryProvider;
    }

    @Override
    public SpokenLanguagesViewModel_AssistedFactory get() {
        // A new assisted factory comes back from every get; there is no caching in this class.
        return newInstance(languageInformationRepositoryProvider, stepsRepositoryProvider);
    }

    public static SpokenLanguagesViewModel_AssistedFactory_Factory create(
            Provider<LanguageInformationRepository> languageInformationRepositoryProvider,
            Provider<StepsRepository> stepsRepositoryProvider) {
        return new SpokenLanguagesViewModel_AssistedFactory_Factory(languageInformationRepositoryProvider,
                stepsRepositoryProvider);
    }

    /**
     * Static constructor shortcut for callers that already hold both providers.
     */
    public static SpokenLanguagesViewModel_AssistedFactory newInstance(
            Provider<LanguageInformationRepository> languageInformationRepositoryProvider,
            Provider<StepsRepository> stepsRepositoryProvider) {
        return new SpokenLanguagesViewModel_AssistedFactory(languageInformationRepositoryProvider,
                stepsRepositoryProvider);
    }
}
