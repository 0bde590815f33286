/*
 * Edits the IBAN held in a `PaymentInformation` and returns the updated value to the caller. The
 * stored value arrives as an intent extra, is handed to the presenter, and is compared against the
 * field text to decide whether submit is enabled. Submit and retry both go through
 * `presenter.validateForm`; the presenter answers through the `View` callbacks (`setIban`,
 * `setInvalidIbanError`, `showUpdateError`, `finish`). The activity is also the field's text and
 * focus listener, so each edit or focus change re-evaluates the button and the error state.
 */
package com.quavitro.messenger.account.legal.information.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.LegalPaymentInformationActivityBinding
import com.quavitro.messenger.account.legal.information.services.LegalInformationService
import com.quavitro.messenger.account.legal.information.ui.presenters.LegalPaymentInformationContract
import com.quavitro.messenger.account.legal.information.ui.presenters.LegalPaymentInformationPresenter
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.profile.ui.models.PaymentInformation

class LegalPaymentInformationActivity : NewBaseActivity<LegalPaymentInformationActivityBinding>(),
    LegalPaymentInformationContract.View,
    TextWatcher,
    View.OnFocusChangeListener {

    companion object {
        private const val TAG = "LegalPaymentInformationActivity"
        /**
         * The same key is used to read the incoming payment information and to return the updated
         * one as the result.
         */
        const val LEGAL_PAYMENT_INFORMATION_EXTRA =
            "LegalPaymentInformationActivity_LEGAL_PAYMENT_INFORMATION_EXTRA"
    }

    /**
     * Built on first access, which happens in `onCreate` or on the first submit; it reads
     * `legalPaymentInformation` at that point, so the intent is already available.
     */
    private val presenter by lazy {
        LegalPaymentInformationPresenter(
            LegalInformationService(),
            this,
            legalPaymentInformation
        )
    }
    /**
     * Null when the extra is absent; then `isDifferentIban` compares the text against null, so any
     * non-null text enables submit.
     */
    private val legalPaymentInformation: PaymentInformation? by lazy {
        intent.getParcelableExtra<PaymentInformation>(LEGAL_PAYMENT_INFORMATION_EXTRA)
    }

    override fun getViewBinding(): LegalPaymentInformationActivityBinding {
        return LegalPaymentInformationActivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")

        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // `load` runs only on a fresh start, not when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            presenter.load()
        }

        // Passes the current field text, not the stored IBAN, so validation works on what the user
        // typed.
        binding.legalPaymentInformationActivitySubmitButton.setOnSubmitButtonClickListener {
            presenter.validateForm(binding.legalPaymentInformationActivityIban.text)
        }
        binding.legalPaymentInformationActivityIban.addTextChangedListener(this)
        binding.legalPaymentInformationActivityIban.setOnFocusChangeListener(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onOptionsItemSelected")

        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            else -> {
                false
            }
        }
    }

    /**
     * Every presenter-driven text change also re-evaluates the submit button, so its state never
     * lags behind the field.
     */
    override fun setIban(iban: String) {
        binding.legalPaymentInformationActivityIban.text = iban

        reloadSubmitButtonState()
    }

    // Clears the field on focus while it still shows the stored IBAN
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // Example: stored IBAN X and field showing X, so focus sets the text to "", which differs
        // from X and enables submit. Once the text has been edited, focus keeps it.
        if (hasFocus && isDifferentIban().not()) {
            setIban("")
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * An invalid text never raises the error here. The error is only cleared once the text becomes
     * valid, and it is raised only through `setInvalidIbanError`.
     */
    override fun afterTextChanged(s: Editable?) {
        reloadSubmitButtonState()

        if (isValidIban()) {
            binding.legalPaymentInformationActivityIban.setError(false)
        }
    }

    /**
     * Submit is enabled only when the text differs from the stored IBAN, so resubmitting an
     * unchanged value is impossible. An edit leaves the clicked state of a refused or failed submit.
     */
    override fun reloadSubmitButtonState() {
        binding.legalPaymentInformationActivitySubmitButton.cancelClickedState()
        binding.legalPaymentInformationActivitySubmitButton.isEnabled =
            isDifferentIban()
    }

    override fun setInvalidIbanError() {
        binding.legalPaymentInformationActivityIban.setError(
            true,
            getString(R.string.legal_information_payment_iban_error)
        )
    }

    private fun isValidIban(): Boolean {
        return presenter.isValidIban(binding.legalPaymentInformationActivityIban.text)
    }

    private fun isDifferentIban(): Boolean {
        return binding.legalPaymentInformationActivityIban.text != legalPaymentInformation?.iban
    }

    override fun onDestroy() {
        // The presenter is released before the base teardown runs.
        presenter.release()
        super.onDestroy()
    }

    /**
     * The retry action resubmits the IBAN passed in, not the current field text. If the root view
     * is not found, nothing is shown.
     */
    override fun showUpdateError(iban: String) {
        findViewById<View>(R.id.legal_payment_information_activity)?.let { view ->
            val type = SnackbarType.ERROR
            val snackbar = Snackbar.make(
                view,
                resources.getString(R.string.global_request_failed_short_error),
                Snackbar.LENGTH_INDEFINITE
            )
            snackbar.action(resources.getString(R.string.global_action_retry)) {
                presenter.validateForm(iban)
            }
            when (type) {
                SnackbarType.ERROR -> {
                    snackbar.view.setBackgroundColor(
                        ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.mountain_mist)
                    )
                    val textView = snackbar.view.findViewById<View>(
                        com.google.android.material.R.id.snackbar_text
                    ) as TextView
                    textView.maxLines = 5
                }
                SnackbarType.SUCCESS -> {
                    snackbar.view.setBackgroundColor(
                        ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.white)
                    )
                    val textView = snackbar.view.findViewById<View>(
                        com.google.android.material.R.id.snackbar_text
                    ) as TextView
                    textView.setTextColor(
                        ContextCompat.getColor(view.context, com.quavitro.messenger.core.R.color.malachite)
                    )
                    textView.maxLines = 5
                }
                else -> Unit
            }
            // The snackbar is indefinite, so it stays until retry is tapped or it is dismissed.
            snackbar.show()
        }
    }

    /**
     * This overload, called with the saved result, resets the button's clicked state, sets
     * `RESULT_OK` with the new payment information and then closes through `Activity.finish()`.
     */
    override fun finish(paymentInformation: PaymentInformation) {
        binding.legalPaymentInformationActivitySubmitButton.cancelClickedState()

        val data = Intent()
        data.putExtra(
            LEGAL_PAYMENT_INFORMATION_EXTRA,
            paymentInformation
        )
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
