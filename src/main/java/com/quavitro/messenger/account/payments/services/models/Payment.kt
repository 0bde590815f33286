/*
 * Models a "userPayment" resource: an optional date range, a payment date, the brands it covers,
 * an amount and a currency. The inherited id is parceled first, followed by each field in
 * declaration order, and the parcel constructor reads the fields back in that same order.
 */
package com.quavitro.messenger.account.payments.services.models

import android.os.Parcel
import android.os.Parcelable
import com.lantaren.jsonapi.Annotations.Type
import com.lantaren.jsonapi.Models.Resource
import java.util.Date

@Type("userPayment")
data class Payment(
    val fromDate: Date?,
    val toDate: Date?,
    val paymentDate: Date,
    val brands: List<String>,
    val netAmount: Int,
    val currency: String?
) : Resource(), Parcelable {

    /**
     * The first string read is the id, passed to the id constructor; a missing brand list becomes
     * empty, while the currency may stay null.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readSerializable() as Date?,
        source.readSerializable() as Date?,
        source.readSerializable() as Date,
        source.createStringArrayList() ?: arrayListOf(),
        source.readInt(),
        source.readString()
    )

    /**
     * The default instance uses the current time as its payment date and has no brands.
     */
    constructor() : this(
        null,
        null,
        Date(),
        listOf(),
        0,
        null
    )

    constructor(
        id: String,
        fromDate: Date?,
        toDate: Date?,
        paymentDate: Date,
        brands: List<String>,
        netAmount: Int,
        currency: String?
    ) : this(fromDate, toDate, paymentDate, brands, netAmount, currency) {
        this.id = id
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeSerializable(fromDate)
        writeSerializable(toDate)
        // paymentDate is never null, so the parcel constructor can cast it straight to Date.
        writeSerializable(paymentDate)
        writeStringList(brands)
        writeInt(netAmount)
        writeString(currency)
    }

    override fun describeContents() = 0

    companion object {
        const val PAYMENT_TYPE = "userPayment"

        @JvmField
        val CREATOR: Parcelable.Creator<Payment> = object : Parcelable.Creator<Payment> {
            override fun createFromParcel(source: Parcel): Payment = Payment(source)
            override fun newArray(size: Int): Array<Payment?> = arrayOfNulls(size)
        }
    }
    
}
