package com.quavitro.messenger.account.payments.ui.activities

import android.os.Bundle
import android.view.MenuItem
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.PaymentHistoryBinding
import com.quavitro.messenger.account.payments.ui.fragments.PaymentHistoryFragment
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.logging.Logger

class PaymentHistoryActivity : NewBaseActivity<PaymentHistoryBinding>() {

    companion object {
        private const val TAG = "PaymentHistoryActivity"

        /**
         * Extra keys are prefixed with TAG, e.g. "PaymentHistoryActivityPAYMENT_EXTRA". The
         * details and invoices screens read their intent extras and build fragment arguments with
         * these constants, so renaming them affects both.
         */
        const val PAYMENTS_SET_EXTRA = "${TAG}${"PAYMENTS_SET_EXTRA"}"

        const val PAYMENT_EXTRA = "${TAG}${"PAYMENT_EXTRA"}"
    }

    // region UI

    override fun getViewBinding() = PaymentHistoryBinding.inflate(layoutInflater)

    // endregion UI

    // region Interface lifecycle methods & Base inherited methods

    // region Lifecycle methods

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        super.onCreate(savedInstanceState)

        // Init the toolbar
        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Init the child fragment
        val fragment = PaymentHistoryFragment()

        // The history fragment gets no arguments, so this screen needs no intent extras.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.payment_history_fragment_container,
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
                // Up finishes this activity, returning to the screen that started it.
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
