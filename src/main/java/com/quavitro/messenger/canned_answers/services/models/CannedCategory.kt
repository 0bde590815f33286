/*
 * Category model read from JSON, with its name taken from "nameFr". It travels between screens as
 * a Parcelable and sorts by name, ignoring case.
 */
package com.quavitro.messenger.canned_answers.services.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CannedCategory(
    @Expose
    val id: String,
    @Expose
    @SerializedName("nameFr")
    var name: String
) : Parcelable, Comparable<CannedCategory> {

    /**
     * Both sides are trimmed before a case-insensitive match, so " Sales" equals "sales ".
     */
    fun nameEquals(otherName: String) = name.trim().equals(otherName.trim(), ignoreCase = true)

    override fun compareTo(other: CannedCategory) = name.compareTo(other.name, ignoreCase = true)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CannedCategory> = object : Parcelable.Creator<CannedCategory> {
            // Reads in the order writeToParcel writes, id then name; a null string fails the !!
            // check.
            override fun createFromParcel(`in`: Parcel) = CannedCategory(`in`.readString()!!, `in`.readString()!!)

            override fun newArray(size: Int): Array<CannedCategory?> = arrayOfNulls(size)
        }
    }
}
