/*
 * Contract for the legal documents screen. The presenter loads, then uploads one document type's
 * file per call. The view sets an upload state per document field or for the current field, and
 * can hide the registration receipt. On an upload error it gets both the type and the file, so the
 * failed upload can be identified.
 */
package com.quavitro.messenger.account.legal.information.ui.presenters

import com.quavitro.messenger.core.common.ui.activities.UploadFile
import com.quavitro.messenger.core.components.form.UploadInputLayout
import com.quavitro.messenger.profile.ui.models.LegalDocument

interface LegalDocumentsContract {

    interface View {
        fun setRegistrationProofState(state: UploadInputLayout.State)
        fun setRegistrationReceiptState(state: UploadInputLayout.State)
        fun setIdentityProofState(state: UploadInputLayout.State)
        fun hideRegistrationReceipt()
        fun showUploadingDocumentError(documentType: LegalDocument.Type, uploadFile: UploadFile)
        fun setCurrentUploadInputLayoutState(state: UploadInputLayout.State)
    }

    interface Presenter {
        fun load()
        fun uploadDocument(documentType: LegalDocument.Type, uploadFile: UploadFile)
    }
}
