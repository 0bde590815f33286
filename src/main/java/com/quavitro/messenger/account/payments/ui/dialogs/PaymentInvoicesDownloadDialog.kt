/*
 * Lists invoices in a dialog and downloads one when its row is tapped. onCreateDialog reads the
 * invoice list and a date string from the fragment arguments, then builds rows. Rows are split
 * into two sections: BRAND invoices go in one, and every other type goes in the other. Tapping a
 * row that has a link makes onClick build a file name from the date and the row label, then hand a
 * request to the system DownloadManager. The arguments must be set before the dialog is created,
 * because invoices and invoicesDateValue are filled only there.
 */
package com.quavitro.messenger.account.payments.ui.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.payments.services.models.Invoice
import com.quavitro.messenger.account.payments.services.trackers.DownloadedInvoice
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.view.gone

class PaymentInvoicesDownloadDialog: DialogFragment(), View.OnClickListener {

    companion object {
        const val TAG = "PaymentInvoicesDownloadDialog"
        /**
         * Argument keys are prefixed with TAG, so this one is
         * "PaymentInvoicesDownloadDialogINVOICES_EXTRA".
         */
        const val INVOICES_EXTRA = "${TAG}INVOICES_EXTRA"
        const val INVOICES_DATE_EXTRA = "${TAG}INVOICES_DATE_EXTRA"
    }

    private lateinit var downloadManager: DownloadManager
    private lateinit var invoices: List<Invoice>
    private lateinit var invoicesDateValue: String

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreateDialog")

        val bundle = arguments
        if (bundle != null) {
            // A missing list becomes an empty one, so no rows are built, and a missing date falls
            // back to an empty string.
            invoices = bundle.getParcelableArrayList(INVOICES_EXTRA) ?: arrayListOf()
            invoicesDateValue = bundle.getString(INVOICES_DATE_EXTRA) ?: ""
        }

        // Kept in a field so that onClick can enqueue downloads later without looking it up again.
        downloadManager = activity?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        val commonInfoDialogView: View? =
            activity?.layoutInflater?.inflate(R.layout.payment_download_dialog, null)

        commonInfoDialogView?.apply {
            buildDialogContent(this)
        }

        val alertDialogBuilder = AlertDialog.Builder(activity, R.style.CustomDialogTheme)
        alertDialogBuilder.setView(commonInfoDialogView)

        // The only button just closes the dialog.
        alertDialogBuilder.setPositiveButton(R.string.close,
            DialogInterface.OnClickListener { _, _ -> dismiss() }
        )

        return alertDialogBuilder.create().apply {
            // Tapping outside the dialog closes it too.
            setCanceledOnTouchOutside(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Set (nearly) fixed window size
        val width = resources.getDimensionPixelSize(R.dimen.common_info_dialog_width)
        // Done in onResume because the window exists by then. The width comes from a dimension
        // resource and the height follows the content.
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun buildDialogContent(rootView: View) {
        Logger.log(Logger.Level.DEBUG, TAG, "buildDialogContent")
        // Each row is inflated with its target section as parent, so it gets that section's layout
        // params, but it is added only after loadInvoiceRow has filled it.
        invoices.forEach { invoice ->
            val myInvoicesContentLayout = rootView.findViewById<LinearLayout>(R.id.payment_download_dialog_my_invoices_content)
            val quavitroInvoicesContentLayout = rootView.findViewById<LinearLayout>(R.id.payment_download_dialog_quavitro_invoices_content)
            // Any invoiceType other than BRAND's value goes to the second section.
            val isMyInvoice = invoice.invoiceType == Invoice.Type.BRAND.value

            activity?.layoutInflater?.inflate(
                R.layout.payment_download_dialog_row,
                if (isMyInvoice) myInvoicesContentLayout else quavitroInvoicesContentLayout,
                false
            )?.apply {
                loadInvoiceRow(this, invoice)
                if (isMyInvoice) {
                    myInvoicesContentLayout.addView(this)
                } else {
                    quavitroInvoicesContentLayout.addView(this)
                }
            }
        }
    }

    private fun loadInvoiceRow(v: View, invoice: Invoice) {
        Logger.log(Logger.Level.DEBUG, TAG, "loadInvoiceRow")
        v.findViewById<TextView>(R.id.payment_download_dialog_row_label).apply {
            text = getInvoiceLabel(invoice)
        }

        // Only rows with a link store the invoice in their tag and become clickable. The rest hide
        // their icon and do nothing when tapped.
        if (invoice.invoiceLink != null) {
            v.tag = invoice
            v.setOnClickListener(this)
        } else {
            v.findViewById<View>(R.id.payment_download_dialog_row_icon).gone()
        }
    }

    override fun onClick(view: View) {
        Logger.log(Logger.Level.DEBUG, TAG, "onClick link:${view.tag}")
        // The tracking event is sent on every tap, before the download request is built.
        trackEvent(DownloadedInvoice())

        // In this code the listener is only set in loadInvoiceRow right after the tag is given an
        // Invoice, so the cast matches.
        val invoice = view.tag as Invoice
        // For example, a date value of "Q1" and a BRAND label of "Ads" give "Q1 - Ads.pdf", which
        // serves as both the title and the saved file name.
        val invoiceName = "$invoicesDateValue - ${getInvoiceLabel(invoice)}.pdf"

        val request = DownloadManager.Request(Uri.parse(invoice.invoiceLink)).apply {
            // The request allows mobile or Wi-Fi networks but no roaming, saves to the app's
            // external Downloads folder, and keeps the notification visible while downloading and
            // after completion.
            setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
            setAllowedOverRoaming(false)
            setTitle(invoiceName)
            setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, invoiceName)
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        }

        // The returned download id is not kept. The system service runs the download, so it goes
        // on after the dialog is dismissed.
        downloadManager.enqueue(request)
    }

    /**
     * BRAND invoices use their own label, or an empty string when it is null, while other types
     * show the quavitro_name string. Row text and file names share this label.
     */
    private fun getInvoiceLabel(invoice: Invoice) =
        if (invoice.invoiceType == Invoice.Type.BRAND.value) {
            invoice.label ?: ""
        } else {
            getString(R.string.quavitro_name)
        }
}
