/*
 * Dagger Factory that builds ExpertiseViewModel_AssistedFactory from two repository providers.
 * create wraps the providers in this factory, get delegates to newInstance, and newInstance calls
 * the @Inject constructor of the assisted factory. The providers are passed on unresolved, so no
 * repository is obtained until a ViewModel is actually created.
 */
package com.quavitro.messenger.onboarding.viewmodels;

import com.quavitro.messenger.onboarding.services.ExpertiseRepository;
import com.quavitro.messenger.onboarding.services.StepsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExpertiseViewModel_AssistedFactory_Factory implements Factory<ExpertiseViewModel_AssistedFactory> {
    private final Provider<ExpertiseRepository> expertiseRepositoryProvider;

    private final Provider<StepsRepository> stepsRepositoryProvider;

    public ExpertiseViewModel_AssistedFactory_Factory(
            Provider<ExpertiseRepository> expertiseRepositoryProvider,
            Provider<StepsRepository> stepsRepositoryProvider) {
        this.expertiseRepositoryProvider = expertiseRepositoryProvider;
        this.stepsRepositoryProvider = stepsRepositoryProvider;
    }

    @Override
    public ExpertiseViewModel_AssistedFactory get() {
        // Returns a new assisted factory on each call; nothing is cached in this class.
        return newInstance(expertiseRepositoryProvider, stepsRepositoryProvider);
    }

    /**
     * Only stores the providers; neither is called until get runs and a ViewModel is later
     * created.
     */
    public static ExpertiseViewModel_AssistedFactory_Factory create(
            Provider<ExpertiseRepository> expertiseRepositoryProvider,
            Provider<StepsRepository> stepsRepositoryProvider) {
        return new ExpertiseViewModel_AssistedFactory_Factory(expertiseRepositoryProvider, stepsRepositoryProvider);
    }

    public static ExpertiseViewModel_AssistedFactory newInstance(
            Provider<ExpertiseRepository> expertiseRepositoryProvider,
            Provider<StepsRepository> stepsRepositoryProvider) {
        return new ExpertiseViewModel_AssistedFactory(expertiseRepositoryProvider, stepsRepositoryProvider);
    }
}
