/*
 * Groups the payments of one set with its date range, set date, brands, net amount, optional
 * currency and optional invoices set, and lets the whole group travel through an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, starting with
 * the id. The payments, read from the JSON key "userPayments", are nested Payment parcelables.
 */
package com.quavitro.messenger.account.payments.services.models

import android.os.Parcel
import android.os.Parcelable
import com.lantaren.jsonapi.Annotations.SerialName
import com.lantaren.jsonapi.Annotations.Type
import com.lantaren.jsonapi.Models.JSONList
import com.lantaren.jsonapi.Models.Resource
import java.util.Date

@Type("paymentsSet")
data class PaymentsSet(
        val fromDate: Date?,
        val toDate: Date?,
        val paymentsSetDate: Date,
        val brands: List<String>,
        val netAmount: Int,
        val currency: String?,
        val invoicesSet: InvoicesSet?,
        @SerialName("userPayments") val payments: JSONList<Payment>
) : Resource(), Parcelable {
    //region Constructors
    constructor() : this(null, null, Date(), emptyList<String>(), 0, null, null, JSONList<Payment>())

    /**
     * The Parcel constructor calls this one, so the id it reads first is set after the primary
     * constructor has filled the fields.
     */
    constructor(id: String,
                fromDate: Date?,
                toDate: Date?,
                paymentsSetDate: Date,
                brands: List<String>,
                netAmount: Int,
                currency: String?,
                invoicesSet: InvoicesSet?,
                payments: JSONList<Payment>) : this(fromDate, toDate, paymentsSetDate, brands, netAmount, currency, invoicesSet, payments) {
        setId(id)
    }

    /**
     * Dates travel as Serializable values and are cast back. paymentsSetDate is cast to a non-null
     * Date, so it must have been written non-null. A null brands list is replaced by an empty one.
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readSerializable() as Date?,
            source.readSerializable() as Date?,
            source.readSerializable() as Date,
            source.createStringArrayList() ?: arrayListOf(),
            source.readInt(),
            source.readString(),
            source.readParcelable<InvoicesSet>(InvoicesSet::class.java.classLoader),
            JSONList<Payment>().apply {
                // readTypedList fills the newly created JSONList in place using Payment.CREATOR.
                // It is read last, matching writeTypedList at the end of writeToParcel.
                source.readTypedList(this, Payment.CREATOR)
            }
    )
    //endregion

    //region Methods
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeSerializable(fromDate)
        writeSerializable(toDate)
        writeSerializable(paymentsSetDate)
        writeStringList(brands)
        writeInt(netAmount)
        writeString(currency)
        // A null invoicesSet is written as a null marker, and readParcelable turns it back into
        // null.
        writeParcelable(invoicesSet, 0)
        writeTypedList(payments)
    }

    override fun describeContents(): Int = 0
    //endregion

    //region Statics
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentsSet> = object : Parcelable.Creator<PaymentsSet> {
            override fun createFromParcel(source: Parcel): PaymentsSet = PaymentsSet(source)

            override fun newArray(size: Int): Array<PaymentsSet?> = arrayOfNulls(size)
        }
    }
    //endregion
}
