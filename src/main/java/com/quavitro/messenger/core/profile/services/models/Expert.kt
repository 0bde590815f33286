/*
 * Expert is a JSON:API resource of type "expert" whose only state is the inherited id. It is
 * parcelled as that single string.
 */
package com.quavitro.messenger.core.profile.services.models

import android.os.Parcel
import android.os.Parcelable
import com.lantaren.jsonapi.Annotations.Excluded
import com.lantaren.jsonapi.Annotations.Type
import com.lantaren.jsonapi.Models.Resource

@Type("expert")
class Expert : Resource, Parcelable {

    // Constructors

    constructor()

    constructor(id: String) : this() {
        this.id = id
    }

    // Parcelable

    constructor(source: Parcel) : this(
            source.readString() ?: ""
    )

    // Public methods

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the id is parcelled, and the Parcel constructor turns a null id into "".
        dest.writeString(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @Excluded
        private const val serialVersionUID = 1L

        @JvmField
        val CREATOR: Parcelable.Creator<Expert> = object : Parcelable.Creator<Expert> {
            override fun createFromParcel(source: Parcel): Expert = Expert(source)
            override fun newArray(size: Int): Array<Expert?> = arrayOfNulls(size)
        }
    }
}
