/*
 * Runs the first sign-up screen, where the user enters first name, last name, displayed name,
 * phone number, country of residence and an optional legal status, and hands every decision to the
 * shared view model. User input flows out through view listeners into view model calls, and the
 * view model's answers come back through the LiveData observers registered in initLiveData, which
 * update the widgets, navigate or write the profile. Picking a phone country is a round trip: the
 * view model emits the country list, this fragment opens the selection screen with it, and the
 * chosen country returns through the back stack's saved state. Observers and listeners are
 * attached before the personal information is requested, so the loaded values reach widgets that
 * are already wired.
 */
package com.quavitro.messenger.onboarding.fragments

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.core.common.ui.fragments.VMBaseFragment
import com.quavitro.messenger.core.common.ui.viewmodels.EventObserver
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.email
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.extensions.setFirstname
import com.quavitro.messenger.core.profile.services.extensions.setLastname
import com.quavitro.messenger.core.profile.services.extensions.setPseudo
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.tracking.FirebaseAnalyticsManager
import com.quavitro.messenger.core.tracking.TrackingManager
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.onboarding.R
import com.quavitro.messenger.onboarding.databinding.PersonalInformationFragmentBinding
import com.quavitro.messenger.onboarding.services.models.LegalInformation
import com.quavitro.messenger.onboarding.services.models.MissionCountry
import com.quavitro.messenger.onboarding.services.models.PersonalInformationInput
import com.quavitro.messenger.onboarding.services.models.PhoneNumber
import com.quavitro.messenger.onboarding.services.models.PhoneNumberCountry
import com.quavitro.messenger.onboarding.trackers.OnBoardingTrackers
import com.quavitro.messenger.onboarding.viewmodels.PersonalInformationViewModel
import com.quavitro.messenger.onboarding.viewmodels.UILegalStatusType

/**
 * Binds the personal information layout to PersonalInformationViewModel through VMBaseFragment,
 * which takes the view model and the binding from the two overrides below.
 */
class PersonalInformationFragment : VMBaseFragment<PersonalInformationViewModel, PersonalInformationFragmentBinding>() {

    companion object {
        /**
         * Used as the log tag when the spoken languages screen is opened.
         */
        private const val TAG = "PersonalInformationFragment"
    }

    /**
     * Scoped to the host activity, so the same instance outlives this fragment's view and keeps
     * its state while the selection screen is on top.
     */
    override val viewModel: PersonalInformationViewModel by activityViewModels()

    /**
     * Inflated without a parent.
     */
    override fun getViewBinding(): PersonalInformationFragmentBinding = PersonalInformationFragmentBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initActionBar()
        initLiveData()
        // Only the next button is offered on this screen.
        binding.onboardingBottomLayout.previousButton.gone()
        initNavControllerObserver()
        initViewListeners()
        // Fills the step resource's two format arguments with 1 and 3.
        binding.onboardingBottomLayout.step.text = String.format(getString(R.string.sign_up_step), 1, 3)
        // Called last, after initLiveData and initViewListeners, so whatever the view model
        // publishes while loading is rendered by observers that are already registered.
        viewModel.getPersonalInformation(view.context)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Lets the view model store its own state before the framework writes the fragment's
        // bundle.
        viewModel.saveState()
        super.onSaveInstanceState(outState)
    }

    /**
     * The safe cast on a nullable activity makes this a no-op when the fragment has no activity.
     */
    private fun initActionBar() = (activity as AppCompatActivity?)?.let {
        it.setSupportActionBar(binding.toolbar)
        it.title = getString(R.string.personal_information)
        it.supportActionBar?.setDisplayShowCustomEnabled(false)
        it.supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    // Receives the country picked on the selection screen
    private fun initNavControllerObserver() = findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<PhoneNumberCountry>("SelectionFragment_ITEM_RESULT")
        ?.observe(viewLifecycleOwner) { country ->
            viewModel.setPhoneNumberCountry(country.code)
        }

    private fun initViewListeners() = binding.run {
        // Only notifies the view model; the list to choose from comes back through
        // getOpenPhoneNumberCountryEventLiveData and is handled by
        // openPhoneNumberCountrySelection.
        phoneInputLayout.setOnCountryCodeClickListener { viewModel.phoneCountryButtonClicked() }
        // Tells the view model whether legal status entry is switched on; the view model answers
        // through getLegalStatusTypeVisibilityLiveData, which shows or hides the spinner.
        legalStatusTypeSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setLegalStatusTypeSwitchChecked(isChecked)
        }
        onboardingBottomLayout.nextButton.setOnClickListener { nextButtonClicked() }
        // Each of these four fields triggers a full re-evaluation of the next button whenever its
        // text changes, because the view model needs all four values together.
        firstNameTextInputLayout.doAfterTextChanged { reloadNextButtonState() }
        lastNameTextInputLayout.doAfterTextChanged { reloadNextButtonState() }
        displayedNameTextInputLayout.doAfterTextChanged { reloadNextButtonState() }
        phoneInputLayout.doAfterTextChanged { reloadNextButtonState() }
        // Each selection pushes the country to the view model, which answers through
        // getMissionCountry; setMissionCountry ignores a country that is already selected, so this
        // listener does not loop.
        countryOfResidence.setOnItemSelectedListener(object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Skipped when the fragment has no context.
                context?.let{ viewModel.setMissionCountry(it, countryOfResidence.getSelectedItem<MissionCountry>()) }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Nothing
            }

        })
        legalStatusType.setOnItemSelectedListener(object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Same round trip as the country spinner, through getLegalStatusTypeLiveData and
                // the fragment's setLegalStatusType.
                viewModel.setLegalStatusType(legalStatusType.getSelectedItem<UILegalStatusType>())
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // Nothing
            }
        })
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so it is dropped when the view is destroyed,
     * and the next onViewCreated registers a fresh set without duplicates.
     */
    private fun initLiveData() = viewModel.run {
        getContentVisibilityLiveData().observe(viewLifecycleOwner) { setContentVisibility(it) }
        getLoaderVisibilityLiveData().observe(viewLifecycleOwner) { setLoaderVisibility(it) }
        getNextButtonEnableLiveData().observe(viewLifecycleOwner) { setNextButtonEnable(it) }
        // The error snackbar is shown only when the event carries true.
        getShowUpdatePersonalInfoErrorLiveData().observe(viewLifecycleOwner, EventObserver {
            if (it) showUpdatePersonalInfoError()
        })
        getShowPhoneNumberErrorLiveData().observe(viewLifecycleOwner, EventObserver {
            if (it) showPhoneNumberErrorLiveData()
        })
        // Null payloads are ignored, so an absent name leaves the field as it is.
        setFirstNameLiveData.observe(viewLifecycleOwner, EventObserver {
            it?.let { firstName -> setFirstName(firstName) }
        })
        setLastNameLiveData.observe(viewLifecycleOwner, EventObserver {
            it?.let { lastName -> setLastName(lastName) }
        })
        setPseudoLiveData.observe(viewLifecycleOwner, EventObserver {
            it?.let { pseudo -> setPseudo(pseudo) }
        })
        // A plain Observer gets the current value again whenever a new view subscribes, so the
        // phone fields are refilled after the view is recreated.
        getPhoneNumberCountryCode().observe(viewLifecycleOwner, Observer {
            it?.let { count -> setPhoneNumberCountryCode(count) }
        })
        getPhoneNumberNationalNumber().observe(viewLifecycleOwner, Observer {
            it?.let { number -> setPhoneNumberNationalNumber(number) }
        })
        getOpenPhoneNumberCountryEventLiveData().observe(viewLifecycleOwner, EventObserver {
            it?.let { list -> openPhoneNumberCountrySelection(list) }
        })
        getMissionCountries().observe(viewLifecycleOwner, Observer {
            it?.let { list -> setMissionCountries(list) }
        })
        // Enables or disables the country spinner.
        getMissionCountriesIsEnabledLiveData().observe(viewLifecycleOwner, Observer { setMissionCountriesEnable(it) })
        getMissionCountry().observe(viewLifecycleOwner, Observer {
            it?.let { country -> setMissionCountry(country) }
        })
        getLegalStatusTypesLiveData().observe(viewLifecycleOwner, Observer {
            it?.let { list -> setLegalStatusTypes(list) }
        })
        getLegalStatusTypeLiveData().observe(viewLifecycleOwner, Observer {
            // The qualifier is needed because, inside viewModel.run, an unqualified call would
            // resolve to the view model's own setLegalStatusType, which takes the same argument,
            // and would send the value back to the view model instead of updating the spinner.
            it?.let { type -> this@PersonalInformationFragment.setLegalStatusType(type) }
        })
        getLegalStatusTypeVisibilityLiveData().observe(viewLifecycleOwner, Observer { setLegalStatusTypesVisibility(it) })
        getLegalStatusLayoutIsEnabledLiveData().observe(viewLifecycleOwner, Observer { setLegalStatusLayoutEnable(it) })
        getOpenSpokenLanguagesEventLiveData().observe(viewLifecycleOwner, EventObserver {
            if (it) openSpokenLanguages()
        })
        // Analytics and profile writes arrive as events, so the fragment runs them only when the
        // view model asks for them.
        trackPersonalInformationFilledEvent.observe(viewLifecycleOwner, EventObserver {
            it?.let { event -> trackPersonalInformationFilledEvent(event) }
        })
        updateProfileEventLiveData.observe(viewLifecycleOwner, EventObserver {
            it?.let { input -> updateProfile(input) }
        })
        updateMixPanelPeoplePropertiesEventLiveData.observe(viewLifecycleOwner, EventObserver {
            it?.let { props -> updateMixPanelPeopleProperties(props) }
        })
    }

    private fun setLegalStatusTypes(legalStatusTypes: List<UILegalStatusType>) = binding.legalStatusType.setItems(legalStatusTypes)

    // As setMissionCountry: only another type is selected, so the selection listener does not set again the value it produced.
    private fun setLegalStatusType(legalStatusType: UILegalStatusType) = binding.legalStatusType.run {
        if (getSelectedItem<UILegalStatusType?>() != legalStatusType) setSelectedItem(legalStatusType)
    }

    /**
     * Loader and content are driven by separate LiveData, so each one's visibility follows its own
     * flag.
     */
    private fun setLoaderVisibility(isVisible: Boolean) = if(isVisible) binding.loader.visible() else binding.loader.gone()

    private fun setContentVisibility(isVisible: Boolean) = if(isVisible) binding.scrollView.visible() else binding.scrollView.gone()

    private fun setNextButtonEnable(isEnable: Boolean) {
        binding.onboardingBottomLayout.nextButton.isEnabled = isEnable
    }

    /**
     * Shows a short snackbar with the account module's generic request-failed message, anchored on
     * the fragment's root layout.
     */
    private fun showUpdatePersonalInfoError() {
        val view = binding.personalInformationFragment
        val message = resources.getString(com.quavitro.messenger.account.R.string.global_request_failed_short_error)
        val type = SnackbarType.ERROR
        val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT)
        // With type ERROR, the snackbar gets the mountain_mist background and its text may span up
        // to five lines.
        when (type) {
            SnackbarType.ERROR -> {
                snackbar.view.setBackgroundColor(ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.mountain_mist))
                // The Material snackbar text view is looked up by its library id so the line limit
                // can be changed.
                val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                textView.maxLines = 5
            }
            SnackbarType.SUCCESS -> {
                snackbar.view.setBackgroundColor(ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.white))
                val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                textView.setTextColor(ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.malachite))
                textView.maxLines = 5
            }
            else -> Unit
        }
        snackbar.show()
    }

    private fun setFirstName(firstName: String) = binding.firstNameTextInputLayout.setText(firstName)

    private fun setLastName(lastName: String) = binding.lastNameTextInputLayout.setText(lastName)

    private fun setPseudo(pseudo: String) = binding.displayedNameTextInputLayout.setText(pseudo)

    private fun setPhoneNumberCountryCode(phoneNumberCountryCode: String) = binding.phoneInputLayout.setCountryCode(phoneNumberCountryCode)

    private fun setPhoneNumberNationalNumber(phoneNumberNationalNumber: String) = binding.phoneInputLayout.setNationalNumber(phoneNumberNationalNumber)

    private fun showPhoneNumberErrorLiveData() = binding.phoneInputLayout.setErrorState()

    /**
     * Builds the arguments for the selection screen: a title, the full list, and, when the current
     * code matches a country in the list, that country as the preselected item.
     */
    private fun openPhoneNumberCountrySelection(phoneNumberCountries: ArrayList<PhoneNumberCountry>) {
        // Reads the current code directly; when it is null or matches no entry, no selected-item
        // extra is added and the screen opens with nothing marked.
        val code = viewModel.getPhoneNumberCountryCode().value
        val bundle = Bundle().apply {
            putString("SelectionFragment_TITLE_EXTRA", getString(R.string.personal_information_phone_number_country))
            putParcelableArrayList("SelectionFragment_LIST_EXTRA", phoneNumberCountries)
            code?.let { selectedCode ->
                phoneNumberCountries.firstOrNull { it.code == selectedCode }?.let { putParcelable("SelectionFragment_SELECTED_ITEM_EXTRA", it) }
            }
        }
        // The user's pick comes back under the SelectionFragment_ITEM_RESULT key watched by
        // initNavControllerObserver.
        findNavController().navigate(R.id.action_personalInformationFragment_to_selectionFragment, bundle)
    }

    private fun setMissionCountries(missionCountries: List<MissionCountry>) = binding.countryOfResidence.setItems(missionCountries)

    private fun setMissionCountriesEnable(isEnable: Boolean) { binding.countryOfResidence.isEnabled = isEnable }

    private fun setMissionCountry(missionCountry: MissionCountry) = binding.run {
        if (countryOfResidence.getSelectedItem<MissionCountry?>() != missionCountry)
            countryOfResidence.setSelectedItem(missionCountry)
    }

    /**
     * Showing the spinner indents the switch divider on the left by common_divider_margin; hiding
     * the spinner resets all four margins to zero.
     */
    private fun setLegalStatusTypesVisibility(isVisible: Boolean) = binding.run {
        if (isVisible) {
            legalStatusType.visible()
            val margin = this@PersonalInformationFragment.resources.getDimensionPixelSize(R.dimen.common_divider_margin)
            val params = legalStatusTypeSwitchDivider.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(margin, 0, 0, 0)
            // The scroll is posted so that it runs after layout, once the spinner that was just
            // made visible is part of the scrollable height.
            scrollView.post {
                scrollView.fullScroll(View.FOCUS_DOWN)
            }
        } else {
            legalStatusType.gone()
            val params = legalStatusTypeSwitchDivider.layoutParams as ConstraintLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
        }
    }

    /**
     * The switch and the spinner are always enabled or disabled together.
     */
    private fun setLegalStatusLayoutEnable(isEnable: Boolean) = with(binding) {
        legalStatusTypeSwitch.isEnabled = isEnable
        legalStatusType.isEnabled = isEnable
    }

    /**
     * Sends the current text of the three name fields and the national number to the view model,
     * which decides enablement and answers through getNextButtonEnableLiveData; the legal and
     * country selections are not part of this check.
     */
    private fun reloadNextButtonState() {
        binding.run {
            viewModel.reloadNextButtonState(
                firstName = firstNameTextInputLayout.text,
                lastName = lastNameTextInputLayout.text,
                pseudo = displayedNameTextInputLayout.text,
                phoneNumberNationalNumber = phoneInputLayout.nationalNumber)
        }

    }

    /**
     * Gathers the operator id, passed as expertId, and the email from the Profile singleton, plus
     * everything on the form, and leaves validation and saving to the view model.
     */
    private fun nextButtonClicked() {
        binding.run {
            viewModel.nextButtonClicked(
                expertId = Profile.instance.operatorId,
                email = Profile.instance.email,
                personalInformationInput = PersonalInformationInput(
                    firstName = firstNameTextInputLayout.text,
                    lastName = lastNameTextInputLayout.text,
                    pseudo = displayedNameTextInputLayout.text,
                    phoneNumber = getFilledPhoneNumber(),
                    legalInformation = getFilledLegalInformation()
                )
            )
        }
    }

    /**
     * Builds the phone number from the country code and national number currently held by the
     * phone input.
     */
    private fun getFilledPhoneNumber() = binding.phoneInputLayout.run {
        PhoneNumber(
            countryCode = countryCode,
            nationalNumber = nationalNumber
        )
    }

    /**
     * When the switch is off, the view model's default legal type is used whatever the spinner
     * shows; the country always comes from the residence spinner's current selection.
     */
    private fun getFilledLegalInformation() = binding.run {
        val legalStatus = if(legalStatusTypeSwitch.isChecked) {
            legalStatusType.getSelectedItem<UILegalStatusType>().type
        } else {
            viewModel.defaultLegalType
        }
        val country = countryOfResidence.getSelectedItem<MissionCountry>().country
        LegalInformation(country = country, legalType = legalStatus)
    }

    private fun openSpokenLanguages() {
        // Logged at debug level before navigating to the spoken languages screen.
        Logger.log(level = Logger.Level.DEBUG, tag = TAG, message = "openSpokenLanguages")
        findNavController().navigate(R.id.action_personalInformationFragment_to_spokenLanguagesFragment)
    }

    private fun trackPersonalInformationFilledEvent(event: OnBoardingTrackers.PersonalInformationFilled) {
        FirebaseAnalyticsManager.trackEvent(event)
    }

    private fun updateMixPanelPeopleProperties(props: TrackingManager.MixPanelPeopleProperties) {
        TrackingManager.instance.setPeopleProperties(props)
    }

    /**
     * Copies only the first name, last name and pseudo onto the shared profile, then passes it to
     * Profile.update; the phone number and legal information in the input are not written here.
     */
    private fun updateProfile(personalInformationInput: PersonalInformationInput) {
        Profile.instance.run {
            setFirstname(personalInformationInput.firstName)
            setLastname(personalInformationInput.lastName)
            setPseudo(personalInformationInput.pseudo)
            Profile.update(this)
        }
    }
}
