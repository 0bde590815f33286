/*
 * Manages the upload fields for three legal documents: registration proof, registration receipt
 * and identity proof. load maps each stored document's validation status to an upload-field state
 * and sends it to the view. uploadDocument shows SENDING and calls the service off the main
 * thread. It then switches to the main thread and either records the returned status or resets the
 * field and reports the error. The nullable legalDocuments field is the shared state: it is filled
 * in lazily by successful uploads and read back through getLegalDocuments.
 */
package com.quavitro.messenger.account.legal.information.ui.presenters

import androidx.annotation.VisibleForTesting
import com.quavitro.messenger.account.legal.information.services.LegalInformationService
import com.quavitro.messenger.core.common.ui.activities.UploadFile
import com.quavitro.messenger.core.common.ui.presenters.BasePresenter
import com.quavitro.messenger.core.components.form.UploadInputLayout
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.type.ExpertLegalDocumentValidationStatus
import com.quavitro.messenger.core.utils.service.ServiceResult
import com.quavitro.messenger.profile.ui.models.LegalDocument
import com.quavitro.messenger.profile.ui.models.LegalDocuments
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LegalDocumentsPresenter(
    private val service: LegalInformationService,
    private val view: LegalDocumentsContract.View,
    private var legalDocuments: LegalDocuments?
) : BasePresenter(), LegalDocumentsContract.Presenter {

    /**
     * Returns the documents as given at construction plus any statuses recorded by successful
     * uploads since then; stays null until an upload succeeds if none were given.
     */
    fun getLegalDocuments(): LegalDocuments? = legalDocuments

    override fun load() {
        // A null container or a missing document gives a null status here, which getState turns
        // into EMPTY.
        setRegistrationProofState(legalDocuments?.registrationProof)
        setRegistrationReceiptState(legalDocuments?.registrationReceipt)
        setIdentityProofState(legalDocuments?.identityProof)
    }

    private fun setRegistrationProofState(registrationProof: LegalDocument?) {
        val registrationProofState = getState(registrationProof?.status)
        view.setRegistrationProofState(registrationProofState)

        // A confirmed registration proof hides the receipt field, even though load still pushes
        // the receipt's state right after.
        if (registrationProofState == UploadInputLayout.State.CONFIRMED) {
            view.hideRegistrationReceipt()
        }
    }

    private fun setRegistrationReceiptState(registrationReceipt: LegalDocument?) {
        val registrationReceiptState = getState(registrationReceipt?.status)
        view.setRegistrationReceiptState(registrationReceiptState)
    }

    private fun setIdentityProofState(identityProof: LegalDocument?) {
        val identityProofState = getState(identityProof?.status)
        view.setIdentityProofState(identityProofState)
    }

    @VisibleForTesting
    fun getState(status: ExpertLegalDocumentValidationStatus?): UploadInputLayout.State {
        return when (status) {
            ExpertLegalDocumentValidationStatus.SUCCEEDED -> UploadInputLayout.State.CONFIRMED
            ExpertLegalDocumentValidationStatus.FAILED -> UploadInputLayout.State.ERROR
            ExpertLegalDocumentValidationStatus.IN_PROGRESS -> UploadInputLayout.State.CHECK_IN_PROGRESS
            else -> UploadInputLayout.State.EMPTY
        }
    }

    override fun uploadDocument(documentType: LegalDocument.Type, uploadFile: UploadFile) {
        // SENDING is set on the caller's thread before the background work starts, so the field
        // changes at once.
        view.setCurrentUploadInputLayoutState(UploadInputLayout.State.SENDING)
        // The job is added to the jobs collection inherited from BasePresenter; the service call
        // itself runs on the IO dispatcher.
        jobs.add(GlobalScope.launch(Dispatchers.IO) {
            when (val serviceResult =
                service.uploadDocument(Profile.instance.operatorId, documentType.value, uploadFile)) {
                is ServiceResult.Success -> {
                    // View updates are made on the main dispatcher, not on the IO thread that ran
                    // the upload.
                    withContext(Dispatchers.Main) {
                        // Expects a JSON object whose data object holds a status string.
                        val jsonData = serviceResult.value.asJsonObject["data"].asJsonObject

                        val statusString = jsonData["status"].asString
                        // The status string must exactly match an enum constant name, e.g.
                        // "IN_PROGRESS" becomes IN_PROGRESS and then CHECK_IN_PROGRESS.
                        val status = ExpertLegalDocumentValidationStatus.valueOf(statusString)

                        // The status is recorded before the view is updated, so getLegalDocuments
                        // already reflects the upload when the field changes.
                        addOrUpdateLegalDocument(documentType, status)
                        view.setCurrentUploadInputLayoutState(getState(status))

                    }
                }
                is ServiceResult.Error -> {
                    withContext(Dispatchers.Main) {
                        // A failed upload puts the field back to EMPTY and passes the same type
                        // and file to the error display, so the upload can be tried again with
                        // them.
                        view.setCurrentUploadInputLayoutState(UploadInputLayout.State.EMPTY)
                        view.showUploadingDocumentError(documentType, uploadFile)
                    }
                }
            }
        })
    }

    @VisibleForTesting
    fun addOrUpdateLegalDocument(
        documentType: LegalDocument.Type,
        status: ExpertLegalDocumentValidationStatus
    ) {
        // With no container yet, an empty one with all three documents null is created so the
        // result of the first upload has somewhere to go.
        if (legalDocuments == null) {
            legalDocuments = LegalDocuments(null, null, null)
        }

        // An existing document of this type has its status changed in place; otherwise a new one
        // is built with the given type and status.
        val legalDocument = legalDocuments?.getLegalDocument(documentType)?.also {
            it.status = status
        } ?: LegalDocument(documentType, status)

        // Writing the document back is needed for a newly built one and harmless for one changed
        // in place.
        legalDocuments?.setLegalDocument(documentType, legalDocument)
    }

}
