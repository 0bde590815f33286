/*
 * Shows one payment period's invoices: a header with the period's dates and net amount, and a list
 * of the invoices fetched by id. The period arrives as a parcelable in the fragment arguments and
 * is read in onCreate. onViewCreated registers the fragment as the service's callback, sets up the
 * list and header, and starts the request. The service answers through
 * retrieveInvoicesSetSucceeded or retrieveInvoicesSetFailed. A failure shows an indefinite error
 * snackbar whose retry action repeats the request. A later success dismisses that snackbar.
 */
package com.quavitro.messenger.account.payments.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.PaymentInvoicesFragmentBinding
import com.quavitro.messenger.account.payments.services.PaymentHistoryService
import com.quavitro.messenger.account.payments.services.models.Invoice
import com.quavitro.messenger.account.payments.services.models.InvoicesSet
import com.quavitro.messenger.account.payments.services.models.PaymentsSet
import com.quavitro.messenger.account.payments.ui.adapters.PaymentInvoicesAdapter
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.date.formatWithLocalizedPattern
import com.quavitro.messenger.core.utils.text.formatPrice
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import java.util.Collections

class PaymentInvoicesFragment : BaseFragment<PaymentInvoicesFragmentBinding>(),
    PaymentHistoryService.RetrieveInvoicesSetCallback {

    companion object {
        private const val TAG = "PaymentInvoicesFragment"
        private const val DATE_FORMAT = "d MMMM"
    }

    private val paymentInvoicesAdapter = PaymentInvoicesAdapter()
    private val paymentHistoryService = PaymentHistoryService()

    /**
     * Assigned only when arguments exist, so the fragment must be created with arguments holding
     * the payments set, or initHeader will throw on first access.
     */
    private lateinit var paymentsSets: PaymentsSet
    /**
     * Kept so that a later success can dismiss the indefinite error bar left by a failed attempt.
     */
    private var errorSnackBar: Snackbar? = null

    override fun getViewBinding(): PaymentInvoicesFragmentBinding = PaymentInvoicesFragmentBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A bundle without this key makes creation fail immediately rather than later in
            // initHeader.
            paymentsSets = it.getParcelable<PaymentsSet>("PaymentHistoryActivityPAYMENTS_SET_EXTRA")
                    ?: throw NullPointerException("The payments set is null")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.log(Logger.Level.DEBUG, TAG, "onViewCreated")
        // Registered before the first request so that the service has a receiver for its result.
        paymentHistoryService.setRetrieveInvoicesSetCallback(this)

        with(binding.paymentInvoicesRecycler) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            // This replaces the manager set on the previous line; the recycler itself never
            // scrolls vertically.
            layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically() = false
            }
            adapter = paymentInvoicesAdapter
        }

        initHeader()
        retrieveInvoicesSet()
    }

    override fun onDestroyView() {
        Logger.log(Logger.Level.DEBUG, TAG, "onDestroy")
        // Releases the service before the view goes away, since its callbacks touch the binding.
        paymentHistoryService.release()
        super.onDestroyView()
    }

    private fun initHeader() {
        Logger.log(Logger.Level.DEBUG, TAG, "initHeader")
        // Either date may be null; the safe call then passes null on to the format below.
        val fromText = paymentsSets.fromDate?.formatWithLocalizedPattern(DATE_FORMAT)
        val toText = paymentsSets.toDate?.formatWithLocalizedPattern(DATE_FORMAT)
        val datesText = String.format(
            "%s - %s",
            fromText,
            toText
        )
        binding.paymentInvoicesHeaderDates.text = datesText

        val netAmount = paymentsSets.netAmount
        // The net amount is formatted with the set's own currency.
        binding.paymentInvoicesHeaderAmount.text = netAmount.formatPrice(paymentsSets.currency)
    }

    /**
     * Shows the loader and hides the content. If the payments set has no invoices set, no request
     * is made and the loader stays visible.
     */
    private fun retrieveInvoicesSet() {
        Logger.log(Logger.Level.DEBUG, TAG, "retrieveInvoicesSet")

        binding.paymentInvoicesFragmentLoader.visible()
        binding.paymentInvoicesContentContainer.gone()
        binding.paymentInvoicesSummary.gone()

        // Request the invoices set
        paymentsSets.invoicesSet?.let { paymentHistoryService.retrieveInvoicesSet(it.id) }
    }

    override fun retrieveInvoicesSetSucceeded(invoicesSet: InvoicesSet) {
        Logger.log(Logger.Level.DEBUG, TAG, "retrieveInvoicesSetSucceeded")
        // An empty result leaves the adapter's previous list untouched, but the content is still
        // revealed below.
        if (invoicesSet.invoices.size > 0) {
            // Sorts the list in place by Invoice's natural ordering, so the adapter and
            // getInvoices see the sorted order.
            Collections.sort(invoicesSet.invoices)
            paymentInvoicesAdapter.invoices = invoicesSet.invoices
            paymentInvoicesAdapter.notifyDataSetChanged()
        }

        binding.paymentInvoicesFragmentLoader.gone()
        binding.paymentInvoicesContentContainer.visible()
        binding.paymentInvoicesSummary.visible()

        // Dismiss the error snack bar
        errorSnackBar?.apply {
            // Dismisses only a bar that is still on screen; after the first success, a null bar
            // skips this block.
            if (isShown) {
                dismiss()
            }
        }
    }

    /**
     * Hides the loader but leaves the content hidden, so only the error bar shows.
     */
    override fun retrieveInvoicesSetFailed(invoicesSetId: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "retrieveInvoicesSetFailed")
        binding.paymentInvoicesFragmentLoader.gone()

        // Snack bar with a retry action
        errorSnackBar = view?.let {
            // With no view, errorSnackBar becomes null and nothing is shown.
            val message = resources.getString(R.string.global_request_failed_short_error)
            val type = SnackbarType.ERROR
            // Indefinite length keeps the bar up until retry is tapped or a later success
            // dismisses it.
            val snackbar = Snackbar.make(it, message, Snackbar.LENGTH_INDEFINITE)
            // Retry goes back through retrieveInvoicesSet, which shows the loader again and
            // resends the request.
            snackbar.action(resources.getString(R.string.global_action_retry)) { retrieveInvoicesSet() }
            when (type) {
                SnackbarType.ERROR -> {
                    snackbar.view.setBackgroundColor(
                        ContextCompat.getColor(it.context, com.quavitro.messenger.core.R.color.mountain_mist)
                    )
                    val textView = snackbar.view
                        .findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                    textView.maxLines = 5
                }
                SnackbarType.SUCCESS -> {
                    snackbar.view.setBackgroundColor(
                        ContextCompat.getColor(it.context, com.quavitro.messenger.core.R.color.white)
                    )
                    val textView = snackbar.view
                        .findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                    textView.setTextColor(
                        ContextCompat.getColor(it.context, com.quavitro.messenger.core.R.color.malachite)
                    )
                    textView.maxLines = 5
                }
                else -> {
                }
            }
            snackbar.show()
            // Returned from the let block so that it is stored in errorSnackBar.
            snackbar
        }
    }

    /**
     * Returns the adapter's current list, which is sorted once a non-empty result has arrived.
     */
    fun getInvoices(): List<Invoice> {
        return paymentInvoicesAdapter.invoices
    }
}
