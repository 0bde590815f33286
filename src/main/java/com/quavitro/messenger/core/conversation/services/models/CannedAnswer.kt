/*
 * Describes a stored reply text that can be parcelled and serialized with Gson, where id,
 * isPersonal and href are marked to be skipped on serialization.
 */
package com.quavitro.messenger.core.conversation.services.models

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.quavitro.messenger.core.utils.text.FormatType
import com.quavitro.messenger.core.utils.text.format
import kotlinx.parcelize.Parcelize

@Parcelize
data class CannedAnswer(
    @Expose(serialize = false)
    val id: String,
    @Expose
    var message: String,
    @Expose
    val categoryId: String,
    @Expose
    val operatorId: String?,
    @Expose
    val communityAvailable: Boolean,
    @Expose
    val prosAvailable: Boolean,
    @Expose(serialize = false)
    val isPersonal: Boolean,
    @Expose(serialize = false)
    val href: String?
) : Parcelable, Comparable<CannedAnswer> {
    /**
     * Trims and upper-cases both texts before comparing, so " hello" and "HELLO" match.
     */
    fun messageEquals(otherMessage: String) =
        message.format(FormatType.TRIM, FormatType.UPPER_CASE) ==
                otherMessage.format(FormatType.TRIM, FormatType.UPPER_CASE)
    /**
     * Ordering adds WITHOUT_ACCENT to the formatting that messageEquals uses, so compareTo may
     * return 0 for texts that messageEquals treats as different.
     */
    override fun compareTo(other: CannedAnswer) =
        message.format(FormatType.TRIM, FormatType.UPPER_CASE, FormatType.WITHOUT_ACCENT)
            .compareTo(other.message.format(FormatType.TRIM, FormatType.UPPER_CASE, FormatType.WITHOUT_ACCENT))
}
