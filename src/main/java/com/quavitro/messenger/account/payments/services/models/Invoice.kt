/*
 * Models an "invoice" resource that can be parceled between Android components and sorted. Parcel
 * fields are written and read in one fixed order, starting with the inherited id, and the
 * comparison groups invoices by type before ordering them by amount.
 */
package com.quavitro.messenger.account.payments.services.models

import android.os.Parcel
import android.os.Parcelable
import com.lantaren.jsonapi.Annotations.SerialName
import com.lantaren.jsonapi.Models.Resource
import java.util.Date

@com.lantaren.jsonapi.Annotations.Type("invoice")
data class Invoice(
    val label: String?,
    val invoiceDate: Date?,
    val invoiceType: String,
    val netAmount: Int,
    val currency: String?,
    @field:SerialName("link") var invoiceLink: String?
) : Resource(), Parcelable, Comparable<Invoice> {

    enum class Type (val value: String) {
        FEE("fee"),
        BRAND("brand")
    }

    /**
     * The no-argument constructor leaves every field empty or zero and types the invoice as a
     * brand invoice.
     */
    constructor() : this(null, null, Type.BRAND.value, 0, null, null)

    constructor(
        id: String,
        label: String,
        invoiceDate: Date?,
        invoiceType: String,
        netAmount: Int,
        currency: String,
        invoiceLink: String
    ) : this(label, invoiceDate, invoiceType, netAmount, currency, invoiceLink) {
        this.id = id
    }

    /**
     * Fields are read in the order writeToParcel writes them, and the first string is the id,
     * passed to the id constructor; a null label, type, currency or link comes back as an empty
     * string.
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readSerializable() as Date?,
        source.readString() ?: "",
        source.readInt(),
        source.readString() ?: "",
        source.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(label)
        writeSerializable(invoiceDate)
        writeString(invoiceType)
        writeInt(netAmount)
        writeString(currency)
        writeString(invoiceLink)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Invoice> = object : Parcelable.Creator<Invoice> {
            override fun createFromParcel(source: Parcel): Invoice = Invoice(source)
            override fun newArray(size: Int): Array<Invoice?> = arrayOfNulls(size)
        }
    }

    /**
     * Orders by type string first, so "brand" comes before "fee"; within one type, larger amounts
     * come first, so 500 sorts before 200, and equal amounts compare as 0.
     */
    override fun compareTo(other: Invoice): Int = when {
        this.invoiceType != other.invoiceType -> this.invoiceType.compareTo(other.invoiceType)
        other.netAmount < this.netAmount -> -1
        other.netAmount > this.netAmount -> 1
        else -> 0
    }

}
