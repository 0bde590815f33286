/*
 * Models a conversation tag that can be passed through Android parcels. Besides data-class
 * equality, it offers a name-only comparison.
 */
package com.quavitro.messenger.conversation.services.tags

import android.os.Parcelable
import androidx.annotation.Keep
import com.quavitro.messenger.core.utils.text.FormatType
import com.quavitro.messenger.core.utils.text.format
import kotlinx.parcelize.Parcelize

/**
 * Represent a conversation tag
 */
@Keep
@Parcelize
data class ConversationTag internal constructor( var id : Int?,
                                                 val name : String,
                                                 val category : ConversationTagCategory? ) : Parcelable
{
    // Leaves both id and category null.
    internal constructor(name: String) : this(null, name, null)

    // Unlike data-class equals, this compares names only and ignores id and category. The same
    // format is applied to both sides, so the check is symmetric.
    fun nameEquals(otherName : String) : Boolean
    {
        return this.name.format(FormatType.TRIM, FormatType.UPPER_CASE) == otherName.format(FormatType.TRIM, FormatType.UPPER_CASE)
    }
}
