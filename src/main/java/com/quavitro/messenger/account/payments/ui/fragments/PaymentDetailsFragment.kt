/*
 * Shows the breakdown of one payment. onCreate reads the Payment from the arguments, and
 * onViewCreated fills a header with its date range and net amount, then asks PaymentHistoryService
 * for the detail rows by payment id. The fragment registers itself as the service's callback, so
 * results come back through retrievePaymentDetailsSucceeded or retrievePaymentDetailsFailed. These
 * swap the loader for the content, or for an indefinite error snackbar whose retry action repeats
 * the request. The last error snackbar is kept so a later success can dismiss it, and
 * onDestroyView releases the service.
 */
package com.quavitro.messenger.account.payments.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.PaymentDetailsFragmentBinding
import com.quavitro.messenger.account.payments.services.PaymentHistoryService
import com.quavitro.messenger.account.payments.services.models.Payment
import com.quavitro.messenger.account.payments.services.models.PaymentDetail
import com.quavitro.messenger.account.payments.ui.adapters.PaymentDetailsAdapter
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.date.formatWithLocalizedPattern
import com.quavitro.messenger.core.utils.text.formatPrice
import com.quavitro.messenger.core.utils.view.SimpleDividerItemDecoration
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible

class PaymentDetailsFragment : BaseFragment<PaymentDetailsFragmentBinding>(),
    PaymentHistoryService.RetrievePaymentDetailsCallback {

    companion object {
        private const val TAG = "PaymentDetailsFragment"
        /**
         * Pattern passed to formatWithLocalizedPattern for both ends of the header date range.
         */
        private const val DATE_FORMAT = "d MMMM"
    }

    private val paymentHistoryService = PaymentHistoryService()
    private val paymentDetailsAdapter = PaymentDetailsAdapter()
    /**
     * Set only when arguments exist. initHeader and retrievePaymentDetails both read it, so the
     * fragment must be created with arguments carrying the payment.
     */
    private lateinit var payment: Payment
    /**
     * Most recent failure snackbar. Each failure replaces it, and success dismisses it if it is
     * still on screen.
     */
    private var errorSnackBar: Snackbar? = null

    override fun getViewBinding(): PaymentDetailsFragmentBinding = PaymentDetailsFragmentBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The key must match the one the caller used to put the payment. If the arguments
            // exist but hold no payment under this key, creation fails here.
            payment = it.getParcelable("PaymentHistoryActivityPAYMENT_EXTRA")
                ?: throw NullPointerException("The payment is null")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.log(Logger.Level.DEBUG, TAG, "onViewCreated")

        // Registered before retrievePaymentDetails runs, so its result reaches this fragment.
        paymentHistoryService.setRetrievePaymentDetailsCallback(this)

        // Payment details RecyclerView
        binding.paymentDetailsRecycler.run {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context)
            val requestsRecyclerDecoration = SimpleDividerItemDecoration(context, R.drawable.divider)
            // Both sides use the same large margin, so dividers are inset equally left and right.
            requestsRecyclerDecoration.rowLeftPadding =
                resources.getDimensionPixelOffset(R.dimen.common_margin_large)
            requestsRecyclerDecoration.rowRightPadding =
                resources.getDimensionPixelOffset(R.dimen.common_margin_large)
            addItemDecoration(requestsRecyclerDecoration)
            // Replaces the manager assigned above. Because canScrollVertically returns false, the
            // list never scrolls by itself.
            layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically() = false
            }
            adapter = paymentDetailsAdapter
        }

        initHeader()
        retrievePaymentDetails()
    }

    override fun onDestroyView() {
        Logger.log(Logger.Level.DEBUG, TAG, "onDestroyView")
        // Runs before super.onDestroyView. A recreated view registers the callback again in
        // onViewCreated.
        paymentHistoryService.release()
        super.onDestroyView()
    }

    private fun initHeader() {
        Logger.log(Logger.Level.DEBUG, TAG, "initHeader")

        // A null date passes through the safe call and prints as "null", for example "3 March -
        // null".
        binding.paymentDetailsHeaderDates.text = String.format(
            "%s - %s",
            payment.fromDate?.formatWithLocalizedPattern(DATE_FORMAT),
            payment.toDate?.formatWithLocalizedPattern(DATE_FORMAT)
        )

        binding.paymentDetailsHeaderAmount.text = payment.netAmount.formatPrice(payment.currency)
    }

    private fun retrievePaymentDetails() {
        Logger.log(Logger.Level.DEBUG, TAG, "retrievePaymentDetails")

        // Shows the loader and hides the content and summary while waiting. The snackbar's retry
        // goes through here too, so each retry resets the screen to this loading state.
        binding.paymentHistoryFragmentLoader.visible()
        binding.paymentDetailsContentContainer.gone()
        binding.paymentDetailsSummary.gone()

        paymentHistoryService.retrievePaymentDetails(payment.id)
    }

    override fun retrievePaymentDetailsSucceeded(paymentDetails: List<PaymentDetail>) {
        Logger.log(Logger.Level.DEBUG, TAG, "retrievePaymentDetailsSucceeded")

        // An empty result leaves the adapter's current rows untouched, but the content is still
        // revealed below.
        if (paymentDetails.isNotEmpty()) {
            paymentDetailsAdapter.paymentDetails = paymentDetails
            paymentDetailsAdapter.notifyDataSetChanged()
        }

        binding.paymentHistoryFragmentLoader.gone()
        binding.paymentDetailsContentContainer.visible()
        binding.paymentDetailsSummary.visible()

        // Dismiss any previous error snack bar
        if (errorSnackBar?.isShown == true) {
            errorSnackBar?.dismiss()
        }
    }

    override fun retrievePaymentDetailsFailed() {
        Logger.log(Logger.Level.DEBUG, TAG, "retrievePaymentDetailsFailed")

        // Only the loader is hidden. The content and summary stay hidden from
        // retrievePaymentDetails, so the snackbar is all that remains.
        binding.paymentHistoryFragmentLoader.gone()

        // With no view there is nothing to anchor a snackbar to, so the failure only hides the
        // loader.
        view?.let { view ->
            val snackBar = Snackbar.make(
                view,
                resources.getString(R.string.global_request_failed_short_error),
                Snackbar.LENGTH_INDEFINITE
            ).action(
                actionLabel = resources.getString(R.string.global_action_retry),
                listener = {
                    retrievePaymentDetails()
                }
            )
            val context = view.context
            when (SnackbarType.ERROR) {
                // Styles the error bar with the mountain_mist background and allows the message up
                // to five lines.
                SnackbarType.ERROR -> {
                    snackBar.view.setBackgroundColor(ContextCompat.getColor(context, com.quavitro.messenger.core.R.color.mountain_mist))
                    snackBar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text).apply { maxLines = 5 }
                }
                SnackbarType.SUCCESS -> {
                    snackBar.view.setBackgroundColor(ContextCompat.getColor(context, com.quavitro.messenger.core.R.color.white))
                    snackBar.view.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
                        .let {
                            it.setTextColor(ContextCompat.getColor(context, com.quavitro.messenger.core.R.color.malachite))
                            it.maxLines = 5
                        }
                }
                else -> {
                }
            }
            snackBar
                .show()
            // Keeps this bar so the next success can dismiss it. LENGTH_INDEFINITE means it
            // otherwise stays until the user acts on it.
            errorSnackBar = snackBar
        }
    }
}
