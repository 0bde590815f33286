/*
 * Models a JSON:API "campaign" resource that keeps its teaser, description, job posting and brand
 * data in string-keyed maps. The keys come from the nested attribute enums, and typed getters read
 * the values back. The flat constructor fills those maps from plain arguments. As a Parcelable,
 * writeToParcel writes the values flattened in a fixed order, and the Parcel constructor reads
 * them back in that same order and passes them through the flat constructor. Nested enums and the
 * IncomeType sealed class turn stored strings into typed values.
 */
package com.quavitro.messenger.core.profile.services.models

import android.os.Parcel
import android.os.Parcelable
import com.lantaren.jsonapi.Annotations.Excluded
import com.lantaren.jsonapi.Annotations.Type
import com.lantaren.jsonapi.Models.Resource
import java.util.Date
import kotlin.math.max

@Type("campaign")
data class Mission(
    @Excluded val name: String,
    val startDate: Date?,
    @Excluded val createdDate: Date,
    val deletedDate: Date?,
    @Excluded private val status:String,
    private val assessment: Assessment?,
    private val teaser: HashMap<String, String?>,
    private val description: HashMap<String, String?>,
    private val jobPosting: HashMap<String, Any?>,
    private val brand: HashMap<String, String?>,
    var skills: ArrayList<String>,
    @Excluded val website: Website
) : Resource(), Parcelable {
    companion object {
        @Excluded
        private const val serialVersionUID = 1L

        @JvmField
        val CREATOR: Parcelable.Creator<Mission> = object : Parcelable.Creator<Mission> {
            override fun createFromParcel(source: Parcel): Mission = Mission(source)
            override fun newArray(size: Int): Array<Mission?> = arrayOfNulls(size)
        }
    }

    /**
     * Builds an empty instance with blank strings, empty maps and lists, no assessment, and the
     * current time as createdDate.
     */
    constructor() : this("", null, Date(), null, "", null, hashMapOf(), hashMapOf(), hashMapOf(), hashMapOf(), arrayListOf(), Website())

    /**
     * Packs the flat values into the four maps under their enum keys. It wraps assessmentId in an
     * Assessment only when it is non-null, and sets the resource id after delegating, because the
     * primary constructor takes no id.
     */
    constructor(
        id: String,
        name: String,
        startDate: Date?,
        createdDate: Date,
        deletedDate: Date?,
        status: String,
        assessmentId: String?,
        teaserText: String?,
        teaserImage: String?,
        descriptionText: String?,
        descriptionImage: String?,
        submissionsOpened: Boolean,
        salaryCurrency: String?,
        incomeType: String,
        netSalary: Int?,
        brandName: String?,
        brandLogo: String?,
        skills: ArrayList<String>,
        website: Website
    ) : this(
        name,
        startDate,
        createdDate,
        deletedDate,
        status,
        assessmentId?.let { Assessment(it) },
        hashMapOf(
            TeaserAttributes.TEXT.value to teaserText,
            TeaserAttributes.IMAGE.value to teaserImage
        ),
        hashMapOf(
            DescriptionAttributes.TEXT.value to descriptionText,
            DescriptionAttributes.IMAGE.value to descriptionImage
        ),
        hashMapOf(
            JobPostingAttributes.SUBMISSIONS_OPENED.value to submissionsOpened,
            JobPostingAttributes.SALARY_CURRENCY.value to salaryCurrency,
            JobPostingAttributes.INCOME_TYPE.value to incomeType,
            JobPostingAttributes.NET_SALARY.value to netSalary
        ),
        hashMapOf(
            BrandAttributes.NAME.value to brandName,
            BrandAttributes.LOGO.value to brandLogo
        ),
        skills,
        website
    ) {
        this.setId(id)
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, so a change on one side must be
     * mirrored on the other. A stored long of 0 becomes a null date, and missing strings required
     * by the flat constructor fall back to "".
     */
    constructor(source: Parcel) : this(
        source.readString() ?: "",
        source.readString() ?: "",
        source.readLong().takeIf { it != 0L }?.let { Date(it) },
        source.readSerializable() as Date,
        source.readLong().takeIf { it != 0L }?.let { Date(it) },
        source.readString() ?: "",
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readInt() == 1,
        source.readString(),
        source.readString() ?: "",
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readString(),
        source.createStringArrayList() ?: arrayListOf(),
        source.readParcelable<Website>(Website::class.java.classLoader) ?: Website()
    )

    /**
     * Chooses the subtype by the stored income type string. For example, "conversation" with
     * netSalary -5 and currency "EUR" gives Conversation(0, "EUR"). Any string other than
     * "transaction" or "conversation" gives Bonus.
     */
    val incomeType: IncomeType get() {
        return when(jobPosting[JobPostingAttributes.INCOME_TYPE.value] as String) {
            IncomeType.Transaction.NAME -> IncomeType.Transaction(getNetSalary())
            IncomeType.Conversation.NAME -> IncomeType.Conversation(getNetSalary(), getCurrency())
            else -> IncomeType.Bonus()
        }
    }

    /**
     * Clamps negative salaries to 0 through max, and returns null instead of throwing when the
     * stored value is not an Int.
     */
    private fun getNetSalary(): Int? = try {
        (jobPosting[JobPostingAttributes.NET_SALARY.value] as Int?)?.let { max(0, it) }
    } catch (e: ClassCastException) {
        null
    }

    private fun getCurrency(): String? = try {
        jobPosting[JobPostingAttributes.SALARY_CURRENCY.value] as String?
    } catch (e: ClassCastException) {
        null
    }

    /**
     * Written to the parcel as 1 or 0, and read back as true only for 1.
     */
    fun submissionsIsOpened(): Boolean {
        return jobPosting[JobPostingAttributes.SUBMISSIONS_OPENED.value] as Boolean
    }

    val brandName: String? get() = try {
        brand[BrandAttributes.NAME.value]
    } catch (e: ClassCastException) {
        null
    }

    fun getBrandLogo(): String? = try {
        brand[BrandAttributes.LOGO.value]
    } catch (e: ClassCastException) {
        null
    }

    fun getDescriptionText(): String? = try {
        description[DescriptionAttributes.TEXT.value]
    } catch (e: ClassCastException) {
        null
    }

    fun getDescriptionImage(): String? = try {
        description[DescriptionAttributes.IMAGE.value]
    } catch (e: ClassCastException) {
        null
    }

    fun getTeaserText(): String? = try {
        teaser[TeaserAttributes.TEXT.value]
    } catch (e: ClassCastException) {
        null
    }

    fun getTeaserImage(): String? = try {
        teaser[TeaserAttributes.IMAGE.value]
    } catch (e: ClassCastException) {
        null
    }

    fun getAssessmentId(): String? {
        return assessment?.getId()
    }

    /**
     * Any status string that MissionStatus.from does not recognise is treated as DELETED.
     */
    fun getStatus() = MissionStatus.from(status)

    /**
     * The write order here is the contract the Parcel constructor relies on. Map contents go out
     * through the getters, so a non-negative salary is written rather than the raw stored one.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(id)
        writeString(name)
        // 0 stands for a missing date, which the Parcel constructor turns back into null.
        writeLong(startDate?.time ?: 0)
        writeSerializable(createdDate)
        writeLong(deletedDate?.time ?: 0)
        writeString(status)
        writeString(getAssessmentId())
        writeString(getTeaserText())
        writeString(getTeaserImage())
        writeString(getDescriptionText())
        writeString(getDescriptionImage())
        writeInt(if (submissionsIsOpened()) 1 else 0)
        writeString(getCurrency())
        // Writes the normalised subtype name, so an unrecognised income type string is restored as
        // "bonus" after a parcel round trip.
        writeString(incomeType.name)
        // writeValue keeps null distinct from a number, matching readValue on the reading side.
        writeValue(getNetSalary())
        writeString(brandName)
        writeString(getBrandLogo())
        // Read back with createStringArrayList. A null result becomes an empty list.
        writeStringList(skills)
        writeParcelable(website, 0)
    }

    override fun describeContents(): Int = 0

    enum class TeaserAttributes(val value: String) {
        TEXT("text"),
        IMAGE("image")
    }

    enum class DescriptionAttributes(val value: String) {
        TEXT("text"),
        IMAGE("image")
    }

    enum class JobPostingAttributes(val value: String) {
        SUBMISSIONS_OPENED("submissionsOpened"),
        SALARY_CURRENCY("salaryCurrency"),
        INCOME_TYPE("incomeType"),
        NET_SALARY("netSalary")
    }

    enum class BrandAttributes(val value: String) {
        NAME("name"),
        LOGO("logo")
    }

    enum class MissionStatus(val value: String) {
        OPEN("opened"),
        IN_PROGRESS("inProgress"),
        SUSPENDED("suspended"),
        DELETED("deleted");

        companion object {
            /**
             * Matches on the raw strings rather than on value, so those literals must stay in step
             * with the enum constants above.
             */
            fun from(origin: String) = when (origin) {
                "opened" -> OPEN
                "inProgress" -> IN_PROGRESS
                "suspended" -> SUSPENDED
                else -> DELETED
            }
        }
    }

    /**
     * The name of each subtype is both the string incomeType matches against and the value written
     * to the parcel.
     */
    sealed class IncomeType(val name: String) {
        class Transaction(val transactionPercent: Int?) : IncomeType(NAME) {
            companion object { const val NAME = "transaction" }
        }
        class Conversation(val conversationPrice: Int?, val currency: String?) : IncomeType(NAME) {
            companion object { const val NAME = "conversation" }
        }

        class Bonus : IncomeType(NAME) {
            companion object { const val NAME = "bonus" }
        }
    }

    /**
     * Carries only its resource id. The parcel holds that single string, and a missing one is
     * restored as an empty id.
     */
    @Type("assessment")
    class Assessment() : Resource(), Parcelable {
    companion object {
        @Excluded
        private const val serialVersionUID = 1L

        @JvmField
        val CREATOR: Parcelable.Creator<Assessment> = object : Parcelable.Creator<Assessment> {
            override fun createFromParcel(source: Parcel): Assessment = Assessment(source)
            override fun newArray(size: Int): Array<Assessment?> = arrayOfNulls(size)
        }
    }

    /**
     * Sets the id after the no-arg constructor has run, since Resource receives no id through the
     * primary constructor.
     */
    constructor(id: String) : this() {
        this.setId(id)
    }

    constructor(source: Parcel) : this(source.readString() ?: "")

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(id)
    }

    override fun describeContents(): Int = 0
}
}
