/*
 * Shows the user's payment history as one flat list in which each payments set is followed by its
 * own payments. The data comes from PaymentHistoryService, whose success and failure callbacks
 * this fragment implements. onViewCreated registers both callbacks, sets up the recycler and
 * starts the first load; the loader stays visible until a callback replaces it with the list or
 * with a retry snackbar. Clicking a payment opens its details screen. Clicking a set that holds
 * exactly one invoice fetches that invoice and hands its link to the system DownloadManager; any
 * other set opens the invoices screen.
 */
package com.quavitro.messenger.account.payments.ui.fragments

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.PaymentHistoryFragmentBinding
import com.quavitro.messenger.account.payments.services.PaymentHistoryService
import com.quavitro.messenger.account.payments.services.models.Invoice
import com.quavitro.messenger.account.payments.services.models.Payment
import com.quavitro.messenger.account.payments.services.models.PaymentsSet
import com.quavitro.messenger.account.payments.services.trackers.DownloadedInvoice
import com.quavitro.messenger.account.payments.services.trackers.ViewedAPayment
import com.quavitro.messenger.account.payments.services.trackers.ViewedAnInvoicesSet
import com.quavitro.messenger.account.payments.ui.activities.PaymentDetailsActivity
import com.quavitro.messenger.account.payments.ui.activities.PaymentInvoicesActivity
import com.quavitro.messenger.account.payments.ui.adapters.SectionRecyclerViewAdapter
import com.quavitro.messenger.account.payments.ui.models.PaymentsSetOrPayment
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.logging.Logger.Level.DEBUG
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.date.formatWithLocalizedPattern
import com.quavitro.messenger.core.utils.view.SimpleDividerItemDecoration
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import java.util.Date
import com.google.android.material.R as MaterialR
import com.quavitro.messenger.core.R as CoreR

/**
 * Implements the service's two callback interfaces and the adapter's click callback, so results
 * and item clicks all arrive back on this one instance.
 */
class PaymentHistoryFragment
    : BaseFragment<PaymentHistoryFragmentBinding>(),
        PaymentHistoryService.RetrievePaymentsSetsCallback,
        PaymentHistoryService.RetrieveInvoiceCallback,
        SectionRecyclerViewAdapter.SectionRecyclerViewAdapterCallback {

    // SERVICE
    private val paymentHistoryService: PaymentHistoryService = PaymentHistoryService()

    // VIEWS
    private var errorSnackBar: Snackbar? = null

    // DATA
    private val adapter: SectionRecyclerViewAdapter = SectionRecyclerViewAdapter(callback = this)
    // Assigned in onActivityCreated and read only by downloadInvoice, so an invoice download needs
    // onActivityCreated to have run first.
    private lateinit var downloadManager: DownloadManager

    companion object {
        private const val TAG = "PaymentHistoryFragment"
    }


    // FRAGMENT LIFECYCLE

    override fun getViewBinding(): PaymentHistoryFragmentBinding {
        return PaymentHistoryFragmentBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.log(DEBUG, TAG, "onViewCreated")


        // Both callbacks are registered before retrievePaymentsSets runs below, so the first
        // result already has a receiver.
        paymentHistoryService.setRetrievePaymentsSetsCallback(this)
        paymentHistoryService.setRetrieveInvoiceCallback(this)

        binding.paymentHistoryFragmentRecycler.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            // Each row gets a divider, inset on the left by the large common margin.
            addItemDecoration(SimpleDividerItemDecoration(context, R.drawable.divider).apply {
                rowLeftPadding = resources.getDimensionPixelOffset(R.dimen.common_margin_large)
            })
            emptyView = binding.paymentHistoryEmptyLayout.root
        }

        // Starts the first load as soon as the list is configured.
        retrievePaymentsSets()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Taken from the host activity; downloadInvoice enqueues every invoice request on this
        // manager.
        downloadManager = (activity?.getSystemService(Context.DOWNLOAD_SERVICE)) as DownloadManager
    }

    override fun onDestroyView() {
        Logger.log(DEBUG, TAG, "onDestroyView")
        // Ties the service's lifetime to the view, matching the callbacks registered in
        // onViewCreated.
        paymentHistoryService.release()
        super.onDestroyView()
    }


    // RETRIEVE PAYMENTS SETS

    private fun retrievePaymentsSets() {
        Logger.log(DEBUG, TAG, "retrievePaymentsSets")

        // The loader is shown and the list hidden before the request; each callback then hides the
        // loader again.
        binding.paymentHistoryFragmentLoader.visible()
        binding.paymentHistoryFragmentRecycler.gone()
        paymentHistoryService.retrievePaymentsSets()
    }


    // RETRIEVE PAYMENTS SETS SERVICE CALLBACK

    override fun retrievePaymentsSetsSucceeded(paymentsSets: List<PaymentsSet>) {
        Logger.log(DEBUG, TAG, "retrievePaymentsSetsSucceeded")

        // An empty result leaves the adapter's earlier items untouched, yet the steps after this
        // block still run and show the recycler.
        if (paymentsSets.isNotEmpty()) {
            // Flattens the sets into one list, each set followed by its payments: sets A(p1, p2)
            // and B(p3) become [A, p1, p2, B, p3].
            val paymentsSetOrPayments = arrayListOf<PaymentsSetOrPayment>()
            paymentsSets.forEach { paymentsSet ->
                paymentsSetOrPayments.add(PaymentsSetOrPayment(paymentsSet))
                paymentsSet.payments.forEach { payment ->
                    paymentsSetOrPayments.add(PaymentsSetOrPayment(payment))
                }
            }

            adapter.paymentsSetOrPayments = paymentsSetOrPayments
            adapter.notifyDataSetChanged()
        }

        // The adapter is attached only on the first success, so a retried load reuses the same
        // adapter instead of attaching it again.
        if(binding.paymentHistoryFragmentRecycler.adapter == null) {
            binding.paymentHistoryFragmentRecycler.adapter = adapter
        }
        binding.paymentHistoryFragmentRecycler.visible()
        binding.paymentHistoryFragmentLoader.gone()

        // Clears a retry snackbar left by an earlier failure, for example once a retry succeeds.
        if(errorSnackBar != null && errorSnackBar!!.isShown) {
            errorSnackBar!!.dismiss()
        }
    }

    override fun retrievePaymentsSetsFailed() {
        Logger.log(DEBUG, TAG, "retrievePaymentsSetsFailed")

        // Only the loader is hidden; the recycler stays gone from retrievePaymentsSets, so the
        // snackbar is the only feedback shown.
        binding.paymentHistoryFragmentLoader.gone()

        // Without a view nothing is shown, and errorSnackBar becomes null.
        errorSnackBar = view?.let { parentView ->
            val type = SnackbarType.ERROR
            // LENGTH_INDEFINITE keeps the message on screen until the user taps retry or it is
            // dismissed.
            val snackbar = Snackbar.make(parentView, resources.getString(R.string.global_request_failed_short_error), Snackbar.LENGTH_INDEFINITE)
            snackbar.action(resources.getString(R.string.global_action_retry)) {
                // Retry repeats the whole load, which shows the loader again.
                retrievePaymentsSets()
            }
            // Styles the snackbar according to its type
            when (type) {
                // Error style: the mountain_mist background color, with the message text allowed
                // up to five lines.
                SnackbarType.ERROR -> {
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(parentView.context, CoreR.color.mountain_mist))
                    (snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView).maxLines = 5
                }
                SnackbarType.SUCCESS -> {
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(parentView.context, CoreR.color.white))
                    val textView = snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView
                    textView.setTextColor(ContextCompat.getColor(parentView.context, CoreR.color.malachite))
                    textView.maxLines = 5
                }
                else -> Unit
            }
            snackbar.show()
            snackbar
        }
    }


    // ITEM CLICK LISTENER

    override fun paymentClicked(payment: Payment) {
        Logger.log(DEBUG, TAG, "paymentClicked")
        // The tracked event carries the payment's date.
        trackEvent(ViewedAPayment(payment.paymentDate))
        val intent = Intent(context, PaymentDetailsActivity::class.java)
        // The cast selects the Parcelable overload of putExtra; whatever reads this payment must
        // use the same key string.
        intent.putExtra("PaymentHistoryActivityPAYMENT_EXTRA", payment as Parcelable)
        startActivity(intent)
    }

    // RETRIEVE INVOICE

    override fun paymentsSetClicked(paymentsSet: PaymentsSet) {
        Logger.log(DEBUG, TAG, "paymentsSetClicked")

        // If the payments set only contains one invoice, downloads directly the invoice (the PDF). Otherwise, opens the detail screen.
        val invoicesSet = paymentsSet.invoicesSet;
        // Only a set with exactly one invoice is downloaded directly; a missing set, a null list,
        // zero invoices or two or more all open the detail screen.
        if (invoicesSet != null && invoicesSet.invoices != null && invoicesSet.invoices!!.size == 1) {
            this.retrieveInvoice(paymentsSet)
        } else {
            this.openInvoiceSetDetail(paymentsSet)
        }
    }

    /**
     * Opens a detailed page with all the invoices of the payments set.
     */
    private fun openInvoiceSetDetail(paymentsSet: PaymentsSet) {
        // The tracked event carries the set's date.
        trackEvent(ViewedAnInvoicesSet(paymentsSet.paymentsSetDate))
        val intent = Intent(context, PaymentInvoicesActivity::class.java)
        intent.putExtra("PaymentHistoryActivityPAYMENTS_SET_EXTRA", paymentsSet as Parcelable)
        startActivity(intent)
    }

    /**
     * Retrieves the invoice of the payments set so that its PDF can be downloaded.
     */
    private fun retrieveInvoice(paymentsSet: PaymentsSet) {
        Logger.log(DEBUG, TAG, "retrieveInvoice")
        val invoicesSet = paymentsSet.invoicesSet;
        if (invoicesSet != null) {
            // The payments set is passed along so the callback gets it back to name the file and
            // find the adapter item; a set without an invoicesSet sends no request.
            paymentHistoryService.retrieveInvoice(paymentsSet, invoicesSet.id);
        }
    }


    // RETRIEVE INVOICE SERVICE CALLBACK

    override fun retrieveInvoiceSucceeded(paymentsSet: PaymentsSet, invoice: Invoice) {
        // The file is queued first; then the adapter item keyed by the invoices set id is reloaded
        // with false.
        this.downloadInvoice(paymentsSet.paymentsSetDate, invoice)
        val invoicesSet = paymentsSet.invoicesSet;
        if (invoicesSet != null) {
            adapter.reloadItem(false, invoicesSet.id)
        }
    }

    /**
     * Download the invoice PDF and store it in the app's external downloads directory with the name "<Month yyyy> - <invoice label>.pdf".
     */
    private fun downloadInvoice(paymentsSetDate: Date, invoice: Invoice) {
        trackEvent(DownloadedInvoice())
        // The month is formatted with a localized pattern and its first character capitalized.
        // With label "A" the name is "<Month yyyy> - A.pdf", and with a null or empty label it is
        // "<Month yyyy>.pdf".
        var invoiceName = paymentsSetDate.formatWithLocalizedPattern("MMMM yyyy").capitalize()
        if (!invoice.label.isNullOrEmpty()) {
            invoiceName += " - " + invoice.label
        }
        invoiceName += ".pdf"

        // The invoice link is handed to the request unchanged, as a parsed Uri.
        val uri: Uri = Uri.parse(invoice.invoiceLink)
        val request: DownloadManager.Request = DownloadManager.Request(uri)

        // Wi-Fi or mobile data may be used, but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        request.setAllowedOverRoaming(false)
        request.setTitle(invoiceName)
        // Saved under the Downloads folder of the app's external files directory, with the same
        // name used as the notification title.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, invoiceName)
        // The system notification stays visible during the download and remains after it
        // completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

        // The system performs the transfer after this call; this fragment makes no further
        // progress checks.
        downloadManager.enqueue(request)
    }

    override fun retrieveInvoiceFailed(paymentsSet: PaymentsSet) {
        Logger.log(DEBUG, TAG, "retrieveInvoiceFailed")

        val invoicesSet = paymentsSet.invoicesSet;
        if (invoicesSet != null) {
            // The item is reloaded on failure as well, in the same way as on success.
            adapter.reloadItem(false, invoicesSet.id)
        }

        errorSnackBar = view?.let { parentView ->
            val type = SnackbarType.ERROR
            val snackbar = Snackbar.make(parentView, resources.getString(R.string.global_request_failed_short_error), Snackbar.LENGTH_INDEFINITE)
            snackbar.action(resources.getString(R.string.global_action_retry)) {
                // Retry fetches only this set's invoice again; the list itself is not reloaded.
                retrieveInvoice(paymentsSet)
            }
            // Styles the snackbar according to its type
            when (type) {
                // Same error style as the list failure: the mountain_mist background, with up to
                // five lines of message text.
                SnackbarType.ERROR -> {
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(parentView.context, CoreR.color.mountain_mist))
                    (snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView).maxLines = 5
                }
                SnackbarType.SUCCESS -> {
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(parentView.context, CoreR.color.white))
                    val textView = snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView
                    textView.setTextColor(ContextCompat.getColor(parentView.context, CoreR.color.malachite))
                    textView.maxLines = 5
                }
                else -> Unit
            }
            snackbar.show()
            snackbar
        }
    }
}
