/*
 * Holds an expert's legal, payment and document data, decides which profile sections are enabled
 * or complete, and writes itself to an Android Parcel. The payment, document and invoice checks
 * return true unless the legal information is both French and sole trader, so only that
 * combination has to fill in those sections. Parcelling writes the fields in a fixed order, with a
 * 1 or 0 flag before each nullable nested object. CREATOR reads them back in the same order, so
 * the two methods must change together.
 */
package com.quavitro.messenger.profile.ui.models

import android.os.Parcel
import android.os.Parcelable
import com.quavitro.messenger.core.type.Country
import com.quavitro.messenger.core.type.ExpertLegalDocumentValidationStatus
import com.quavitro.messenger.core.type.ExpertLegalInformationLegalType

data class ExpertLegalInformation(
    val city: String?,
    val country: String?,
    var isFinanceAccountCreated: Boolean,
    var legalInformation: LegalInformation?,
    var paymentInformation: PaymentInformation?,
    var legalDocuments: LegalDocuments?,
) : Parcelable {

    /**
     * A null legalInformation counts as incomplete.
     */
    fun isGeneralInformationSectionComplete(): Boolean = legalInformation?.isGeneralInformationSectionComplete() ?: false

    /**
     * Requires a created finance account plus an address, zip and city inside legalInformation. A
     * null legalInformation fails because each safe call yields null. The class's own city field
     * is not what is checked here.
     */
    fun isPaymentInformationSectionEnabled(): Boolean = isFinanceAccountCreated &&
        legalInformation?.address != null &&
        legalInformation?.zip != null &&
        legalInformation?.city != null

    fun isPaymentInformationSectionComplete(): Boolean {
        // Example: a German sole trader, or a French company that is not a sole trader, returns
        // true here without any IBAN.
        if (!isFrench() || !isSoletrader()) return true

        return paymentInformation?.iban != null
    }

    fun isDocumentsSectionComplete(): Boolean {
        if (!isFrench() || !isSoletrader()) return true

        // Both the identity proof and the registration proof must have succeeded, and a missing
        // document fails the check. The registration receipt is not consulted.
        return legalDocuments?.identityProof?.status == ExpertLegalDocumentValidationStatus.SUCCEEDED && legalDocuments?.registrationProof?.status == ExpertLegalDocumentValidationStatus.SUCCEEDED
    }

    fun isInvoiceSectionComplete(): Boolean {
        if (!isFrench() || !isSoletrader()) return true

        // A missing VAT rate makes the section incomplete; a VAT number is only required for a positive rate
        return legalInformation?.name != null &&
            legalInformation?.registrationNumber != null &&
            legalInformation?.address != null &&
            legalInformation?.zip != null &&
            legalInformation?.city != null &&
            (
                legalInformation?.vatRate?.let { vatRate ->
                    if (vatRate > 0) legalInformation?.vatNumber != null
                    else true
                } ?: false
                )
    }

    /**
     * Returns false whenever legalInformation is null, which makes the three section checks above
     * return true.
     */
    fun isFrench(): Boolean {
        return legalInformation?.country == Country.FRA
    }

    fun isSoletrader(): Boolean {
        return legalInformation?.legalType == ExpertLegalInformationLegalType.SOLETRADER
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes city, country and the finance flag as an int, then each nested object behind a 1/0
     * presence marker. The flags value is passed on to the nested writers as 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(city)
            writeString(country)
            writeInt(if(isFinanceAccountCreated) 1 else 0)
            if (legalInformation != null) {
                writeInt(1)
                legalInformation!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }

            if (paymentInformation != null) {
                writeInt(1)
                paymentInformation!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }

            if (legalDocuments != null) {
                writeInt(1)
                legalDocuments!!.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ExpertLegalInformation> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            // Arguments are evaluated left to right, so each readInt consumes the presence marker
            // that sits just before the nested object it guards.
            ExpertLegalInformation(
                readString(),
                readString(),
                readInt() != 0,
                if (readInt() != 0) LegalInformation.CREATOR.createFromParcel(this) else null,
                if (readInt() != 0) PaymentInformation.CREATOR.createFromParcel(this) else null,
                if (readInt() != 0) LegalDocuments.createFromParcel(this) else null,
            )
        }

        override fun newArray(size: Int): Array<out ExpertLegalInformation?> {
            return arrayOfNulls(size)
        }
    }
}
