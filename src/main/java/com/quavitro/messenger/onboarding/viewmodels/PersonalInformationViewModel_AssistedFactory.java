/*
 * Produces PersonalInformationViewModel objects: create takes the ViewModel's SavedStateHandle and
 * pairs it with a PersonalInformationRepository and a StepsRepository obtained from the two
 * injected providers. PersonalInformationViewModel_HiltModule registers this factory in the map of
 * ViewModel assisted factories under the ViewModel's class name.
 */
package com.quavitro.messenger.onboarding.viewmodels;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.quavitro.messenger.onboarding.services.PersonalInformationRepository;
import com.quavitro.messenger.onboarding.services.StepsRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class PersonalInformationViewModel_AssistedFactory implements ViewModelAssistedFactory<PersonalInformationViewModel> {
    private final Provider<PersonalInformationRepository> personalInformationRepository;

    private final Provider<StepsRepository> stepsRepository;

    @Inject
    PersonalInformationViewModel_AssistedFactory(Provider<PersonalInformationRepository> personalInformationRepository,
                                                 Provider<StepsRepository> stepsRepository) {
        this.personalInformationRepository = personalInformationRepository;
        this.stepsRepository = stepsRepository;
    }

    @Override
    public PersonalInformationViewModel create(SavedStateHandle handle) {
        // Repositories are fetched inside create rather than in the constructor, so each new
        // ViewModel receives whatever instances the providers hand out at that moment.
        return new PersonalInformationViewModel(personalInformationRepository.get(), stepsRepository.get(), handle);
    }
}
