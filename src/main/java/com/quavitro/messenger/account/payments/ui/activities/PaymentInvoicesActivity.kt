/*
 * Shows the invoices of one payments set. onCreate reads the PaymentsSet from the intent, throwing
 * if it is missing, titles the toolbar with its month and year, and passes the set to a
 * PaymentInvoicesFragment placed in the container. The toolbar's download action asks that same
 * fragment for its invoices and, when there are any, opens a PaymentInvoicesDownloadDialog with
 * the list and the formatted date. The home button and a connection conflict both close the
 * activity, and onCreate must run before the menu is used because paymentsSet and downloadDialog
 * are lateinit.
 */
package com.quavitro.messenger.account.payments.ui.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.PaymentInvoicesBinding
import com.quavitro.messenger.account.payments.services.models.Invoice
import com.quavitro.messenger.account.payments.services.models.PaymentsSet
import com.quavitro.messenger.account.payments.ui.dialogs.PaymentInvoicesDownloadDialog
import com.quavitro.messenger.account.payments.ui.fragments.PaymentInvoicesFragment
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.date.formatWithLocalizedPattern

class PaymentInvoicesActivity : NewBaseActivity<PaymentInvoicesBinding>() {

    private companion object {
        private const val TAG = "PaymentInvoicesActivity"
    }

    // region UI

    override fun getViewBinding() = PaymentInvoicesBinding.inflate(layoutInflater)

    // endregion UI

    // region Attributes

    private lateinit var paymentsSet: PaymentsSet
    /**
     * Created once in onCreate and reused for each download request; each time, fresh arguments
     * are set on it before it is shown.
     */
    private lateinit var downloadDialog: PaymentInvoicesDownloadDialog
    /**
     * Kept as a field so the menu handler queries the same instance that onCreate placed in the
     * container.
     */
    private val fragment = PaymentInvoicesFragment()

    // endregion Attributes

    // region Interface lifecycle methods & Base inherited methods

    // region Lifecycle methods

    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        super.onCreate(savedInstanceState)

        // Retrieve data from intent
        paymentsSet = intent.getParcelableExtra(PaymentHistoryActivity.PAYMENTS_SET_EXTRA)
            ?: throw NullPointerException("The paymentSet must not be null")

        // Init the toolbar
        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // capitalize upper-cases only the first character, so a month name that the locale writes
        // in lower case still starts with a capital.
        supportActionBar?.title = paymentsSet.paymentsSetDate.formatWithLocalizedPattern("MMMM yyyy")
            .capitalize()

        // Init the download dialog
        downloadDialog = PaymentInvoicesDownloadDialog()

        // Init the child fragment
        fragment.arguments = Bundle().apply {
            putParcelable(
                PaymentHistoryActivity.PAYMENTS_SET_EXTRA,
                paymentsSet
            )
        }

        supportFragmentManager.beginTransaction()
            .replace(
                R.id.payment_invoices_fragment_container,
                fragment
            )
            .commit()
    }

    // endregion Lifecycle methods

    // region Options menu

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreateOptionsMenu")
        menuInflater.inflate(R.menu.invoices_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Stays true for the home and download actions, even when the list is empty and no dialog
        // opens; only other items defer to the superclass result.
        var handled = true

        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.invoices_download_action -> {
                // With no invoices in the fragment there is nothing to download, so the action
                // does nothing.
                if (!fragment.getInvoices().isEmpty())
                    displayDownloadDialog(fragment.getInvoices())
            }
            else -> handled = super.onOptionsItemSelected(item)
        }

        return handled
    }

    // endregion Options menu

    // region Dialog methods

    private fun displayDownloadDialog(invoices: List<Invoice>) {
        Logger.log(Logger.Level.DEBUG, TAG, "displayDownloadDialog")

        // Display the dialog
        if (supportFragmentManager.findFragmentByTag("PaymentInvoicesDownloadDialog") == null) {
            downloadDialog.arguments = Bundle().apply {
                putParcelableArrayList(
                    "PaymentInvoicesDownloadDialogINVOICES_EXTRA",
                    invoices as ArrayList<Invoice>
                )
                // Uses the same pattern and capitalization as the toolbar title, so the dialog
                // shows the same month label.
                putString(
                    "PaymentInvoicesDownloadDialogINVOICES_DATE_EXTRA",
                    paymentsSet.paymentsSetDate.formatWithLocalizedPattern("MMMM yyyy")
                        .capitalize()
                )
            }

            downloadDialog.show(supportFragmentManager, "PaymentInvoicesDownloadDialog")
        }
    }

    // endregion Dialog methods

    // region Network methods

    override fun connectionConflicted() {
        super.connectionConflicted()

        // Leave this page on connection conflict
        finish()
    }

    // endregion Network methods

    // endregion Interface lifecycle methods & Base inherited methods
}
