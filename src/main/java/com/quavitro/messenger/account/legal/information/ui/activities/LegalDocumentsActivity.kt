/*
 * Screen where the user attaches legal documents of three types, each through its own upload
 * field. A presenter holds the document list and runs the uploads, and it calls back into this
 * activity's view methods to set field states or to report errors. A click on an upload button
 * records which field and type are current, then a dialog offers the camera or a file picker. A
 * file that reaches uploadRequested is confirmed and handed to the presenter. The documents and
 * the current type survive recreation through saved state, and leaving by up or back returns the
 * presenter's documents as the activity result.
 */
package com.quavitro.messenger.account.legal.information.ui.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.LegalDocumentsActivityBinding
import com.quavitro.messenger.account.legal.information.services.LegalInformationService
import com.quavitro.messenger.account.legal.information.ui.presenters.LegalDocumentsContract
import com.quavitro.messenger.account.legal.information.ui.presenters.LegalDocumentsPresenter
import com.quavitro.messenger.core.common.ui.activities.BaseActivity
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.common.ui.activities.UploadFile
import com.quavitro.messenger.core.components.form.UploadInputLayout
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.profile.ui.models.LegalDocument
import com.quavitro.messenger.profile.ui.models.LegalDocuments
import com.google.android.material.R as MaterialR
import com.quavitro.messenger.core.R as CoreR

/**
 * Activity dedicated to add the legal documents.
 */
class LegalDocumentsActivity : NewBaseActivity<LegalDocumentsActivityBinding>(), LegalDocumentsContract.View {

    companion object {
        private const val TAG = "LegalDocumentsActivity"

        /**
         * Key under which the caller passes the initial documents; it is read only on first
         * creation, never after recreation.
         */
        const val LEGAL_DOCUMENTS_EXTRA = "${TAG}_LEGAL_INFORMATION_EXTRA"

        /**
         * Keys used only within this activity's own saved-state bundle.
         */
        private const val LEGAL_DOCUMENTS_SAVE = "${TAG}_LEGAL_DOCUMENTS_SAVE"
        private const val CURRENT_DOCUMENT_TYPE_SAVE = "${TAG}_CURRENT_DOCUMENT_TYPE_SAVE"
    }

    override fun getViewBinding(): LegalDocumentsActivityBinding {
        return LegalDocumentsActivityBinding.inflate(layoutInflater)
    }

    private lateinit var presenter: LegalDocumentsPresenter
    /**
     * Stays REGISTRATION_RECEIPT until an upload button is clicked or a saved value is restored,
     * so a file delivered before any click is filed under that type.
     */
    private var currentDocumentType = LegalDocument.Type.REGISTRATION_RECEIPT
    /**
     * Null until a button is clicked or state is restored; while null,
     * setCurrentUploadInputLayoutState changes nothing.
     */
    private var currentUploadInputLayout: UploadInputLayout? = null

    /** @inheritDoc */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        super.onCreate(savedInstanceState)

        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Only first creation calls load(); after recreation the presenter is rebuilt from the
        // saved documents and load() is skipped.
        if (savedInstanceState == null) {
            // Activity created for the first time
            presenter = LegalDocumentsPresenter(LegalInformationService(), this,
                                                intent.getParcelableExtra(LEGAL_DOCUMENTS_EXTRA))
            presenter.load()
        } else {
            // Activity recreated after configuration change (screen rotation for example)
            presenter = LegalDocumentsPresenter(LegalInformationService(), this, savedInstanceState.getParcelable(
                    LEGAL_DOCUMENTS_SAVE))
        }

        // Listeners are attached on every creation because the recreated views have none.
        setUploadLayoutListeners()
    }

    /** @inheritDoc */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            // The documents come from the presenter, which onCreate always assigns before the
            // activity can be saved.
            putParcelable(LEGAL_DOCUMENTS_SAVE, presenter.getLegalDocuments())
            putSerializable(CURRENT_DOCUMENT_TYPE_SAVE, currentDocumentType)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // This runs after onCreate, so the binding exists; the saved type is mapped back to its
        // field so that later state updates reach the field the user was working on before
        // recreation.
        savedInstanceState.getSerializable(CURRENT_DOCUMENT_TYPE_SAVE)?.let {
            currentDocumentType = it as LegalDocument.Type
            currentUploadInputLayout = when (currentDocumentType) {
                LegalDocument.Type.REGISTRATION_RECEIPT -> binding.legalDocumentsActivityRegistrationReceipt
                LegalDocument.Type.REGISTRATION_PROOF -> binding.legalDocumentsActivityRegistrationProof
                LegalDocument.Type.IDENTITY_PROOF -> binding.legalDocumentsActivityIdentityProof
            }
        }
    }

    private fun setUploadLayoutListeners() {
        // Inside run, this is the clicked UploadInputLayout, so each button passes its own field
        // together with the matching type.
        binding.legalDocumentsActivityRegistrationReceipt.run {
            setOnUploadButtonClickListener { requestImageAndPdfPicker(this, LegalDocument.Type.REGISTRATION_RECEIPT) }
        }
        binding.legalDocumentsActivityRegistrationProof.run {
            setOnUploadButtonClickListener { requestImageAndPdfPicker(this, LegalDocument.Type.REGISTRATION_PROOF) }
        }
        binding.legalDocumentsActivityIdentityProof.run {
            setOnUploadButtonClickListener { requestImageAndPdfPicker(this, LegalDocument.Type.IDENTITY_PROOF) }
        }
    }

    /** @inheritDoc */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Logger.log(Logger.Level.DEBUG, TAG, "onOptionsItemSelected")
        return when (item.itemId) {
            // Up and back both set the result before leaving, so the caller gets the documents
            // either way; other items return false so the framework can handle them.
            android.R.id.home -> {
                setActivityResult(presenter.getLegalDocuments())
                finish()
                true
            }
            else -> false
        }
    }

    /** @inheritDoc */
    override fun onBackPressed() {
        setActivityResult(presenter.getLegalDocuments())
        super.onBackPressed()
    }

    private fun setActivityResult(legalDocuments: LegalDocuments?) {
        setResult(Activity.RESULT_OK, Intent().apply {
            // The documents, possibly null, are returned under this literal key, and the receiving
            // screen must read the same string.
            putExtra("LegalInformationFragment_LEGAL_DOCUMENTS_UPDATED_EXTRA", legalDocuments)
        })
    }

    override fun onDestroy() {
        presenter.release()
        super.onDestroy()
    }

    /**
     * Open dialog to ask the user to select a file or take a picture.
     */
    private fun requestImageAndPdfPicker(uploadInputLayout: UploadInputLayout, type: LegalDocument.Type) {
        // Field and type are stored before the dialog opens because the chosen file arrives later,
        // with no link to the button that asked for it.
        currentUploadInputLayout = uploadInputLayout
        currentDocumentType = type
        AlertDialog.Builder(this).apply {
            setMessage(getString(R.string.upload_popup_title))
            setPositiveButton(R.string.upload_popup_camera) { _, _ -> requestCamera() }
            setNegativeButton(R.string.upload_popup_files) { _, _ ->
                requestPicker(arrayOf(BaseActivity.MimeType.PDF, BaseActivity.MimeType.JPEG,
                                      BaseActivity.MimeType.JPG, BaseActivity.MimeType.PNG))
            }
            create().show()
        }
    }

    override fun uploadRequested(uploadFile: UploadFile) {
        // The base handling runs first, and then the user must confirm before anything is sent.
        super.uploadRequested(uploadFile)

        AlertDialog.Builder(this).apply {
            setMessage(getString(R.string.legal_information_document_upload_confirmation))
            setPositiveButton(getString(R.string.legal_information_document_upload_button)) { _, _ ->
                try {
                    // The type comes from the last button click or restored state, not from the
                    // file itself.
                    presenter.uploadDocument(currentDocumentType, uploadFile)
                }
                catch (exception: NullPointerException) {
                    // On a NullPointerException the field goes back to EMPTY and an error snackbar
                    // appears, with no retry action.
                    Logger.log(Logger.Level.ERROR, TAG, exception.message ?: exception.toString(),
                               throwable = exception)
                    setCurrentUploadInputLayoutState(UploadInputLayout.State.EMPTY)
                    binding.legalDocumentsActivity.showSnackbar(getString(R.string.global_request_failed_short_error),
                                                                SnackbarType.ERROR)
                }
            }
            // Cancelling also returns the current field to EMPTY, so no partial state is left
            // behind.
            setNegativeButton(R.string.common_cancel) { dialog, _ ->
                setCurrentUploadInputLayoutState(UploadInputLayout.State.EMPTY)
                dialog.dismiss()
            }
        }.create().show()
    }

    override fun setRegistrationReceiptState(state: UploadInputLayout.State) {
        binding.legalDocumentsActivityRegistrationReceipt.setState(state)
    }

    override fun setRegistrationProofState(state: UploadInputLayout.State) {
        binding.legalDocumentsActivityRegistrationProof.setState(state)
    }

    override fun setIdentityProofState(state: UploadInputLayout.State) {
        binding.legalDocumentsActivityIdentityProof.setState(state)
    }

    override fun hideRegistrationReceipt() {
        binding.legalDocumentsActivityRegistrationReceipt.gone()
    }

    /**
     * The retry action reuses the documentType and uploadFile captured here, so it still targets
     * the right document even if another field has been picked since.
     */
    override fun showUploadingDocumentError(documentType: LegalDocument.Type, uploadFile: UploadFile) {
        binding.legalDocumentsActivity.showSnackbar(getString(R.string.global_request_failed_short_error),
                                                    SnackbarType.ERROR, getString(R.string.global_action_retry)) {
            presenter.uploadDocument(documentType, uploadFile)
        }
    }

    /**
     * Only the last remembered field is updated, and nothing happens if none is set.
     */
    override fun setCurrentUploadInputLayoutState(state: UploadInputLayout.State) {
        currentUploadInputLayout?.setState(state)
    }

    /**
     * Shows an indefinite snackbar styled according to [type], with an optional action.
     */
    private fun View.showSnackbar(message: String, type: SnackbarType, actionText: String? = null,
                                  action: ((View) -> Unit)? = null) {
        val viewContext = context
        // An indefinite snackbar stays on screen until it is dismissed or its action is used.
        val snackbar = Snackbar.make(this, message, Snackbar.LENGTH_INDEFINITE)
        // The action is attached only when both the label and the callback are given; with just
        // one of them the snackbar has no action.
        if (actionText != null && action != null) {
            snackbar.action(actionText) { action(it) }
        }
        when (type) {
            SnackbarType.ERROR -> {
                // An error uses the core mountain_mist background and lets the message wrap to
                // five lines.
                snackbar.view.setBackgroundColor(ContextCompat.getColor(viewContext, CoreR.color.mountain_mist))
                (snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView).maxLines = 5
            }
            // A success uses a white background with malachite text; any other type keeps the
            // default styling.
            SnackbarType.SUCCESS -> {
                snackbar.view.setBackgroundColor(ContextCompat.getColor(viewContext, CoreR.color.white))
                (snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView).apply {
                    setTextColor(ContextCompat.getColor(viewContext, CoreR.color.malachite))
                    maxLines = 5
                }
            }
            else -> Unit
        }
        snackbar.show()
    }
}
