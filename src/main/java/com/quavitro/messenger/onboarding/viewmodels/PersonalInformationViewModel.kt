/*
 * Backs the onboarding screen where a user fills in their name, pseudo, phone number, mission
 * country and legal status. getPersonalInformation loads the profile once from
 * PersonalInformationRepository and caches it in personalInfo. loadPersonalInformation then fans
 * it out into LiveData the UI observes, choosing defaults from the device locale. The UI reports
 * choices back through the setters and the public reloadNextButtonState. nextButtonClicked saves
 * the form, creates legal information at most once, and marks the onboarding step done. Most
 * screen state lives in SavedStateHandle-backed LiveData under the companion keys, and saveState
 * writes the current values back into the handle.
 */
package com.quavitro.messenger.onboarding.viewmodels

import android.content.Context
import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.legal.information.services.LegalInformationService
import com.quavitro.messenger.core.common.ui.viewmodels.Event
import com.quavitro.messenger.core.tracking.TrackingManager
import com.quavitro.messenger.core.type.ExpertLegalInformationLegalType
import com.quavitro.messenger.core.type.ExpertOnboardingStepStatus
import com.quavitro.messenger.core.utils.service.State
import com.quavitro.messenger.core.utils.service.launchSafe
import com.quavitro.messenger.onboarding.services.OnBoardingStep
import com.quavitro.messenger.onboarding.services.OnBoardingStepId
import com.quavitro.messenger.onboarding.services.PersonalInformationRepository
import com.quavitro.messenger.onboarding.services.StepsRepository
import com.quavitro.messenger.onboarding.services.exceptions.PersonalInformationException
import com.quavitro.messenger.onboarding.services.models.MissionCountry
import com.quavitro.messenger.onboarding.services.models.PersonalInformation
import com.quavitro.messenger.onboarding.services.models.PersonalInformationInput
import com.quavitro.messenger.onboarding.services.models.PhoneNumber
import com.quavitro.messenger.onboarding.services.models.PhoneNumberCountry
import com.quavitro.messenger.onboarding.trackers.OnBoardingTrackers
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect

/**
 * SavedStateHandle is supplied through assisted injection; the two repositories come from Hilt.
 */
class PersonalInformationViewModel @ViewModelInject constructor(
    private val personalInformationRepository: PersonalInformationRepository,
    private val stepsRepository: StepsRepository,
    @Assisted private val state: SavedStateHandle
) : ViewModel() {
    /**
     * Starts false so the form stays hidden until a load finishes, whether it succeeds or fails.
     */
    private val _contentVisibilityLiveData =
        state.getLiveData(KEY_CONTENT_VISIBILITY, false)
    fun getContentVisibilityLiveData(): LiveData<Boolean> = _contentVisibilityLiveData

    private val _loaderVisibilityLiveData =
        state.getLiveData(KEY_LOADER_VISIBILITY, false)
    fun getLoaderVisibilityLiveData(): LiveData<Boolean> = _loaderVisibilityLiveData

    /**
     * Stays false until reloadNextButtonState finds first name, last name, pseudo and national
     * number all non-blank.
     */
    private val _nextButtonEnableLiveData =
        state.getLiveData(KEY_NEXT_BUTTON_ENABLE_VISIBILITY, false)
    fun getNextButtonEnableLiveData(): LiveData<Boolean> = _nextButtonEnableLiveData

    /**
     * Raised when loading fails or when saving fails for a reason other than an invalid phone
     * number.
     */
    private val _showUpdatePersonalInfoErrorLiveData =
        MutableLiveData<Event<Boolean>>(Event(false))
    fun getShowUpdatePersonalInfoErrorLiveData(): LiveData<Event<Boolean>> =
        _showUpdatePersonalInfoErrorLiveData

    /**
     * Raised only by nextButtonClicked, when the thrown error is InvalidPhoneNumberException.
     */
    private val _showPhoneNumberErrorLiveData = MutableLiveData<Event<Boolean>>(Event(false))
    fun getShowPhoneNumberErrorLiveData(): LiveData<Event<Boolean>> = _showPhoneNumberErrorLiveData


    /**
     * Cached result of the first successful fetch. While it is non-null, getPersonalInformation
     * skips the network and only restores the view state.
     */
    private val _personalInfo =
        state.getLiveData<PersonalInformation?>(KEY_PERSONAL_INFORMATION)
    private val personalInfo: LiveData<PersonalInformation?> get() = _personalInfo

    /**
     * The three prefill events start with a null payload and are set only for non-null saved
     * values, so empty fields are never overwritten with null.
     */
    private val _setFirstNameLiveData = MutableLiveData<Event<String?>>(Event(null))
    val setFirstNameLiveData: LiveData<Event<String?>> get() = _setFirstNameLiveData

    private val _setLastNameLiveData = MutableLiveData<Event<String?>>(Event(null))
    val setLastNameLiveData: LiveData<Event<String?>> get() = _setLastNameLiveData

    private val _setPseudoLiveData = MutableLiveData<Event<String?>>(Event(null))
    val setPseudoLiveData: LiveData<Event<String?>> get() = _setPseudoLiveData

    /**
     * Has no default, so it reads null until loadPhoneNumber or setPhoneNumberCountry assigns a
     * code, even though the declared type is non-null.
     */
    private val _phoneNumberCountryCode: MutableLiveData<String> = state.getLiveData(
        KEY_PHONE_NUMBER_COUNTRY_CODE
    )
    fun getPhoneNumberCountryCode(): LiveData<String> = _phoneNumberCountryCode

    private val _phoneNumberNationalNumber: MutableLiveData<String> =
        state.getLiveData(KEY_PHONE_NUMBER_NATIONAL_NUMBER)
    fun getPhoneNumberNationalNumber(): LiveData<String> = _phoneNumberNationalNumber

    /**
     * Country chosen in the mission country picker. Set only through setMissionCountry, which also
     * refreshes the legal type list and its default.
     */
    private val _missionCountry = state.getLiveData<MissionCountry?>(KEY_MISSION_COUNTRY)
    fun getMissionCountry(): LiveData<MissionCountry?> = _missionCountry

    private val _legalStatusTypesLiveData =
        state.getLiveData<List<UILegalStatusType>?>(KEY_LEGAL_STATUS_TYPES)
    fun getLegalStatusTypesLiveData(): LiveData<List<UILegalStatusType>?> = _legalStatusTypesLiveData

    private val _defaultLegalStatusTypeLiveData =
        state.getLiveData<ExpertLegalInformationLegalType?>(KEY_DEFAULT_LEGAL_STATUS_TYPE)
    fun getDefaultLegalStatusTypeLiveData(): LiveData<ExpertLegalInformationLegalType?> =
        _defaultLegalStatusTypeLiveData

    private val _missionCountries =
        state.getLiveData<List<MissionCountry>?>(KEY_MISSION_COUNTRIES)
    fun getMissionCountries(): LiveData<List<MissionCountry>?> = _missionCountries

    /**
     * False locks the mission country picker. loadMissionCountry leaves it locked only when the
     * saved legal country matches one of the offered countries.
     */
    private val _missionCountriesIsEnabledLiveData: MutableLiveData<Boolean> =
        state.getLiveData(KEY_MISSION_COUNTRIES_VISIBILITY, false)
    fun getMissionCountriesIsEnabledLiveData(): LiveData<Boolean> =
        _missionCountriesIsEnabledLiveData

    /**
     * Controlled both by the switch (setLegalStatusTypeSwitchChecked) and by loadLegalStatusType
     * when a legal type is already saved.
     */
    private val _legalStatusTypeVisibilityLiveData: MutableLiveData<Boolean> =
        state.getLiveData(KEY_LEGAL_STATUS_TYPE_VISIBILITY, false)
    fun getLegalStatusTypeVisibilityLiveData(): LiveData<Boolean> =
        _legalStatusTypeVisibilityLiveData

    private val _legalStatusTypeLiveData =
        state.getLiveData<UILegalStatusType?>(KEY_LEGAL_STATUS_TYPE, null)
    fun getLegalStatusTypeLiveData(): LiveData<UILegalStatusType?> = _legalStatusTypeLiveData

    /**
     * True only when no legal type has been saved yet, so a saved legal type cannot be edited
     * here.
     */
    private val _legalStatusLayoutIsEnabledLiveData: MutableLiveData<Boolean> =
        state.getLiveData(KEY_LEGAL_STATUS_LAYOUT_VISIBILITY, false)
    fun getLegalStatusLayoutIsEnabledLiveData(): LiveData<Boolean> =
        _legalStatusLayoutIsEnabledLiveData

    /**
     * The payload is a sorted ArrayList copy of the phone countries, or an empty list if nothing
     * has loaded yet.
     */
    private val _openPhoneNumberCountryEventLiveData = MutableLiveData<Event<ArrayList<PhoneNumberCountry>?>>(Event(null))
    fun getOpenPhoneNumberCountryEventLiveData(): LiveData<Event<ArrayList<PhoneNumberCountry>?>> = _openPhoneNumberCountryEventLiveData

    private val _openSpokenLanguagesEventLiveData = MutableLiveData<Event<Boolean>>(Event(false))
    fun getOpenSpokenLanguagesEventLiveData(): LiveData<Event<Boolean>> = _openSpokenLanguagesEventLiveData

    private val _trackPersonalInformationFilledEvent = MutableLiveData<Event<OnBoardingTrackers.PersonalInformationFilled?>>(
        Event(null)
    )
    val trackPersonalInformationFilledEvent: LiveData<Event<OnBoardingTrackers.PersonalInformationFilled?>>
        get() = _trackPersonalInformationFilledEvent

    /**
     * Emitted inside the save block after the profile update returns, carrying the exact input
     * that was sent.
     */
    private val _updateProfileEventLiveData = MutableLiveData<Event<PersonalInformationInput?>>(
        Event(null)
    )
    val updateProfileEventLiveData: LiveData<Event<PersonalInformationInput?>>
        get() = _updateProfileEventLiveData

    private val _updateMixPanelPeoplePropertiesEventLiveData = MutableLiveData<Event<TrackingManager.MixPanelPeopleProperties?>>(
        Event(null)
    )
    internal val updateMixPanelPeoplePropertiesEventLiveData: LiveData<Event<TrackingManager.MixPanelPeopleProperties?>>
        get() = _updateMixPanelPeoplePropertiesEventLiveData

    /**
     * Falls back to SOLETRADER while no mission country has set a default, for example before the
     * first load finishes.
     */
    val defaultLegalType: ExpertLegalInformationLegalType
        get() = _defaultLegalStatusTypeLiveData.value ?: ExpertLegalInformationLegalType.SOLETRADER

    /**
     * Collects the repository flow and maps each State to loader and content visibility. Only
     * Success fills personalInfo, so after an Error the next call fetches again.
     */
    fun getPersonalInformation(context: Context) {
        if (personalInfo.value == null) {
            viewModelScope.launch {
                personalInformationRepository.getPersonalInformation()
                    .collect { state ->
                        when (state) {
                            is State.Loading -> {
                                _contentVisibilityLiveData.value = false
                                _loaderVisibilityLiveData.value = true

                            }
                            is State.Success -> {
                                // personalInfo is assigned before the fields are pushed, so a call
                                // made later takes the cached else-branch.
                                val personalInformation = state.data
                                _personalInfo.value = personalInformation
                                loadPersonalInformation(
                                    context, personalInformation)

                                _contentVisibilityLiveData.value = true
                                _loaderVisibilityLiveData.value = false
                            }
                            is State.Error -> {
                                // On failure the form is still shown, left empty, next to the
                                // error event.
                                _contentVisibilityLiveData.value = true
                                _loaderVisibilityLiveData.value = false
                                _showUpdatePersonalInfoErrorLiveData.value = Event(true)
                            }
                        }
                    }
            }
        } else {
            // The cached path re-emits no prefill events; it only restores visibility and
            // recomputes the Next button from the cached values.
            _contentVisibilityLiveData.value = true
            _loaderVisibilityLiveData.value = false
            reloadNextButtonState(personalInfo.value)
        }
    }

    /**
     * Pushes a loaded profile into the UI LiveData. The steps run in order: name fields, phone,
     * mission country, legal type, then button state.
     */
    private fun loadPersonalInformation(
        context: Context,
        personalInfo: PersonalInformation
    ) {
        personalInfo.firstName?.let { firstName ->
            _setFirstNameLiveData.value =
                Event(firstName)
        }
        personalInfo.lastName?.let { lastName ->
            _setLastNameLiveData.value =
                Event(lastName)
        }
        personalInfo.pseudo?.let { pseudo ->
            _setPseudoLiveData.value = Event(pseudo)
        }

        // ISO 3166 alpha-3 code of the device locale, e.g. "FRA" for Locale.FRANCE. It is used as
        // the fallback for both the phone country and the mission country.
        val countryDefaultCode =
            Locale.getDefault().isO3Country
        loadPhoneNumber(
            personalInfo.phoneNumberCountries,
            personalInfo.phoneNumber,
            countryDefaultCode
        )
        loadMissionCountry(
            context,
            personalInfo.missionCountries,
            personalInfo.legalInformation?.country,
            countryDefaultCode
        )
        // Runs after loadMissionCountry, which sets the country's default legal type; this call
        // then replaces that default with the saved legal type, if there is one.
        loadLegalStatusType(context, personalInfo.legalInformation?.legalType)
        reloadNextButtonState(personalInfo)
    }

    /**
     * With a saved number, both code and national number are restored as they are. Without one,
     * only the country code is preselected, and the national number stays unset.
     */
    private fun loadPhoneNumber(
        phoneNumberCountries: List<PhoneNumberCountry>,
        phoneNumber: PhoneNumber?,
        defaultISO3CountryCode: String
    ) {
        if (phoneNumber == null) {
            // Picks the first phone country whose ISO3 value equals the device's. If none matches,
            // the code stays unset.
            val defaultPhoneNumberCountry = phoneNumberCountries.firstOrNull {
                it.country.country.rawValue() == defaultISO3CountryCode
            }
            defaultPhoneNumberCountry?.let { setPhoneNumberCountry(it.code) }

        } else {
            _phoneNumberCountryCode.value = phoneNumber.countryCode
            _phoneNumberNationalNumber.value = phoneNumber.nationalNumber
        }
    }

    /**
     * Fills the sorted picker list, then selects a country. The saved legal country wins;
     * otherwise the device country is used; otherwise nothing is selected.
     */
    private fun loadMissionCountry(
        context: Context,
        missionCountries: List<MissionCountry>,
        selectedCountry: LegalInformationService.ISO3Country?,
        defaultISO3CountryCode: String
    ) {
        // sorted() relies on MissionCountry's natural ordering. The match below still searches the
        // unsorted input list.
        _missionCountries.value = missionCountries.sorted()

        selectedCountry?.let {
            _missionCountriesIsEnabledLiveData.value = false

            missionCountries.firstOrNull { missionCountry ->
                missionCountry.country == selectedCountry
            }?.let { missionCountry ->
                setMissionCountry(context, missionCountry)
                // Returning here keeps the picker locked and skips the device-country fallback.
                return
            }
        }

        // No selected country found: fall back to the device's country
        missionCountries.firstOrNull { missionCountry ->
            missionCountry.country.country.rawValue() == defaultISO3CountryCode
        }?.let { missionCountry ->
            setMissionCountry(context, missionCountry)
        }

        // Reached when there is no saved country or it is not in the list, so the user may pick
        // one. Example: a saved country of "DEU" offered only "FRA"/"ESP" ends up here, enabled,
        // with the device country preselected if it is offered.
        _missionCountriesIsEnabledLiveData.value = true
    }

    private fun loadLegalStatusType(
        context: Context,
        legalType: ExpertLegalInformationLegalType?
    ) {
        if (legalType != null) {
            _legalStatusLayoutIsEnabledLiveData.value = false
            _legalStatusTypeVisibilityLiveData.value = true
            // The saved legal type is shown as the current choice, with its switch visible and its
            // layout locked.
            setLegalStatusType(asUILegalStatusType(legalType, context))
        } else {
            _legalStatusLayoutIsEnabledLiveData.value = true
            _legalStatusTypeVisibilityLiveData.value = false
        }
    }

    /**
     * Set after createLegalInformation succeeds. If a later step in the save block throws, a retry
     * of nextButtonClicked does not create the legal information a second time.
     */
    private var legalInformationCreated = false

    private fun legalInformationAlreadyCreated(): Boolean {
        // True if this instance created the legal information or the loaded profile already had
        // it, including a profile restored from the saved state.
        return legalInformationCreated || _personalInfo.value?.legalInformation != null
    }

    fun setPhoneNumberCountry(phoneNumberCountryCode: String) {
        _phoneNumberCountryCode.value = phoneNumberCountryCode
    }

    /**
     * Choosing a country always resets the selected legal type to that country's default,
     * discarding any earlier pick.
     */
    fun setMissionCountry(context: Context, missionCountry: MissionCountry) {
        _missionCountry.value = missionCountry
        _legalStatusTypesLiveData.value =
            missionCountry.legalTypes.asUILegalStatusTypes(context).sorted()
        _legalStatusTypeLiveData.value = asUILegalStatusType(missionCountry.defaultLegalType, context)
        _defaultLegalStatusTypeLiveData.value = missionCountry.defaultLegalType
    }

    fun setLegalStatusTypeSwitchChecked(isChecked: Boolean) {
        _legalStatusTypeVisibilityLiveData.value = isChecked
    }

    fun setLegalStatusType(uiLegalStatusType: UILegalStatusType) {
        _legalStatusTypeLiveData.value = uiLegalStatusType
    }

    /**
     * Sorts with PhoneNumberCountry's natural ordering and copies the result into an ArrayList for
     * the event payload.
     */
    fun phoneCountryButtonClicked() {
        val phoneNumberCountries =
            personalInfo.value?.phoneNumberCountries?.sorted()?.let { ArrayList(it) } ?: arrayListOf()
        _openPhoneNumberCountryEventLiveData.value = Event(phoneNumberCountries)
    }

    /**
     * Enabled only if all four values contain a non-whitespace character; e.g. pseudo "  " gives
     * false.
     */
    fun reloadNextButtonState(
        firstName: String,
        lastName: String,
        pseudo: String,
        phoneNumberNationalNumber: String
    ) {
        _nextButtonEnableLiveData.value =
            (firstName.isNotBlank() && lastName.isNotBlank()
                    && pseudo.isNotBlank() && phoneNumberNationalNumber.isNotBlank())
    }

    /**
     * Disables Next and shows the loader, then saves in order: profile, legal information (once),
     * profile and tracking events, onboarding step. The button is re-enabled by either callback.
     */
    fun nextButtonClicked(
        expertId: Int,
        email: String,
        personalInformationInput: PersonalInformationInput
    ) {
            // Keeps the button inactive while the save is running, so it is not submitted twice.
            _nextButtonEnableLiveData.value = false
        _loaderVisibilityLiveData.value = true

        viewModelScope.launchSafe(
            coroutineContent = {
                val input = personalInformationInput
                personalInformationRepository.updatePersonalInformation(
                    firstName = input.firstName,
                    lastName = input.lastName,
                    pseudo = input.pseudo,
                    phoneNumber = input.phoneNumber
                )

                if (!legalInformationAlreadyCreated()) {
                    // createLegalInformation uses expertId and the input's legalInformation; the
                    // flag is set only after the call returns without throwing.
                    personalInformationRepository.createLegalInformation(
                        expertId = expertId,
                        legalInformation = input.legalInformation
                    )
                    legalInformationCreated = true
                }

                _updateProfileEventLiveData.value = Event(personalInformationInput)
                _updateMixPanelPeoplePropertiesEventLiveData.value = Event(
                    TrackingManager.MixPanelPeopleProperties(
                        firstName = personalInformationInput.firstName,
                        lastName = personalInformationInput.lastName,
                        email =email
                    )
                )

                val step = OnBoardingStep(
                    onBoardingStepId = OnBoardingStepId.PERSONAL_INFO,
                    status = ExpertOnboardingStepStatus.COMPLETED
                )

                stepsRepository.updateOnBoardingStep(expertId = expertId, step = step)
                input
            },
            onSuccess = {
                _trackPersonalInformationFilledEvent.value =
                    Event(OnBoardingTrackers.PersonalInformationFilled())

                _loaderVisibilityLiveData.value = false
                _nextButtonEnableLiveData.value = true
                _openSpokenLanguagesEventLiveData.value = Event(true)
            },
            onError = { throwable ->
                val isInvalidPhoneNumber = (throwable is PersonalInformationException.InvalidPhoneNumberException)
                if (isInvalidPhoneNumber) {
                    // A phone-number rejection gets its own event, so the UI can point at the
                    // phone field instead of showing the general error.
                    this._showPhoneNumberErrorLiveData.value = Event(true)
                } else {
                    _showUpdatePersonalInfoErrorLiveData.value = Event(true)
                }

                _loaderVisibilityLiveData.value = false
                _nextButtonEnableLiveData.value = true
            }
        )
    }

    /**
     * Missing values map to "", so any absent field or phone number leaves Next disabled.
     */
    private fun reloadNextButtonState(personalInfo: PersonalInformation?) {
        personalInfo?.let {
            val firstName = it.firstName ?: ""
            val lastName = it.lastName ?: ""
            val pseudo = it.pseudo ?: ""
            val phoneNumberNationalNumber = it.phoneNumber?.nationalNumber ?: ""
            reloadNextButtonState(firstName, lastName, pseudo, phoneNumberNationalNumber)
        }
    }

    private fun List<ExpertLegalInformationLegalType>.asUILegalStatusTypes(context: Context) =
        this.map { legalInformationLegalType -> asUILegalStatusType(legalInformationLegalType, context) }

    /**
     * Pairs each legal type with a localized label. Values outside the four known types get the
     * fixed label "Unknown".
     */
    private fun asUILegalStatusType(
        type: ExpertLegalInformationLegalType,
        context: Context
    ) = UILegalStatusType(
        type,
        when (type) {
            ExpertLegalInformationLegalType.SOLETRADER ->
                context.getString(R.string.legal_information_legal_type_soletrader)
            ExpertLegalInformationLegalType.BUSINESS ->
                context.getString(R.string.legal_information_legal_type_business)
            ExpertLegalInformationLegalType.NATURAL ->
                context.getString(R.string.legal_information_legal_type_natural)
            ExpertLegalInformationLegalType.ORGANIZATION ->
                context.getString(R.string.legal_information_legal_type_organization)
            else -> "Unknown"
        }
    )

    /**
     * Writes current values under the companion keys. The event LiveData and the name/pseudo
     * prefills have no keys, so they are not included.
     */
    fun saveState() {
        state.set(KEY_CONTENT_VISIBILITY, getContentVisibilityLiveData().value)
        state.set(KEY_LOADER_VISIBILITY, getLoaderVisibilityLiveData().value)
        state.set(KEY_NEXT_BUTTON_ENABLE_VISIBILITY, getNextButtonEnableLiveData().value)
        state.set(KEY_PERSONAL_INFORMATION, personalInfo.value)
        state.set(KEY_MISSION_COUNTRY, getMissionCountry().value)
        state.set(KEY_MISSION_COUNTRIES, getMissionCountries().value)
        state.set(KEY_MISSION_COUNTRIES_VISIBILITY, getMissionCountriesIsEnabledLiveData().value)
        state.set(KEY_PHONE_NUMBER_COUNTRY_CODE, getPhoneNumberCountryCode().value)
        state.set(KEY_PHONE_NUMBER_NATIONAL_NUMBER, getPhoneNumberNationalNumber().value)
        state.set(KEY_LEGAL_STATUS_TYPES, getLegalStatusTypesLiveData().value)
        state.set(KEY_LEGAL_STATUS_TYPE_VISIBILITY, getLegalStatusTypeVisibilityLiveData().value)
        state.set(KEY_LEGAL_STATUS_TYPE, getLegalStatusTypeLiveData().value)
        state.set(KEY_LEGAL_STATUS_LAYOUT_VISIBILITY, getLegalStatusLayoutIsEnabledLiveData().value)
        state.set(KEY_DEFAULT_LEGAL_STATUS_TYPE, getDefaultLegalStatusTypeLiveData().value)
    }

    /**
     * Every key starts with TAG, so they stay distinct from other entries in the same
     * SavedStateHandle.
     */
    companion object {
        private const val TAG = "PersonalInformationViewModel"

        private const val KEY_CONTENT_VISIBILITY = "${TAG}_KEY_CONTENT_VISIBILITY"
        private const val KEY_LOADER_VISIBILITY = "${TAG}_KEY_LOADER_VISIBILITY"
        private const val KEY_NEXT_BUTTON_ENABLE_VISIBILITY = "${TAG}_KEY_NEXT_BUTTON_ENABLE_VISIBILITY"
        private const val KEY_PERSONAL_INFORMATION = "${TAG}_KEY_PERSONAL_INFORMATION"
        private const val KEY_MISSION_COUNTRY = "${TAG}_KEY_MISSION_COUNTRY"
        private const val KEY_MISSION_COUNTRIES = "${TAG}_KEY_MISSION_COUNTRIES"
        private const val KEY_MISSION_COUNTRIES_VISIBILITY = "${TAG}_KEY_MISSION_COUNTRIES_VISIBILITY"
        private const val KEY_PHONE_NUMBER_COUNTRY_CODE = "${TAG}_KEY_PHONE_NUMBER_COUNTRY_CODE"
        private const val KEY_PHONE_NUMBER_NATIONAL_NUMBER = "${TAG}_KEY_PHONE_NUMBER_NATIONAL_NUMBER"
        private const val KEY_LEGAL_STATUS_TYPES = "${TAG}_KEY_LEGAL_STATUS_TYPES"
        private const val KEY_LEGAL_STATUS_TYPE_VISIBILITY = "${TAG}_KEY_LEGAL_STATUS_TYPE_VISIBILITY"
        private const val KEY_LEGAL_STATUS_TYPE = "${TAG}_KEY_LEGAL_STATUS_TYPE"
        private const val KEY_LEGAL_STATUS_LAYOUT_VISIBILITY = "${TAG}_KEY_LEGAL_STATUS_LAYOUT_VISIBILITY"
        private const val KEY_DEFAULT_LEGAL_STATUS_TYPE = "${TAG}_KEY_DEFAULT_LEGAL_STATUS_TYPE"
    }

}
