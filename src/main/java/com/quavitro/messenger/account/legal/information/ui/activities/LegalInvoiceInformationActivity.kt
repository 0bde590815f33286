/*
 * Lets the user edit a legal entity's invoice details and sends the edited `LegalInformation` back
 * to the caller as the activity result. The original record comes from the launching intent and is
 * handed to a presenter, which fills the fields through the `View` callbacks (`setName`,
 * `displayVatRates`, `selectVatRate` and so on). After every text edit the submit button is
 * re-evaluated: it is enabled only when the mandatory fields are filled and the form differs from
 * the original record. Submitting passes a snapshot of the fields to `presenter.validateForm`,
 * which answers with either `finish(information)` or `showValidateFormError`. Only the VAT rate
 * list and its selection are carried across recreation, through the saved-state bundle.
 */
package com.quavitro.messenger.account.legal.information.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.LegalInvoiceInformationActivityBinding
import com.quavitro.messenger.account.legal.information.services.LegalInformationService
import com.quavitro.messenger.account.legal.information.ui.presenters.LegalInvoiceInformationContract
import com.quavitro.messenger.account.legal.information.ui.presenters.LegalInvoiceInformationContract.VatRate
import com.quavitro.messenger.account.legal.information.ui.presenters.LegalInvoiceInformationPresenter
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.profile.ui.models.LegalInformation

/**
 * Implements the spinner listener and `TextWatcher` itself, so this single instance is registered
 * on every input field in `setListeners`.
 */
class LegalInvoiceInformationActivity : NewBaseActivity<LegalInvoiceInformationActivityBinding>(),
    LegalInvoiceInformationContract.View, AdapterView.OnItemSelectedListener, TextWatcher {

    companion object {

        /**
         * Callers must put a `LegalInformation` under this key, or the first read of
         * `legalInformation` throws.
         */
        const val LEGAL_INVOICE_INFORMATION_EXTRA = "LegalInvoiceInformationActivity_LEGAL_INVOICE_INFORMATION_EXTRA"

        private const val TAG = "LegalInvoiceInformationActivity"

        /**
         * Bundle keys for the cached VAT rate list and the selected rate, written in
         * `onSaveInstanceState` and read in `onRestoreInstanceState`.
         */
        private const val VAT_RATES_STATE = "LegalInvoiceInformationActivity_VAT_RATES_STATE"
        private const val SELECTED_VAT_RATES = "LegalInvoiceInformationActivity_SELECTED_VAT_RATES"
    }

    override fun getViewBinding(): LegalInvoiceInformationActivityBinding = LegalInvoiceInformationActivityBinding.inflate(layoutInflater)

    /**
     * Read lazily on first use. If the extra is missing, that first access throws, whether it
     * comes from the presenter, the change check or a text watcher.
     */
    private val legalInformation: LegalInformation by lazy {
        intent.getParcelableExtra<LegalInformation>(LEGAL_INVOICE_INFORMATION_EXTRA) ?: throw NullPointerException("The legal information must not be null")
    }

    /**
     * Built on first use. `onDestroy` calls `release()`, which constructs the presenter even if it
     * was never touched before.
     */
    private val presenter: LegalInvoiceInformationPresenter by lazy {
        LegalInvoiceInformationPresenter(
            LegalInformationService(),
            this,
            legalInformation
        )
    }

    /**
     * Holds the last list given to `displayVatRates` or restored from the bundle. It is null until
     * either happens, so nothing is saved before the rates arrive.
     */
    private var vatRates: List<VatRate>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The presenter loads data only on a fresh start. On recreation, the VAT list and
        // selection come from `onRestoreInstanceState` instead.
        if (savedInstanceState == null) {
            presenter.load()
        }

        // Watchers are attached after `load()` is called, so any values the presenter writes
        // synchronously inside `load()` do not trigger `afterTextChanged`.
        setListeners()
    }

    private fun setListeners() {
        with(binding) {
            legalInvoiceInformationActivityName.addTextChangedListener(this@LegalInvoiceInformationActivity)

            legalInvoiceInformationActivityRegistrationNumber.addTextChangedListener(this@LegalInvoiceInformationActivity)

            legalInvoiceInformationActivityVatNumber.addTextChangedListener(this@LegalInvoiceInformationActivity)

            legalInvoiceInformationActivityVatRate.setOnItemSelectedListener(this@LegalInvoiceInformationActivity)

            legalInvoiceInformationActivityAddress.addTextChangedListener(this@LegalInvoiceInformationActivity)

            legalInvoiceInformationActivityCity.addTextChangedListener(this@LegalInvoiceInformationActivity)

            legalInvoiceInformationActivityZip.addTextChangedListener(this@LegalInvoiceInformationActivity)

            // Sends the current field values for validation. The outcome comes back through
            // `finish(information)` or `showValidateFormError`.
            legalInvoiceInformationActivitySubmitButton.setOnSubmitButtonClickListener {
                presenter.validateForm(getLegalInformationInput())
            }
        }
    }

    /**
     * Takes a snapshot of every field at call time. A retry started from the error snackbar reuses
     * this snapshot.
     */
    private fun getLegalInformationInput() = LegalInvoiceInformationContract.LegalInvoiceInformationInput(
        name = binding.legalInvoiceInformationActivityName.text,
        registrationNumber = binding.legalInvoiceInformationActivityRegistrationNumber.text,
        vatRate = binding.legalInvoiceInformationActivityVatRate.getSelectedItem<VatRate>(),
        vatNumber = binding.legalInvoiceInformationActivityVatNumber.text,
        address = binding.legalInvoiceInformationActivityAddress.text,
        city = binding.legalInvoiceInformationActivityCity.text,
        zip = binding.legalInvoiceInformationActivityZip.text
    )

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // `putParcelableArrayList` needs an `ArrayList`, so the list is copied. A null list is
        // stored as null.
        outState.putParcelableArrayList(VAT_RATES_STATE, vatRates?.let { ArrayList(it) })
        outState.putParcelable(SELECTED_VAT_RATES, binding.legalInvoiceInformationActivityVatRate.getSelectedItem<VatRate>())
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // The items are restored before the selection, because `setSelectedItem` can only pick
        // from items already set on the spinner.
        vatRates = savedInstanceState.getParcelableArrayList(VAT_RATES_STATE)
        vatRates?.let { binding.legalInvoiceInformationActivityVatRate.setItems(it) }

        savedInstanceState.getParcelable<VatRate>(SELECTED_VAT_RATES)?.let { binding.legalInvoiceInformationActivityVatRate.setSelectedItem(it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onOptionsItemSelected")

        return when (item.itemId) {
            // The toolbar up arrow closes the screen without calling `setResult`, so the caller
            // gets no updated information.
            android.R.id.home -> {
                finish()
                true
            }

            else -> false
        }
    }

    override fun onDestroy() {
        // Releases the presenter before the base class tears the activity down.
        presenter.release()
        super.onDestroy()
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Ignores `position` and `id` and reads the selected `VatRate` straight from the widget.
        presenter.vatRateSelected(binding.legalInvoiceInformationActivityVatRate.getSelectedItem<VatRate>())
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // no-op
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // no-op
    }

    override fun afterTextChanged(s: Editable?) {
        // Every edit in any watched field recomputes whether submit is allowed.
        reloadSubmitButtonState()
    }

    override fun setName(name: String) {
        binding.legalInvoiceInformationActivityName.text = name
    }

    override fun setRegistrationNumber(registrationNumber: String) {
        binding.legalInvoiceInformationActivityRegistrationNumber.text = registrationNumber
    }

    override fun displayVatRates(vatRates: List<VatRate>) {
        binding.legalInvoiceInformationActivityVatRate.setItems(vatRates)

        // Cached so the list can be written to the saved-state bundle.
        this.vatRates = vatRates
    }

    override fun selectVatRate(vatRate: VatRate) {
        binding.legalInvoiceInformationActivityVatRate.setSelectedItem(vatRate)
    }

    override fun setVatNumber(vatNumber: String) {
        binding.legalInvoiceInformationActivityVatNumber.text = vatNumber
    }

    override fun setAddress(address: String) {
        binding.legalInvoiceInformationActivityAddress.text = address
    }

    override fun setZip(zip: String) {
        binding.legalInvoiceInformationActivityZip.text = zip
    }

    override fun setCity(city: String) {
        binding.legalInvoiceInformationActivityCity.text = city
    }

    override fun setVatNumberEnable(enable: Boolean) {
        binding.legalInvoiceInformationActivityVatNumber.isEnabled = enable
    }

    /**
     * Example: with every field filled but all values equal to the original record,
     * `atLeastOneFieldHasBeenUpdated` is false, so the button stays disabled.
     */
    override fun reloadSubmitButtonState() {
        binding.legalInvoiceInformationActivitySubmitButton.isEnabled = mandatoryFieldsAreFilled() && atLeastOneFieldHasBeenUpdated()
    }

    override fun finish(information: LegalInformation) {
        // Resets the submit button's clicked state before the activity closes.
        binding.legalInvoiceInformationActivitySubmitButton.cancelClickedState()

        setResult(
            RESULT_OK,
            Intent().apply {
                // The receiver must read the result with this exact key string. The cast selects
                // the `Parcelable` overload of `putExtra`.
                putExtra("LegalInformationFragment_LEGAL_INFORMATION_UPDATED_EXTRA", information as Parcelable)
            }
        )
        finish()
    }

    /**
     * The button's clicked state is reset before the snackbar lookup, so the user can submit again
     * even if the view is not found.
     */
    override fun showValidateFormError(legalInvoiceInformationInput: LegalInvoiceInformationContract.LegalInvoiceInformationInput) {
        binding.legalInvoiceInformationActivitySubmitButton.cancelClickedState()

        // If no view with this id exists, no snackbar is shown.
        findViewById<View>(R.id.legal_invoice_information_activity)?.let { view ->
            val type = SnackbarType.ERROR
            val snackbar = Snackbar.make(
                view,
                resources.getString(R.string.global_request_failed_short_error),
                Snackbar.LENGTH_INDEFINITE
            )
            // Retry validates the stored input again, not the current contents of the fields.
            snackbar.action(resources.getString(R.string.global_action_retry)) {
                presenter.validateForm(legalInvoiceInformationInput)
            }

            // Styles the snackbar according to its type
            when (type) {
                SnackbarType.ERROR -> {
                    snackbar.view.setBackgroundColor(
                        ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.mountain_mist)
                    )
                    val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                    // Allows up to five lines of message text in the snackbar.
                    textView.maxLines = 5
                }

                SnackbarType.SUCCESS -> {
                    snackbar.view.setBackgroundColor(
                        ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.white)
                    )
                    val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                    textView.setTextColor(ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.malachite))
                    textView.maxLines = 5
                }

                else -> Unit
            }
            snackbar.show()
        }
    }

    /**
     * The VAT number is not listed directly. `vatNumberIsValid` makes it mandatory only for the
     * 20% rate.
     */
    private fun mandatoryFieldsAreFilled() =
        binding.legalInvoiceInformationActivityName.text.isNotEmpty() &&
            binding.legalInvoiceInformationActivityRegistrationNumber.text.isNotEmpty() &&
            binding.legalInvoiceInformationActivityAddress.text.isNotEmpty() &&
            binding.legalInvoiceInformationActivityZip.text.isNotEmpty() &&
            binding.legalInvoiceInformationActivityCity.text.isNotEmpty() && vatNumberIsValid()

    /**
     * Compares each field with the original record. If the user edits a value and then types the
     * original back, the result returns to false and the button disables again.
     */
    private fun atLeastOneFieldHasBeenUpdated(): Boolean {
        with(binding) {
            return legalInvoiceInformationActivityName.text != legalInformation.name ||
                legalInvoiceInformationActivityRegistrationNumber.text != legalInformation.registrationNumber ||
                legalInvoiceInformationActivityAddress.text != legalInformation.address ||
                legalInvoiceInformationActivityZip.text != legalInformation.zip ||
                legalInvoiceInformationActivityCity.text != legalInformation.city ||
                vatRateIsDifferent() ||
                legalInvoiceInformationActivityVatNumber.text != legalInformation.vatNumber
        }
    }

    private fun vatNumberIsValid(): Boolean {
        // Example: with `VAT_RATE_20` selected and an empty VAT number, this returns false and
        // submit stays disabled. With any other rate, the VAT number is ignored.
        return if (binding.legalInvoiceInformationActivityVatRate.getSelectedItem<VatRate>() != VatRate.VAT_RATE_20) {
            true
        } else {
            binding.legalInvoiceInformationActivityVatNumber.text.isNotEmpty()
        }
    }

    private fun vatRateIsDifferent(): Boolean {
        val vatRate = legalInformation.vatRate
        // When the original record has no VAT rate, a rate change never counts as an update by
        // itself. Otherwise the stored value is converted with `VatRate.from` before comparing.
        return if (vatRate != null) {
            binding.legalInvoiceInformationActivityVatRate.getSelectedItem<VatRate>() != VatRate.from(vatRate)
        } else {
            false
        }
    }
}
