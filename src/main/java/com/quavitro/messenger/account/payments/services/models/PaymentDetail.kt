/*
 * Holds one payment detail record (transaction count, net amount, turnover, fee, optional currency
 * and a Mission read from the JSON key "campaign") as a resource that can also pass through an
 * Android Parcel. writeToParcel and the Parcel constructor handle the fields in one fixed order,
 * starting with the id.
 */
package com.quavitro.messenger.account.payments.services.models

import android.os.Parcel
import android.os.Parcelable
import com.lantaren.jsonapi.Annotations.SerialName
import com.lantaren.jsonapi.Annotations.Type
import com.lantaren.jsonapi.Models.Resource
import com.quavitro.messenger.core.profile.services.models.Mission

@Type("userPaymentDetails")
data class PaymentDetail(
        val transactionCount: Int,
        val netAmount: Int,
        val turnoverGenerated: Int,
        val fee: Int,
        val currency: String?,
        @SerialName("campaign") val mission: Mission
) : Resource(), Parcelable {
    //region Constructors
    constructor() : this(0, 0, 0, 0, null, Mission())

    /**
     * Sets the id only after the primary constructor has built the fields. The Parcel constructor
     * calls this one, so the id it reads first is restored here.
     */
    constructor(id: String,
                transactionCount: Int,
                netAmount: Int,
                turnoverGenerated: Int,
                fee: Int,
                currency: String?,
                mission: Mission) : this(transactionCount, netAmount, turnoverGenerated, fee, currency, mission) {
        setId(id)
    }

    /**
     * Reads in the same order writeToParcel writes: id, four ints, currency, then mission. A
     * missing id becomes an empty string. A missing mission throws, because the mission property
     * cannot be null.
     */
    constructor(source: Parcel) : this(source.readString() ?: "",
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readInt(),
            source.readString(),
            source.readParcelable<Mission>(Mission::class.java.classLoader) ?: throw NullPointerException("The mission of the PaymentDetail is null"))

    //endregion

    //region Methods
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeInt(transactionCount)
        writeInt(netAmount)
        writeInt(turnoverGenerated)
        writeInt(fee)
        writeString(currency)
        writeParcelable(mission, 0)
    }

    override fun describeContents(): Int = 0
    //endregion

    //region Statics
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentDetail> = object : Parcelable.Creator<PaymentDetail> {
            override fun createFromParcel(source: Parcel): PaymentDetail = PaymentDetail(source)

            override fun newArray(size: Int): Array<PaymentDetail?> = arrayOfNulls(size)
        }
    }
    //endregion
}
