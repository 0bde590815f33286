/*
 * Holds an original text together with its source and target Language, and is Parcelable by hand.
 * writeToParcel writes the text and then each Language's own fields inline. Creator reads them
 * back in the same order through the parcelize creator for Language, so Language's parcel layout
 * must match on both sides.
 */
package com.quavitro.messenger.core.conversation.services.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class Translation(val originalText: String, val sourceLanguage: Language, val targetLanguage: Language) :
    Parcelable {
    class Creator : Parcelable.Creator<Translation> {
        override fun createFromParcel(parcel: Parcel) = Translation(
            parcel.readString()!!,
            parcelableCreator<Language>().createFromParcel(parcel),
            parcelableCreator<Language>().createFromParcel(parcel)
        )
        override fun newArray(size: Int): Array<out Translation?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.originalText)
        this.sourceLanguage.writeToParcel(parcel, 0)
        this.targetLanguage.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Translation> = Creator()
    }
}
