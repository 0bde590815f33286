/*
 * Dagger Factory for PersonalInformationViewModel_AssistedFactory. The static create method stores
 * a PersonalInformationRepository provider and a StepsRepository provider, get forwards them to
 * newInstance, and newInstance passes them to the assisted factory's @Inject constructor.
 * Providers travel unresolved all the way through, so neither repository is built when the
 * assisted factory is, only when it creates a ViewModel.
 */
package com.quavitro.messenger.onboarding.viewmodels;

import com.quavitro.messenger.onboarding.services.PersonalInformationRepository;
import com.quavitro.messenger.onboarding.services.StepsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PersonalInformationViewModel_AssistedFactory_Factory implements Factory<PersonalInformationViewModel_AssistedFactory> {
    private final Provider<PersonalInformationRepository> personalInformationRepositoryProvider;

    private final Provider<StepsRepository> stepsRepositoryProvider;

    public PersonalInformationViewModel_AssistedFactory_Factory(
            Provider<PersonalInformationRepository> personalInformationRepositoryProvider,
            Provider<StepsRepository> stepsRepositoryProvider) {
        this.personalInformationRepositoryProvider = personalInformationRepositoryProvider;
        this.stepsRepositoryProvider = stepsRepositoryProvider;
    }

    @Override
    public PersonalInformationViewModel_AssistedFactory get() {
        // Builds a fresh assisted factory per call; this class keeps no instance between calls.
        return newInstance(personalInformationRepositoryProvider, stepsRepositoryProvider);
    }

    public static PersonalInformationViewModel_AssistedFactory_Factory create(
            Provider<PersonalInformationRepository> personalInformationRepositoryProvider,
            Provider<StepsRepository> stepsRepositoryProvider) {
        return new PersonalInformationViewModel_AssistedFactory_Factory(personalInformationRepositoryProvider,
                stepsRepositoryProvider);
    }

    /**
     * Public static route for code that already holds the two providers and needs the assisted
     * factory without going through get.
     */
    public static PersonalInformationViewModel_AssistedFactory newInstance(
            Provider<PersonalInformationRepository> personalInformationRepositoryProvider,
            Provider<StepsRepository> stepsRepositoryProvider) {
        return new PersonalInformationViewModel_AssistedFactory(personalInformationRepositoryProvider,
                stepsRepositoryProvider);
    }
}
