/*
 * Defines how the general legal-information screen and its presenter talk to each other. The view
 * shows country lists, a birth date and its latest allowed value, and preselected or disabled
 * fields. It also shows a confirmation dialog, error messages and a submit button whose state can
 * be refreshed, and it finishes with the resulting LegalInformation. Both validation and
 * submission receive the same four-field input snapshot.
 */
package com.quavitro.messenger.account.legal.information.ui.presenters

import com.quavitro.messenger.account.legal.information.services.LegalInformationService.ISO3Country
import com.quavitro.messenger.core.type.Country
import com.quavitro.messenger.core.type.ExpertLegalInformationLegalType
import com.quavitro.messenger.profile.ui.models.LegalInformation
import java.util.Date

interface LegalGeneralInformationContract {
    interface View {
        fun setViewState(viewState: ViewState)
        fun displayNationalities(countries: List<ISO3Country>)
        fun displayMissionCountries(countries: List<ISO3Country>)
        fun setBirthDate(date: Date)
        fun setLegalType(legalType: ExpertLegalInformationLegalType?)
        fun setBirthDateMaxDate(date: Date)
        fun selectNationality(nationality: Country)
        fun selectMissionCountry(country: Country)
        fun disableMissionCountry()
        fun disableLegalType()
        /**
         * Receives the full input so the dialog can show what is about to be submitted.
         */
        fun showConfirmDialog(legalGeneralInformationInput: LegalGeneralInformationInput)
        fun showMissionCountriesLoadingError()
        fun showValidateFormError(legalGeneralInformationInput: LegalGeneralInformationInput)
        fun reloadSubmitButtonState()
        fun finish(legalInformation: LegalInformation)
    }

    interface Presenter {
        fun load()
        fun validateForm(legalGeneralInformationInput: LegalGeneralInformationInput)
        fun submitButtonClicked(legalGeneralInformationInput: LegalGeneralInformationInput)
    }

    /**
     * Holds one snapshot of the form; every field is non-null, so all four must be chosen before
     * one is built.
     */
    data class LegalGeneralInformationInput(
        val birthDate: Date,
        val nationality: ISO3Country,
        val missionCountry: ISO3Country,
        val legalType: ExpertLegalInformationLegalType
    )

    /**
     * LOADING and LOADED are the only two states the screen can be switched between.
     */
    enum class ViewState {
        LOADING,
        LOADED
    }
}
