/*
 * Fetches a user's payment history from a JSON:API backend: payment sets, the details of one
 * payment, invoice sets and single invoices. Each retrieve method starts an IO coroutine, adds it
 * to jobs, and calls the Retrofit API through apiCoroutinesClient with the current profile's
 * operatorId. It then switches to the main thread and reports to the callback that the matching
 * setter stored. The companion's init must run before an instance is built, because the
 * constructor reads the endpoint to create the authenticated adapter.
 */
package com.quavitro.messenger.account.payments.services

import com.lantaren.jsonapi.JSONApiConverter
import com.lantaren.jsonapi.Models.JSONApiObject
import com.lantaren.jsonapi.Retrofit.JSONConverterFactory
import com.quavitro.messenger.account.payments.services.models.Invoice
import com.quavitro.messenger.account.payments.services.models.InvoicesSet
import com.quavitro.messenger.account.payments.services.models.Payment
import com.quavitro.messenger.account.payments.services.models.PaymentDetail
import com.quavitro.messenger.account.payments.services.models.PaymentsSet
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.authentication.services.utils.AuthenticationController
import com.quavitro.messenger.core.authentication.services.utils.RestUtils
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Mission
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.date.DateFormatter
import com.quavitro.messenger.core.utils.service.BaseService

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PaymentHistoryService : BaseService() {

    /**
     * On success the caller gets the response's data list as PaymentsSet models; on failure it
     * gets no error detail.
     */
    interface RetrievePaymentsSetsCallback {
        fun retrievePaymentsSetsSucceeded(paymentsSets: List<PaymentsSet>)
        fun retrievePaymentsSetsFailed()
    }

    interface RetrievePaymentDetailsCallback {
        fun retrievePaymentDetailsSucceeded(paymentDetails: List<PaymentDetail>)
        fun retrievePaymentDetailsFailed()
    }

    interface RetrieveInvoicesSetCallback {
        fun retrieveInvoicesSetSucceeded(invoicesSet: InvoicesSet)
        /**
         * The failure callback returns the requested id, so a caller can tell which of several
         * pending requests failed.
         */
        fun retrieveInvoicesSetFailed(invoicesSetId: String)
    }

    interface RetrieveInvoiceCallback {
        /**
         * The paymentsSet given here is the caller's own argument to retrieveInvoice, returned
         * unchanged; it is not read from the response.
         */
        fun retrieveInvoiceSucceeded(paymentsSet: PaymentsSet, invoice: Invoice)
        fun retrieveInvoiceFailed(paymentsSet: PaymentsSet)
    }

    companion object {

        private const val TAG = "PaymentHistoryService"

        /**
         * Being lateinit, this throws UninitializedPropertyAccessException if the constructor runs
         * before init has set it.
         */
        private lateinit var SERVICE_ENDPOINT: String
        @JvmField
        var IS_ENABLED: Boolean = false

        @JvmStatic
        fun init(endpoint: String, isEnabled: Boolean) {
            SERVICE_ENDPOINT = endpoint
            IS_ENABLED = isEnabled
        }
    }

    /**
     * Each callback slot holds one listener, and each setter replaces the previous one. A result
     * reaches whichever listener is set when it arrives on the main thread, not the one set when
     * the request started. If the slot is empty, the result is dropped.
     */
    private var retrievePaymentsSetsCallback: RetrievePaymentsSetsCallback? = null
    private var retrievePaymentDetailsCallback: RetrievePaymentDetailsCallback? = null
    private var retrieveInvoicesSetCallback: RetrieveInvoicesSetCallback? = null
    private var retrieveInvoiceCallback: RetrieveInvoiceCallback? = null

    private val apiCoroutinesClient = ApiCoroutinesClient()
    private val paymentApi: PaymentHistoryApi

    init {
        // The converter must know every resource type the responses may contain, including
        // included relations such as Mission; otherwise those resources cannot be mapped to
        // models.
        val converter = JSONApiConverter(
            PaymentsSet::class.java,
            InvoicesSet::class.java,
            Invoice::class.java,
            Payment::class.java,
            PaymentDetail::class.java,
            Mission::class.java
        )

        // Timestamps are parsed with the shared ISO 8601 pattern and read in GMT, so the device's
        // time zone does not shift parsed dates.
        val dateFormat = SimpleDateFormat(DateFormatter.DATE_TIME_FORMAT_ISO_8601.format, Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }

        converter.withDateFormat(dateFormat)

        paymentApi = RestUtils.makeAuthenticateAdapter(SERVICE_ENDPOINT, JSONConverterFactory.create(converter)).create(PaymentHistoryApi::class.java)
    }

    fun retrievePaymentsSets() {
        Logger.log(Logger.Level.DEBUG, TAG, "retrievePaymentsSets")

        jobs.add(GlobalScope.launch(Dispatchers.IO) {
            // The call asks for the userPayment and invoicesSet relations with each set, sorted by
            // paymentsSetDate. In JSON:API sort syntax the leading minus means descending order,
            // so the newest set comes first.
            val result = apiCoroutinesClient.call(
                { paymentApi.getPaymentsSets(Profile.instance.operatorId, "userPayment,invoicesSet", "-paymentsSetDate") },
                "Account", "Error getting payment sets"
            )

            // Results go back to the main thread, so every callback method runs there.
            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiCoroutinesClient.Result.Success -> {
                        // The whole data list is cast to List<PaymentsSet> and handed over in
                        // server order.
                        retrievePaymentsSetsCallback?.retrievePaymentsSetsSucceeded((result.data as JSONApiObject).data as List<PaymentsSet>)
                    }
                    is ApiCoroutinesClient.Result.Failure -> {
                        retrievePaymentsSetsCallback?.retrievePaymentsSetsFailed()
                    }
                }
            }
        })
    }

    fun setRetrievePaymentsSetsCallback(retrievePaymentsSetsCallback: RetrievePaymentsSetsCallback) {
        this.retrievePaymentsSetsCallback = retrievePaymentsSetsCallback
    }

    fun retrievePaymentDetails(paymentId: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "retrievePaymentDetails")

        jobs.add(GlobalScope.launch(Dispatchers.IO) {
            val result = apiCoroutinesClient.call(
                { paymentApi.getPaymentDetails(Profile.instance.operatorId, paymentId) },
                "Account", "Error getting payment details"
            )

            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiCoroutinesClient.Result.Success -> {
                        // Delivery works the same way as for payment sets: the full data list
                        // becomes the details list.
                        retrievePaymentDetailsCallback?.retrievePaymentDetailsSucceeded((result.data as JSONApiObject).data as List<PaymentDetail>)
                    }
                    is ApiCoroutinesClient.Result.Failure -> {
                        retrievePaymentDetailsCallback?.retrievePaymentDetailsFailed()
                    }
                }
            }
        })
    }

    fun setRetrievePaymentDetailsCallback(retrievePaymentDetailsCallback: RetrievePaymentDetailsCallback) {
        this.retrievePaymentDetailsCallback = retrievePaymentDetailsCallback
    }

    fun retrieveInvoicesSet(invoicesSetId: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "retrieveInvoicesSet")

        jobs.add(GlobalScope.launch(Dispatchers.IO) {
            val result = apiCoroutinesClient.call(
                { paymentApi.getInvoicesSet(Profile.instance.operatorId, invoicesSetId) },
                "Account", "Error getting invoices sets"
            )

            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiCoroutinesClient.Result.Success -> {
                        // Only the first resource in the response is used as the invoice set.
                        val invoicesSet = (result.data as JSONApiObject).getData(0) as InvoicesSet

                        // Each invoice with a non-null, non-empty link has the link replaced with
                        // a version that carries the auth token. Because the models are changed in
                        // place before delivery, the listener receives links that are ready to
                        // open. Null and empty links stay as they are.
                        invoicesSet.invoices.filter { !it.invoiceLink.isNullOrEmpty() }.forEach { invoice -> invoice.invoiceLink?.let { invoice.invoiceLink = AuthenticationController.addTokenAsParameter(it) } }

                        retrieveInvoicesSetCallback?.retrieveInvoicesSetSucceeded(invoicesSet)
                    }
                    is ApiCoroutinesClient.Result.Failure -> {
                        retrieveInvoicesSetCallback?.retrieveInvoicesSetFailed(invoicesSetId)
                    }
                }
            }
        })
    }

    fun setRetrieveInvoicesSetCallback(retrieveInvoicesSetCallback: RetrieveInvoicesSetCallback) {
        this.retrieveInvoicesSetCallback = retrieveInvoicesSetCallback
    }

    /**
     * Calls the same invoice-set endpoint as retrieveInvoicesSet, but keeps only the set's first
     * invoice.
     */
    fun retrieveInvoice(paymentsSet: PaymentsSet, invoicesSetId: String) {
        Logger.log(Logger.Level.DEBUG, TAG, "retrieveInvoice")

        jobs.add(GlobalScope.launch(Dispatchers.IO) {
            val result = apiCoroutinesClient.call(
                { paymentApi.getInvoicesSet(Profile.instance.operatorId, invoicesSetId) },
                "Account", "Error getting invoice details"
            )

            withContext(Dispatchers.Main) {
                when (result) {
                    is ApiCoroutinesClient.Result.Success -> {
                        // If the set has no invoices, firstOrNull yields null, so failure is
                        // reported and return@withContext skips the success path. For example, an
                        // empty invoices list leads to retrieveInvoiceFailed(paymentsSet).
                        val invoice = ((result.data as JSONApiObject).getData(0) as InvoicesSet).invoices.firstOrNull()
                            ?: run {
                                retrieveInvoiceCallback?.retrieveInvoiceFailed(paymentsSet)
                                return@withContext
                            }

                        // Only a null link is skipped here; an empty link is still passed to
                        // addTokenAsParameter, unlike the filter in retrieveInvoicesSet.
                        invoice.invoiceLink?.let { invoice.invoiceLink = AuthenticationController.addTokenAsParameter(it) }

                        retrieveInvoiceCallback?.retrieveInvoiceSucceeded(paymentsSet, invoice)
                    }
                    is ApiCoroutinesClient.Result.Failure -> {
                        retrieveInvoiceCallback?.retrieveInvoiceFailed(paymentsSet)
                    }
                }
            }
        })
    }

    fun setRetrieveInvoiceCallback(retrieveInvoiceCallback: RetrieveInvoiceCallback) {
        this.retrieveInvoiceCallback = retrieveInvoiceCallback
    }
}
