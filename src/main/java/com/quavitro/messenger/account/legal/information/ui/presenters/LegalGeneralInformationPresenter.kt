/*
 * Drives a form for a user's birth date, nationality, mission country and legal type, either
 * editing a held LegalInformation or creating a new one. load() configures the view right away,
 * then starts two background fetches whose results are applied on the main thread. Each launched
 * coroutine is added to the inherited jobs collection. submitButtonClicked goes straight to
 * validateForm when editing, but asks for a confirmation dialog when creating. validateForm sends
 * an update or create request and, on success, keeps the returned object and finishes the view.
 */
package com.quavitro.messenger.account.legal.information.ui.presenters

import com.quavitro.messenger.account.legal.information.services.LegalInformationService
import com.quavitro.messenger.core.common.ui.presenters.BasePresenter
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.service.ServiceResult
import com.quavitro.messenger.profile.ui.models.LegalInformation
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * legalInformation is null when creating and non-null when editing. After a successful save it is
 * replaced by the object the service returns.
 */
class LegalGeneralInformationPresenter(
    private val service: LegalInformationService,
    private val view: LegalGeneralInformationContract.View,
    var legalInformation: LegalInformation?
) : BasePresenter(), LegalGeneralInformationContract.Presenter {

    override fun load() {
        // Only a successful mission-country load moves the view to LOADED; the nationality load
        // never changes the state.
        view.setViewState(LegalGeneralInformationContract.ViewState.LOADING)

        // When editing, mission country and legal type are locked and the saved legal type is
        // shown.
        this.legalInformation?.let {
            view.disableMissionCountry()
            view.disableLegalType()
            view.setLegalType(it.legalType)
        }

        loadBirthDate(legalInformation?.birthDate)
        loadNationalities()
        loadMissionCountries()
    }

    /**
     * The max date keeps today's day and time and takes 18 from the year. For example, on 10 March
     * of year Y the latest selectable birth date is 10 March of Y-18.
     */
    private fun loadBirthDate(birthDate: Date?) {
        // Users must be at least 18 years old
        val legalAgeDate = Calendar.getInstance()
            .apply {
                set(Calendar.YEAR, get(Calendar.YEAR) - 18)
            }.time
        view.setBirthDateMaxDate(legalAgeDate)

        birthDate?.let {
            view.setBirthDate(it)
        }
    }

    fun loadMissionCountries() {
        jobs += GlobalScope.launch(Dispatchers.IO) {
            val missionCountriesResult = service.getMissionCountries()

            withContext(Dispatchers.Main) {
                // On Error only the error is shown, so the view stays LOADING.
                when (missionCountriesResult) {
                    is ServiceResult.Success -> {
                        view.displayMissionCountries(
                            missionCountriesResult.value.sortedBy { it.contentWithoutDiacritics }
                        )

                        // Preselect the saved country, or else the one of the device locale
                        legalInformation?.let {
                            view.selectMissionCountry(it.country)
                        } ?: missionCountriesResult.value.firstOrNull {
                            it.country.rawValue() == Locale.getDefault().isO3Country
                        }?.let {
                            view.selectMissionCountry(it.country)
                        }

                        view.setViewState(LegalGeneralInformationContract.ViewState.LOADED)
                        view.reloadSubmitButtonState()
                    }
                    is ServiceResult.Error -> {
                        view.showMissionCountriesLoadingError()
                    }
                }
            }
        }
    }

    private fun loadNationalities() {
        jobs += GlobalScope.launch(Dispatchers.IO) {
            // getCountries returns the list directly, not a ServiceResult, so there is no error
            // branch here.
            val countries = service.getCountries()

            withContext(Dispatchers.Main) {
                view.displayNationalities(countries.sortedBy { it.contentWithoutDiacritics })

                // Preselect the saved nationality, or else the one of the device locale
                legalInformation?.nationality?.let {
                    view.selectNationality(it)
                } ?: countries.firstOrNull {
                    it.country.rawValue() == Locale.getDefault().isO3Country
                }?.let {
                    view.selectNationality(it.country)
                }

                // Both loaders refresh the submit button because either may finish last.
                view.reloadSubmitButtonState()
            }
        }
    }

    override fun validateForm(legalGeneralInformationInput: LegalGeneralInformationContract.LegalGeneralInformationInput) {
        val isCreation: Boolean
        val legalInformation: LegalInformation

        val currentLegalInformation = this.legalInformation
        if (currentLegalInformation != null) {
            isCreation = false

            // The held object is changed in place before the request, so it keeps the edits even
            // if the update fails. Legal type is left unchanged, matching the locked control.
            legalInformation = currentLegalInformation.apply {
                birthDate = legalGeneralInformationInput.birthDate
                nationality = legalGeneralInformationInput.nationality.country
                country = legalGeneralInformationInput.missionCountry.country
            }
        } else {
            isCreation = true

            // Only mission country, legal type, birth date and nationality are set; the other
            // positional fields stay null.
            legalInformation = LegalInformation(
                null,
                null,
                null,
                null,
                legalGeneralInformationInput.missionCountry.country,
                legalGeneralInformationInput.legalType,
                null,
                legalGeneralInformationInput.birthDate,
                legalGeneralInformationInput.nationality.country,
                null,
                null
            )
        }

        jobs += GlobalScope.launch(Dispatchers.IO) {
            // The operator id is read from the Profile singleton on the IO thread, at send time.
            val operatorId = Profile.instance.operatorId
            val result = if (!isCreation) {
                service.updateLegalInformation(operatorId, legalInformation)
            } else {
                service.createLegalInformation(operatorId, legalInformation)
            }

            withContext(Dispatchers.Main) {
                when (result) {
                    is ServiceResult.Success -> {
                        this@LegalGeneralInformationPresenter.legalInformation = result.value
                        view.finish(result.value)
                    }
                    is ServiceResult.Error -> {
                        // The original input is handed back so the view can report the error
                        // against it.
                        view.showValidateFormError(legalGeneralInformationInput)
                    }
                }
            }
        }
    }

    override fun submitButtonClicked(legalGeneralInformationInput: LegalGeneralInformationContract.LegalGeneralInformationInput) {
        if (legalInformation != null) {
            validateForm(legalGeneralInformationInput)
        } else {
            view.showConfirmDialog(legalGeneralInformationInput)
        }
    }
}
