/*
 * An Android screen for editing a person's general legal information: birth date, nationality,
 * mission country and legal type. On each creation it asks the presenter to load, and the
 * presenter fills the form through the View callbacks (lists, default selections, legal type,
 * limits, disabled fields, loading state). The activity keeps the loaded lists, the chosen legal
 * type and, after recreation, the restored selections, so that later callbacks from the presenter
 * do not overwrite them. The submit button is enabled only when the mandatory fields are filled
 * and a field differs from the LegalInformation passed in the intent. The confirm dialog's
 * positive button asks the presenter to validate, and finish(LegalInformation) returns the updated
 * information to the caller.
 */
package com.quavitro.messenger.account.legal.information.ui.activities

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.LegalGeneralInformationActivityBinding
import com.quavitro.messenger.account.legal.information.services.LegalInformationService
import com.quavitro.messenger.account.legal.information.services.LegalInformationService.ISO3Country
import com.quavitro.messenger.account.legal.information.ui.presenters.LegalGeneralInformationContract
import com.quavitro.messenger.account.legal.information.ui.presenters.LegalGeneralInformationContract.LegalGeneralInformationInput
import com.quavitro.messenger.account.legal.information.ui.presenters.LegalGeneralInformationPresenter
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.components.form.DateInputLayout
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.type.Country
import com.quavitro.messenger.core.type.ExpertLegalInformationLegalType
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.profile.ui.models.LegalInformation
import java.util.Date
import com.google.android.material.R as MaterialR
import com.quavitro.messenger.core.R as CoreR

/**
 * One instance serves as the presenter's view, the birth-date listener and the item listener for
 * both spinners, so every spinner selection goes through the same onItemSelected.
 */
class LegalGeneralInformationActivity : NewBaseActivity<LegalGeneralInformationActivityBinding>(),
    LegalGeneralInformationContract.View, DateInputLayout.OnDateSetListener, AdapterView.OnItemSelectedListener {

    companion object {
        private const val TAG = "LegalGeneralInformationActivity"

        /**
         * Identifies the LegalTypeActivity result in onActivityResult; other request codes are
         * ignored there.
         */
        private const val STATUS_REQUEST_CODE = 123
        /**
         * Key for the LegalInformation the caller passes in; it is the baseline the "has been
         * updated" checks compare against.
         */
        const val LEGAL_INFORMATION_EXTRA = "${TAG}_LEGAL_INFORMATION_EXTRA"

        /**
         * The picked legal type is only read from the result intent under this key.
         */
        const val LEGAL_TYPE_EXTRA = "${TAG}_LEGAL_TYPE_EXTRA"
        const val CURRENT_LEGAL_TYPE = "${TAG}_CURRENT_LEGAL_TYPE"

        /**
         * Bundle keys for the loaded lists and current selections, written in onSaveInstanceState
         * and read in onRestoreInstanceState.
         */
        const val COUNTRIES_STATE = "${TAG}_COUNTRIES_STATE"
        const val SELECTED_COUNTRY_STATE = "${TAG}_SELECTED_COUNTRY_STATE"

        const val NATIONALITIES_STATE = "${TAG}_NATIONALITIES_STATE"
        const val SELECTED_NATIONALITY_STATE = "${TAG}_SELECTED_NATIONALITY_STATE"
    }

    /**
     * Null when the caller passed no extra; each comparison with it then compares against null, so
     * any set date, nationality or type counts as a change.
     */
    private val legalInformation by lazy {
        intent.getParcelableExtra<LegalInformation>(LEGAL_INFORMATION_EXTRA)
    }

    /**
     * Null until the presenter or the picking screen sets it; while null, submitButtonClicked does
     * nothing.
     */
    private var currentLegalType: ExpertLegalInformationLegalType? = null

    /**
     * Kept only so the lists can go into the saved state; set in displayMissionCountries,
     * displayNationalities and on restore.
     */
    private var countries: List<ISO3Country>? = null

    private var nationalities: List<ISO3Country>? = null

    // Selections brought back on recreation; they win over those the presenter's load makes.
    private var restoredCountry: ISO3Country? = null

    private var restoredNationality: ISO3Country? = null

    /**
     * Created on first use (the load in onCreate), with the possibly null LegalInformation from
     * the intent.
     */
    private val presenter: LegalGeneralInformationPresenter by lazy {
        val service = LegalInformationService()
        LegalGeneralInformationPresenter(service, this, legalInformation)
    }

    override fun getViewBinding(): LegalGeneralInformationActivityBinding =
        LegalGeneralInformationActivityBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")

        super.onCreate(savedInstanceState)

        with(binding) {
            setSupportActionBar(toolbar.root)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            // The presenter loads on every creation so its view state, limits and disabled fields
            // are applied again. On recreation the selections that onRestoreInstanceState puts back
            // are kept when the loaded lists arrive.
            presenter.load()

            // Opens the legal type picker with the current type and the Country of the selected
            // mission country; the result comes back through onActivityResult.
            legalGeneralInformationActivityType.setOnClickListener {
                val intent = Intent(this@LegalGeneralInformationActivity, LegalTypeActivity::class.java)
                intent.putExtra("LegalTypeActivity_LEGAL_TYPE_EXTRA", currentLegalType)
                val country = legalGeneralInformationActivityCountry.getSelectedItem<ISO3Country>()
                intent.putExtra("LegalTypeActivity_LEGAL_MISSION_COUNTRY_EXTRA", country.country)
                startActivityForResult(intent, STATUS_REQUEST_CODE)
            }

            legalGeneralInformationActivitySubmitButton.setOnSubmitButtonClickListener {
                submitButtonClicked()
            }

            // Picking a date only re-evaluates the submit button; the date itself is read from the
            // view when needed.
            legalGeneralInformationActivityBirthDate.onDateSetListener = this@LegalGeneralInformationActivity

            // Both spinners share this listener, so changing either one re-checks the legal type
            // and the button.
            with(legalGeneralInformationActivityNationality) {
                setOnItemSelectedListener(this@LegalGeneralInformationActivity)
            }

            with(legalGeneralInformationActivityCountry) {
                setOnItemSelectedListener(this@LegalGeneralInformationActivity)
            }
        }
    }

    /**
     * putParcelableArrayList takes an ArrayList, hence the copies; a list that has not loaded yet
     * is saved as null and then skipped on restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        with(outState) {
            putParcelableArrayList(NATIONALITIES_STATE, nationalities?.let { ArrayList(it) })
            putParcelable(SELECTED_NATIONALITY_STATE, binding.legalGeneralInformationActivityNationality.getSelectedItem<ISO3Country?>())

            putParcelableArrayList(COUNTRIES_STATE, countries?.let { ArrayList(it) })
            putParcelable(SELECTED_COUNTRY_STATE, binding.legalGeneralInformationActivityCountry.getSelectedItem<ISO3Country?>())

            putSerializable(CURRENT_LEGAL_TYPE, currentLegalType)
        }
    }

    /**
     * Runs after onCreate, so presenter.load() has already been called. The restored selections
     * are also kept in restoredNationality and restoredCountry, which makes selectNationality and
     * selectMissionCountry ignore the presenter's defaults and lets the display methods select
     * them again.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        with(savedInstanceState) {
            nationalities = getParcelableArrayList(NATIONALITIES_STATE)

            val selectedNationality = getParcelable<ISO3Country>(SELECTED_NATIONALITY_STATE)
            restoredNationality = selectedNationality

            countries = getParcelableArrayList(COUNTRIES_STATE)

            val selectedCountry = getParcelable<ISO3Country>(SELECTED_COUNTRY_STATE)
            restoredCountry = selectedCountry

            with(binding.legalGeneralInformationActivityNationality) {
                nationalities?.let { setItems(it) }
                selectedNationality?.let { setSelectedItem(it) }
            }

            with(binding.legalGeneralInformationActivityCountry) {
                countries?.let { setItems(it) }
                selectedCountry?.let { setSelectedItem(it) }
            }

            // The type was saved with putSerializable, so the cast back matches what
            // onSaveInstanceState wrote.
            getSerializable(CURRENT_LEGAL_TYPE)?.let {
                currentLegalType = it as ExpertLegalInformationLegalType
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onOptionsItemSelected")

        return when (item.itemId) {
            // Up navigation closes the screen without setting a result.
            android.R.id.home -> {
                finish()
                true
            }
            else -> false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker, or an OK result without a type, leaves the current type unchanged.
        if (requestCode == STATUS_REQUEST_CODE && resultCode == RESULT_OK) {
            val legalType = data?.getSerializableExtra(LEGAL_TYPE_EXTRA) as ExpertLegalInformationLegalType?
            legalType?.let {
                currentLegalType = it
                // Goes through the field directly rather than setLegalType, with the same effect
                // on the text, and then refreshes the button.
                binding.legalGeneralInformationActivityType.setText(it.toString(this))
                reloadSubmitButtonState()
            }
        }
    }

    override fun onDestroy() {
        // Releases the presenter before the base class tears down.
        presenter.release()
        super.onDestroy()
    }

    override fun onDateSet() {
        reloadSubmitButtonState()
    }

    /**
     * The position is ignored; the current selections are read back from the spinners.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        clearLegalTypeIfNeeded()
        reloadSubmitButtonState()
    }

    // The natural legal type is only kept when the mission country is Italy
    private fun clearLegalTypeIfNeeded() {
        // Both spinners share this listener, so a nationality change also re-checks the mission
        // country. The nationalities (a local list) arrive before the mission countries: with no
        // mission country yet there is nothing to clear.
        val selectedCountry = binding.legalGeneralInformationActivityCountry.getSelectedItem<ISO3Country?>() ?: return
        val country = selectedCountry.country
        // Example: the mission country changes from ITA to another country while the type is
        // NATURAL; setLegalType(null) empties the type text, so mandatoryFieldsAreFilled is false
        // when reloadSubmitButtonState runs next in onItemSelected, and the button is disabled.
        if (country != Country.ITA && currentLegalType == ExpertLegalInformationLegalType.NATURAL) {
            setLegalType(null)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /**
     * The positive button validates the exact input built at submit time. The negative button
     * resets the submit button's clicked state so it can be pressed again.
     */
    override fun showConfirmDialog(legalGeneralInformationInput: LegalGeneralInformationInput) {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setMessage(getString(R.string.legal_information_general_information_confirm_alert))
        alertDialogBuilder.setPositiveButton(R.string.legal_information_general_information_confirm) { _, _ ->
            presenter.validateForm(legalGeneralInformationInput)
        }

        alertDialogBuilder.setNegativeButton(R.string.common_cancel) { dialog, _ ->
            binding.legalGeneralInformationActivitySubmitButton.cancelClickedState()
            dialog.dismiss()
        }

        alertDialogBuilder.create().show()
    }

    /**
     * Builds the input only when both a date and a legal type exist. The selections are read with
     * a non-null type, so the spinners are expected to hold items by then.
     */
    private fun submitButtonClicked() {
        val birthDate = binding.legalGeneralInformationActivityBirthDate.getDate()
        val legalType = currentLegalType
        if (birthDate != null && legalType != null) {
            with(binding) {
                val input = LegalGeneralInformationInput(
                    birthDate,
                    legalGeneralInformationActivityNationality.getSelectedItem<ISO3Country>(),
                    legalGeneralInformationActivityCountry.getSelectedItem<ISO3Country>(),
                    legalType
                )
                presenter.submitButtonClicked(input)
            }
        }
    }

    override fun setBirthDate(date: Date) {
        binding.legalGeneralInformationActivityBirthDate.setDate(date)
    }

    /**
     * Limits the dates the birth-date picker offers.
     */
    override fun setBirthDateMaxDate(date: Date) {
        binding.legalGeneralInformationActivityBirthDate.setMaxDate(date)
    }

    /**
     * Passing null clears the field to an empty string, which fails the mandatory check.
     */
    override fun setLegalType(legalType: ExpertLegalInformationLegalType?) {
        currentLegalType = legalType
        binding.legalGeneralInformationActivityType.setText(legalType?.toString(this) ?: "")
    }

    override fun selectMissionCountry(country: Country) {
        // A selection restored from the saved state wins over the presenter's default.
        if (restoredCountry == null) binding.legalGeneralInformationActivityCountry.setSelectedItem(country)
    }

    override fun selectNationality(nationality: Country) {
        if (restoredNationality == null) binding.legalGeneralInformationActivityNationality.setSelectedItem(nationality)
    }

    override fun displayMissionCountries(countries: List<ISO3Country>) {
        // Sets the items, then selects the restored country again if there is one, and caches the
        // list for the saved state.
        binding.legalGeneralInformationActivityCountry.setItems(countries)
        restoredCountry?.let { binding.legalGeneralInformationActivityCountry.setSelectedItem(it) }
        this.countries = countries
    }

    override fun displayNationalities(countries: List<ISO3Country>) {
        binding.legalGeneralInformationActivityNationality.setItems(countries)
        restoredNationality?.let { binding.legalGeneralInformationActivityNationality.setSelectedItem(it) }
        this.nationalities = countries
    }

    /**
     * This overload returns the updated information under the key the caller reads, resets the
     * button's clicked state, then closes through Activity.finish().
     */
    override fun finish(legalInformation: LegalInformation) {
        binding.legalGeneralInformationActivitySubmitButton.cancelClickedState()
        val intent = Intent().apply {
            putExtra("LegalInformationFragment_LEGAL_INFORMATION_UPDATED_EXTRA", legalInformation)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Example: baseline date D, nationality FRA, type NATURAL. With nothing changed, all three
     * checks are false and the button stays disabled. Picking another date makes
     * birthDateIsDifferent true, so the button is enabled if the type text is not empty. A change
     * of mission country alone does not enable it.
     */
    override fun reloadSubmitButtonState() {
        binding.legalGeneralInformationActivitySubmitButton.isEnabled =
            mandatoryFieldsAreFilled() && atLeastOneFieldHasBeenUpdated()
    }

    /**
     * Checks the displayed text of the date and type fields, not the stored values.
     */
    private fun mandatoryFieldsAreFilled(): Boolean =
        binding.legalGeneralInformationActivityBirthDate.getDisplayDate().isNotEmpty() &&
            binding.legalGeneralInformationActivityType.getText().isNotEmpty()

    private fun atLeastOneFieldHasBeenUpdated(): Boolean =
        birthDateIsDifferent() || nationalityIsDifferent() || legalTypeIsDifferent()

    /**
     * Compares Date values with equals, so a date on the same day but with a different time of day
     * counts as different.
     */
    private fun birthDateIsDifferent(): Boolean = binding.legalGeneralInformationActivityBirthDate.getDate() != legalInformation?.birthDate

    private fun nationalityIsDifferent(): Boolean {
        val iso3Country = binding.legalGeneralInformationActivityNationality.getSelectedItem<ISO3Country?>()
        val country = iso3Country?.country
        return country != legalInformation?.nationality
    }

    /**
     * Compares the shown text with the baseline type rendered the same way, so picking the same
     * type again counts as unchanged.
     */
    private fun legalTypeIsDifferent(): Boolean =
        binding.legalGeneralInformationActivityType.getText() != legalInformation?.legalType?.toString(this)

    /**
     * Shows an indefinite snackbar whose retry reloads the mission countries. The type is fixed to
     * ERROR, so it gets a grey background and up to five lines of text.
     */
    override fun showMissionCountriesLoadingError() {
        findViewById<View>(R.id.legal_general_information_activity)?.apply {
            val message = context.getString(R.string.global_request_failed_short_error)
            val type = SnackbarType.ERROR
            val snackbar = Snackbar.make(this, message, Snackbar.LENGTH_INDEFINITE)
            // Retries only the mission countries, not the whole load.
            snackbar.action(context.getString(R.string.global_action_retry)) { presenter.loadMissionCountries() }
            when (type) {
                SnackbarType.ERROR -> {
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(context, CoreR.color.mountain_mist))
                    val textView = snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView
                    textView.maxLines = 5
                }
                SnackbarType.SUCCESS -> {
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(context, CoreR.color.white))
                    val textView = snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView
                    textView.setTextColor(ContextCompat.getColor(context, CoreR.color.malachite))
                    textView.maxLines = 5
                }
                else -> {
                }
            }
            snackbar.show()
        }
    }

    /**
     * Same snackbar as the mission-country error, but its retry validates the same input again
     * without showing the confirm dialog.
     */
    override fun showValidateFormError(legalGeneralInformationInput: LegalGeneralInformationInput) {
        findViewById<View>(R.id.legal_general_information_activity)?.apply {
            val message = context.getString(R.string.global_request_failed_short_error)
            val type = SnackbarType.ERROR
            val snackbar = Snackbar.make(this, message, Snackbar.LENGTH_INDEFINITE)
            snackbar.action(context.getString(R.string.global_action_retry)) {
                presenter.validateForm(legalGeneralInformationInput)
            }
            when (type) {
                SnackbarType.ERROR -> {
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(context, CoreR.color.mountain_mist))
                    val textView = snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView
                    textView.maxLines = 5
                }
                SnackbarType.SUCCESS -> {
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(context, CoreR.color.white))
                    val textView = snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView
                    textView.setTextColor(ContextCompat.getColor(context, CoreR.color.malachite))
                    textView.maxLines = 5
                }
                else -> {
                }
            }
            snackbar.show()
        }
    }

    override fun disableMissionCountry() {
        // Disables the spinner so the mission country can't be changed, which also blocks the
        // legal type reset that a country change triggers.
        binding.legalGeneralInformationActivityCountry.isEnabled = false
    }

    override fun disableLegalType() {
        // A disabled view does not respond to clicks, so the legal type picker can't be opened.
        binding.legalGeneralInformationActivityType.isEnabled = false
    }

    /**
     * LOADING hides the form and shows the loader, and LOADED does the reverse. Any other state
     * leaves both views as they are.
     */
    override fun setViewState(viewState: LegalGeneralInformationContract.ViewState) {
        when (viewState) {
            LegalGeneralInformationContract.ViewState.LOADING -> {
                binding.legalGeneralInformationActivityContent.gone()
                binding.legalGeneralInformationActivityLoader.visible()
            }
            LegalGeneralInformationContract.ViewState.LOADED -> {
                binding.legalGeneralInformationActivityContent.visible()
                binding.legalGeneralInformationActivityLoader.gone()
            }
            else -> {
            }
        }
    }
}
