/*
 * Shows an expert's legal information as four editable sections (general, payment, documents,
 * invoice) and a separate non-French notice with a help link. The ExpertLegalInformation is read
 * from the fragment arguments in onCreateView and passed to LegalInformationPresenter on every
 * resume. The presenter answers through the contract methods below, setting the header, each
 * section state and which group is visible. Each section button starts its own editing activity
 * for a result. On RESULT_OK the returned parcelable replaces the matching part of
 * expertInformation, and the next onResume reloads the presenter with the updated data.
 */
package com.quavitro.messenger.account.legal.information.ui.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.LegalInformationFragmentBinding
import com.quavitro.messenger.account.legal.information.ui.activities.LegalDocumentsActivity
import com.quavitro.messenger.account.legal.information.ui.activities.LegalGeneralInformationActivity
import com.quavitro.messenger.account.legal.information.ui.activities.LegalInvoiceInformationActivity
import com.quavitro.messenger.account.legal.information.ui.activities.LegalPaymentInformationActivity
import com.quavitro.messenger.account.legal.information.ui.components.LegalInformationSectionLayout
import com.quavitro.messenger.account.legal.information.ui.presenters.LegalInformationContract
import com.quavitro.messenger.account.legal.information.ui.presenters.LegalInformationPresenter
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.core.zendesk.ZendeskConnectorService
import com.quavitro.messenger.profile.ui.models.ExpertLegalInformation
import com.quavitro.messenger.profile.ui.models.LegalDocuments
import com.quavitro.messenger.profile.ui.models.LegalInformation
import com.quavitro.messenger.profile.ui.models.PaymentInformation

class LegalInformationFragment : BaseFragment<LegalInformationFragmentBinding>(), LegalInformationContract.View {

    /**
     * Set only in onCreateView from the arguments. If the fragment has no arguments at all, it
     * stays uninitialized and the first read in onResume throws.
     */
    lateinit var expertInformation: ExpertLegalInformation
        private set

    /**
     * Built when the fragment is constructed, with this fragment as its view. load is only called
     * from onResume, after the binding exists.
     */
    private val presenter =
        LegalInformationPresenter(
            this
        )

    override fun getViewBinding() =
        LegalInformationFragmentBinding.inflate(layoutInflater)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreateView")
        // A non-null arguments bundle without the extra fails here with a NullPointerException, so
        // the screen never opens without data.
        arguments?.run {
            expertInformation =
                getParcelable(EXPERT_INFORMATION_EXTRA)
                    ?: throw NullPointerException("The expert information is null")
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        Logger.log(Logger.Level.DEBUG, TAG, "onResume")
        super.onResume()

        // Runs on every resume, so changes written by onActivityResult while an editing activity
        // was on top are shown on return.
        presenter.load(expertInformation = expertInformation)

        // In each section, fill and edit open the same activity with the current data, so both
        // buttons lead to one editor.
        binding.legalInformationFragmentGeneralInfoSection.run {
            setOnFillButtonClickListener { openLegalInformation() }
            setOnEditButtonClickListener { openLegalInformation() }
        }

        binding.legalInformationFragmentPaymentInfoSection.run {
            setOnFillButtonClickListener { openLegalPaymentInformation() }
            setOnEditButtonClickListener { openLegalPaymentInformation() }
        }

        binding.legalInformationFragmentDocumentsSection.run {
            setOnFillButtonClickListener { openDocuments() }
            setOnEditButtonClickListener { openDocuments() }
        }

        binding.legalInformationFragmentInvoiceInfoSection.run {
            setOnFillButtonClickListener { openInvoiceInformation() }
            setOnEditButtonClickListener { openInvoiceInformation() }
        }

        // context is null once the fragment is detached, and the click then does nothing.
        binding.legalInformationNonFrenchButton.setOnClickListener {
            context?.run(::openLink)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled editor leaves expertInformation untouched, and so does any other non-OK
        // result.
        if (resultCode != Activity.RESULT_OK)
            return

        when (requestCode) {
            // The general and invoice editors both return a LegalInformation under the same key
            // and overwrite the same field. If the extra is missing, the old value is kept.
            LEGAL_GENERAL_INFORMATION_REQUEST_CODE, LEGAL_INVOICE_INFORMATION_REQUEST_CODE -> {
                data?.getParcelableExtra<LegalInformation>(
                    LEGAL_INFORMATION_UPDATED_EXTRA
                )?.let {
                    expertInformation.legalInformation = it
                }
            }

            LEGAL_PAYMENT_INFORMATION_REQUEST_CODE -> {
                // Read back under the same literal key that openLegalPaymentInformation uses to
                // send it, not under a companion constant.
                data?.getParcelableExtra<PaymentInformation>(
                    "LegalPaymentInformationActivity_LEGAL_PAYMENT_INFORMATION_EXTRA"
                )?.let {
                    expertInformation.paymentInformation = it
                }
            }

            LEGAL_DOCUMENTS_REQUEST_CODE -> {
                data?.getParcelableExtra<LegalDocuments>(
                    LEGAL_DOCUMENTS_UPDATED_EXTRA
                )?.let {
                    expertInformation.legalDocuments = it
                }
            }
        }
    }

    /**
     * Passes the current legalInformation. The edited copy returns through onActivityResult under
     * request code 12.
     */
    private fun openLegalInformation() {
        val intent = Intent(context, LegalGeneralInformationActivity::class.java).apply {
            putExtra(
                "LegalGeneralInformationActivity_LEGAL_INFORMATION_EXTRA",
                expertInformation.legalInformation
            )
        }
        startActivityForResult(intent, LEGAL_GENERAL_INFORMATION_REQUEST_CODE)
    }

    private fun openLegalPaymentInformation() {
        val intent = Intent(context, LegalPaymentInformationActivity::class.java).apply {
            putExtra(
                "LegalPaymentInformationActivity_LEGAL_PAYMENT_INFORMATION_EXTRA",
                expertInformation.paymentInformation
            )
        }
        startActivityForResult(intent, LEGAL_PAYMENT_INFORMATION_REQUEST_CODE)
    }

    private fun openDocuments() {
        val intent = Intent(context, LegalDocumentsActivity::class.java).apply {
            putExtra(
                "LegalDocumentsActivity_LEGAL_INFORMATION_EXTRA",
                expertInformation.legalDocuments
            )
        }
        startActivityForResult(intent, LEGAL_DOCUMENTS_REQUEST_CODE)
    }

    /**
     * Sends the same legalInformation object that the general editor receives, so both editors
     * work on one model.
     */
    private fun openInvoiceInformation() {
        val intent = Intent(context, LegalInvoiceInformationActivity::class.java).apply {
            putExtra(
                "LegalInvoiceInformationActivity_LEGAL_INVOICE_INFORMATION_EXTRA",
                expertInformation.legalInformation
            )
        }
        startActivityForResult(intent, LEGAL_INVOICE_INFORMATION_REQUEST_CODE)
    }

    /**
     * The help-article URL is passed through ZendeskConnectorService first. The resulting URI is
     * opened with ACTION_VIEW and no options bundle.
     */
    private fun openLink(context: Context) {
        val uri = ZendeskConnectorService.getZendeskConnectorUri(
            "https://help.example/hc/articles/360010945660"
        )
        val intent = Intent(Intent.ACTION_VIEW, uri)
        ContextCompat.startActivity(context, intent, null)
    }

    /**
     * The string resource serves as a format pattern, with expertName as its only argument.
     */
    override fun setHeaderTitle(expertName: String) {
        binding.legalInformationFragmentHeader.legalInformationFragmentHeaderTitle.text =
            String.format(
                getString(R.string.legal_information_header_title),
                expertName
            )
    }

    /**
     * Each of the four setters forwards the state chosen by the presenter to the section view of
     * the same name.
     */
    override fun setGeneralInformationSectionState(state: LegalInformationSectionLayout.State) {
        binding.legalInformationFragmentGeneralInfoSection.setState(state)
    }

    override fun setDocumentsSectionState(state: LegalInformationSectionLayout.State) {
        binding.legalInformationFragmentDocumentsSection.setState(state)
    }

    override fun setInvoiceInformationSectionState(state: LegalInformationSectionLayout.State) {
        binding.legalInformationFragmentInvoiceInfoSection.setState(state)
    }

    override fun setPaymentInformationSectionState(state: LegalInformationSectionLayout.State) {
        binding.legalInformationFragmentPaymentInfoSection.setState(state)
    }

    /**
     * The presenter picks between this and showNonFrenchInformation, which fills the non-French
     * text and makes its group visible.
     */
    override fun hideFrenchSections() {
        binding.legalInformationFrenchGroup.gone()
    }

    override fun showNonFrenchInformation(@StringRes contentResId: Int) {
        binding.legalInformationNonFrenchText.text = getString(contentResId)

        binding.legalInformationNonFrenchGroup.visible()
    }

    companion object {

        const val TAG = "LegalInformationFragment"

        /**
         * Keys are prefixed with TAG and kept public, so callers and the editing activities can
         * use the same names for arguments and results.
         */
        const val EXPERT_INFORMATION_EXTRA = "${TAG}_EXPERT_INFORMATION_EXTRA"

        const val LEGAL_INFORMATION_UPDATED_EXTRA = "${TAG}_LEGAL_INFORMATION_UPDATED_EXTRA"

        const val LEGAL_DOCUMENTS_UPDATED_EXTRA = "${TAG}_LEGAL_DOCUMENTS_UPDATED_EXTRA"

        /**
         * Request codes 12 to 15 route each result in onActivityResult. They must stay distinct,
         * or one editor's result would be written into another section's field.
         */
        private const val LEGAL_GENERAL_INFORMATION_REQUEST_CODE = 12

        private const val LEGAL_DOCUMENTS_REQUEST_CODE = 13

        private const val LEGAL_INVOICE_INFORMATION_REQUEST_CODE = 14

        private const val LEGAL_PAYMENT_INFORMATION_REQUEST_CODE = 15
    }
}
