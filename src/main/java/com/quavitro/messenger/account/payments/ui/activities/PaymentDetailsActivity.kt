package com.quavitro.messenger.account.payments.ui.activities

import android.os.Bundle
import android.view.MenuItem
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.PaymentDetailsBinding
import com.quavitro.messenger.account.payments.services.models.Payment
import com.quavitro.messenger.account.payments.ui.fragments.PaymentDetailsFragment
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.date.formatWithLocalizedPattern

/**
 * Shows one payment passed by PaymentHistoryActivity.PAYMENT_EXTRA; the display itself is
 * delegated to PaymentDetailsFragment.
 */
class PaymentDetailsActivity : NewBaseActivity<PaymentDetailsBinding>() {

    private companion object {
        private const val TAG = "PaymentDetailsActivity"
    }

    // region UI

    override fun getViewBinding() = PaymentDetailsBinding.inflate(layoutInflater)

    // endregion UI

    // region Interface lifecycle methods & Base inherited methods

    // region Lifecycle methods

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        // The payment extra is mandatory: without it, onCreate throws a NullPointerException and
        // the activity cannot open.
        super.onCreate(savedInstanceState)

        // Retrieve data from intent
        val payment = intent.getParcelableExtra<Payment>(
            PaymentHistoryActivity.PAYMENT_EXTRA
        ) ?: throw NullPointerException("The payment must not be null")

        // Init UI
        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title is the full payment date. For example, pattern "d MMMM yyyy" gives "3 March
        // 2021" in English.
        supportActionBar?.title = payment.paymentDate.formatWithLocalizedPattern("d MMMM yyyy")

        // Init the child fragment
        val fragment = PaymentDetailsFragment()

        // Add the arguments
        fragment.arguments = Bundle().apply {
            // Reuses the intent key, so the sender, this activity and the fragment share one key
            // constant.
            putParcelable(
                PaymentHistoryActivity.PAYMENT_EXTRA,
                payment
            )
        }

        supportFragmentManager.beginTransaction()
            .replace(
                R.id.payment_details_fragment_container,
                fragment
            )
            .commit()
    }

    // endregion Lifecycle methods

    // region Options menu

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onOptionsItemSelected")

        return when (item.itemId) {
            android.R.id.home -> {
                // Up closes this activity, returning to whatever screen started it, instead of
                // rebuilding a parent.
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // endregion Options menu

    // region Network methods

    override fun connectionConflicted() {
        // Base handling runs first; this page then closes.
        super.connectionConflicted()

        // Leave this page on connection conflict
        finish()
    }

    // endregion Network methods

    // endregion Interface lifecycle methods & Base inherited methods
}
