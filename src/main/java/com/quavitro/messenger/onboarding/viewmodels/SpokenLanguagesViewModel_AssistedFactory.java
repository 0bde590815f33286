/*
 * Makes SpokenLanguagesViewModel instances: create is given the SavedStateHandle for the ViewModel
 * and combines it with a LanguageInformationRepository and a StepsRepository pulled from injected
 * providers. SpokenLanguagesViewModel_HiltModule publishes this factory in the string-keyed map of
 * ViewModel assisted factories.
 */
package com.quavitro.messenger.onboarding.viewmodels;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.quavitro.messenger.onboarding.services.LanguageInformationRepository;
import com.quavitro.messenger.onboarding.services.StepsRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class SpokenLanguagesViewModel_AssistedFactory implements ViewModelAssistedFactory<SpokenLanguagesViewModel> {
    private final Provider<LanguageInformationRepository> languageInformationRepository;

    private final Provider<StepsRepository> stepsRepository;

    @Inject
    SpokenLanguagesViewModel_AssistedFactory(Provider<LanguageInformationRepository> languageInformationRepository,
                                             Provider<StepsRepository> stepsRepository) {
        this.languageInformationRepository = languageInformationRepository;
        this.stepsRepository = stepsRepository;
    }

    @Override
    public SpokenLanguagesViewModel create(SavedStateHandle handle) {
        // Because get is called per create, repository lifetime follows the scope of each
        // repository binding, not the lifetime of this factory.
        return new SpokenLanguagesViewModel(languageInformationRepository.get(), stepsRepository.get(), handle);
    }
}
