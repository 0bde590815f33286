/*
 * Creates ExpertiseViewModel instances on demand: create receives the SavedStateHandle for the new
 * ViewModel and joins it with an ExpertiseRepository and a StepsRepository taken from injected
 * providers. ExpertiseViewModel_HiltModule places this factory in a string-keyed map of ViewModel
 * assisted factories.
 */
package com.quavitro.messenger.onboarding.viewmodels;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.quavitro.messenger.onboarding.services.ExpertiseRepository;
import com.quavitro.messenger.onboarding.services.StepsRepository;

import javax.inject.Inject;
import javax.inject.Provider;

public final class ExpertiseViewModel_AssistedFactory implements ViewModelAssistedFactory<ExpertiseViewModel> {
    private final Provider<ExpertiseRepository> expertiseRepository;

    private final Provider<StepsRepository> stepsRepository;

    @Inject
    ExpertiseViewModel_AssistedFactory(Provider<ExpertiseRepository> expertiseRepository,
                                       Provider<StepsRepository> stepsRepository) {
        this.expertiseRepository = expertiseRepository;
        this.stepsRepository = stepsRepository;
    }

    @Override
    public ExpertiseViewModel create(SavedStateHandle handle) {
        // Both providers are asked on every call, so whether ViewModels share repositories depends
        // on how those bindings are scoped.
        return new ExpertiseViewModel(expertiseRepository.get(), stepsRepository.get(), handle);
    }
}
