/*
 * Contract is a JSON:API resource of type "contract" that links a Mission, serialized under
 * "campaign", to an Expert, with createdDate, status and motivation marked @Excluded. It crosses
 * Android component boundaries as a Parcelable. writeToParcel writes id, mission, expert,
 * createdDate, status and motivation, and the Parcel constructor reads them back in that same
 * order. The status stays a raw string: contractStatus maps it to an enum, and the localizing
 * method turns it into a string resource.
 */
package com.quavitro.messenger.core.profile.services.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.lantaren.jsonapi.Annotations.Excluded
import com.lantaren.jsonapi.Annotations.SerialName
import com.lantaren.jsonapi.Annotations.Type
import com.lantaren.jsonapi.Models.Resource
import com.quavitro.messenger.core.R
import java.util.Date
import java.util.Locale

@Type("contract")
data class Contract(
        @SerialName("campaign")
        var mission: Mission?,
        var expert: Expert?,
        @Excluded
        var createdDate: Date,
        @Excluded
        var status: String,
        @Excluded
        val motivation: String
) : Resource(), Parcelable {

    // Constructors

    constructor() : this(null, null, Date(), "","")

    /**
     * id is inherited from Resource rather than being a primary parameter, so it is assigned after
     * delegation.
     */
    constructor(
            id: String,
            campaign: Mission?,
            expert: Expert?,
            createdDate: Date,
            status: String,
            motivation: String
    ) : this(campaign, expert, createdDate, status, motivation) {
        this.id = id
    }

    /**
     * Reads in writeToParcel's order; null strings become "", so a parcelled null id returns as
     * "".
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readParcelable<Mission?>(Mission::class.java.classLoader),
            source.readParcelable<Expert?>(Expert::class.java.classLoader),
            source.readSerializable() as Date,
            source.readString() ?: "",
            source.readString() ?: ""
    )

    // Enums

    enum class ContractStatus {
        APPROVED, TERMINATED, SENT, DECLINED;

        // Matching is case-insensitive via Locale.ROOT, so "sent" gives SENT, while "declined", ""
        // or any unknown text gives DECLINED.
        companion object {

            /**
             * Returns the (@link ContractStatus) of the matching origin or DECLINED if no status matches.
             */
            fun from(origin: String): ContractStatus = when (origin.toUpperCase(Locale.ROOT)) {
                "APPROVED" -> APPROVED
                "TERMINATED" -> TERMINATED
                "SENT" -> SENT
                else -> DECLINED
            }

        }
    }

    // PROPERTIES

    val contractStatus: ContractStatus
        get() = ContractStatus.Companion.from(status)

    // METHODS

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order must match the Parcel constructor, or fields are read into the wrong
        // properties.
        dest.writeString(id)
        dest.writeParcelable(mission, 0)
        dest.writeParcelable(expert, 0)
        dest.writeSerializable(createdDate)
        dest.writeString(status)
        dest.writeString(motivation)
    }

    /**
     * For status "Approved" it looks up campaign_contract_status_approved. getIdentifier returns 0
     * when no such string exists, and the "sent" text is used instead.
     */
    fun localizedStatusStringForContractStatus(context: android.content.Context): String {
        val packageName = context.packageName
        val resources = context.resources
        val status = this.status.toLowerCase()
        val resourceId = resources.getIdentifier("campaign_contract_status_" + status, "string", packageName)
        return if (resourceId == 0) {
            context.getString(R.string.campaign_contract_status_sent)
        } else {
            context.getString(resourceId)
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @Excluded
        private const val serialVersionUID = 1L

        @JvmField
        val CREATOR: Parcelable.Creator<Contract> = object : Parcelable.Creator<Contract> {
            override fun createFromParcel(source: Parcel): Contract = Contract(source)
            override fun newArray(size: Int): Array<Contract?> = arrayOfNulls(size)
        }
    }
}
