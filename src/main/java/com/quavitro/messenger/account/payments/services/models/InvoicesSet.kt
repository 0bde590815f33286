/*
 * Wraps a list of invoices as a parcelable "invoicesSet" resource. Writing stores the id and then
 * the invoices as a typed list; reading restores the id and fills an empty list through the
 * invoice creator.
 */
package com.quavitro.messenger.account.payments.services.models

import android.os.Parcel
import android.os.Parcelable
import com.lantaren.jsonapi.Annotations.Type
import com.lantaren.jsonapi.Models.JSONList
import com.lantaren.jsonapi.Models.Resource

@Type("invoicesSet")
data class InvoicesSet(
    var invoices: JSONList<Invoice>
) : Resource(), Parcelable {

    constructor() : this(
        JSONList()
    )

    constructor(
        id: String,
        invoices: JSONList<Invoice>
    ) : this(invoices) {
        this.id = id
    }

    constructor(source: Parcel) : this(
        source.readString() ?: "",
        JSONList()
    ) {
        // After the id is read, the new empty list is filled in place with invoices built by
        // Invoice.CREATOR, in the order they were written.
        source.readTypedList(this.invoices, Invoice.CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeTypedList(invoices)
    }

    override fun describeContents() = 0

    companion object {
        /**
         * Matches the type name in the resource annotation on this class.
         */
        const val INVOICES_SET_TYPE = "invoicesSet"

        @JvmField
        val CREATOR: Parcelable.Creator<InvoicesSet> = object : Parcelable.Creator<InvoicesSet> {
            override fun createFromParcel(source: Parcel): InvoicesSet = InvoicesSet(source)
            override fun newArray(size: Int): Array<InvoicesSet?> = arrayOfNulls(size)
        }
    }

}
