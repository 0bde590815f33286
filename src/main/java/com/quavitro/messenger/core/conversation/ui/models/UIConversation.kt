/*
 * Holds the UI-side state of one conversation and lets Android pass it between components as a
 * Parcelable. writeToParcel flattens every field into the Parcel in a fixed order. The private
 * constructor, reached through Creator and the static CREATOR field, reads them back in that same
 * order, so the two must always be edited together. Each nullable object is preceded by an int
 * flag of 1 or 0, each list by its size, and enums travel by name. Equality and hashing are
 * hand-written over a chosen subset of fields instead of using the data-class defaults.
 */
package com.quavitro.messenger.core.conversation.ui.models

import android.os.Parcel
import android.os.Parcelable
import com.quavitro.messenger.core.conversation.services.models.CannedAnswer
import com.quavitro.messenger.core.conversation.services.models.Channel
import com.quavitro.messenger.core.conversation.services.models.ConversationType
import com.quavitro.messenger.core.conversation.services.models.LanguageSettings
import com.quavitro.messenger.core.conversation.services.models.Screenshot
import com.quavitro.messenger.core.conversation.services.models.VisitorPresence
import com.quavitro.messenger.core.conversation.services.models.VisitorPreviewState
import java.util.ArrayList
import kotlinx.parcelize.parcelableCreator
import java.util.Date

/**
Contains data from conversation
 */
data class UIConversation(
    var id: String,
    var websiteId: String,
    var campaignLogoUrl: String?,
    var avatarColor: Int,
    var type: ConversationType,
    var uiMessages: MutableList<UIMessage>,
    var visitorPreviewState: VisitorPreviewState,
    var cannedAnswers: ArrayList<CannedAnswer>?,
    var isAsync: Boolean,
    var channel: Channel,
    var createdAt: Date,
    var fromHistory: Boolean,
    var routingRuleId: String?,
    var routingGroupId: String?,
    var language: String,
    var languageSettings: LanguageSettings,
    var uiPastConversation: MutableList<UIPastConversation>,
    var previewMessage: UIMessage? = null,
    var visitorPresence: VisitorPresence? = null,
    var screenshot: Screenshot? = null,
    var isActiveVideoCall: Boolean = false,
    var inputMessage: String? = null
) : Parcelable {

    /**
     * Rebuilds a conversation by reading values in exactly the order writeToParcel wrote them. A
     * required string that comes back null throws at its `!!`. One read out of step shifts every
     * later field.
     */
    @Suppress("UNCHECKED_CAST")
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readParcelable(UIConversation::class.java.classLoader)!!,
        ArrayList<UIMessage>().apply {
            // The size written first tells how many UIMessage records follow; a size of 0 yields
            // an empty list.
            repeat(parcel.readInt()) {
                add(UIMessage.CREATOR.createFromParcel(parcel))
            }
        },
        VisitorPreviewState.valueOf(parcel.readString()!!),
        if (parcel.readInt() != 0) {
            ArrayList<CannedAnswer>().apply {
                repeat(parcel.readInt()) {
                    add(parcelableCreator<CannedAnswer>().createFromParcel(parcel))
                }
            }
        } else null,
        parcel.readInt() != 0,
        Channel.valueOf(parcel.readString()!!),
        parcel.readSerializable() as Date,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcelableCreator<LanguageSettings>().createFromParcel(parcel),
        ArrayList<UIPastConversation>().apply {
            repeat(parcel.readInt()) {
                add(UIPastConversation.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() != 0) UIMessage.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) VisitorPresence.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) Screenshot.CREATOR.createFromParcel(parcel) else null,
        parcel.readInt() != 0,
        parcel.readString()
    )

    // Only part of the fields take part in the hash; type, channel, createdAt,
    // languageSettings, uiPastConversation, screenshot and inputMessage are left out.
    override fun hashCode(): Int {
        // Each term is multiplied by 31 and summed rather than folded into a running product. For
        // example, avatarColor 2 adds 62, and isAsync true adds 1231 * 31 = 38161, since
        // Boolean.hashCode() is 1231 for true and 1237 for false. screenshot and inputMessage are
        // compared in equals but not hashed, so conversations differing only there share a hash
        // yet stay unequal.
        var result = id.hashCode() * 31 + websiteId.hashCode() * 31
        result += (campaignLogoUrl?.hashCode() ?: 0) * 31 + avatarColor * 31 +
            uiMessages.hashCode() * 31 + visitorPreviewState.hashCode() * 31
        result += (cannedAnswers?.hashCode() ?: 0) * 31 + isAsync.hashCode() * 31 +
            fromHistory.hashCode() * 31
        result += (routingRuleId?.hashCode() ?: 0) * 31
        result += (routingGroupId?.hashCode() ?: 0) * 31 + language.hashCode() * 31
        result += (previewMessage?.hashCode() ?: 0) * 31
        result += (visitorPresence?.hashCode() ?: 0) * 31 + isActiveVideoCall.hashCode() * 31
        return result
    }

    // type, channel, createdAt, languageSettings and uiPastConversation are not compared
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UIConversation) return false
        // uiMessages and cannedAnswers compare as lists, element by element in order, so the same
        // messages in a different order make two conversations unequal.
        return id == other.id &&
            websiteId == other.websiteId &&
            campaignLogoUrl == other.campaignLogoUrl &&
            avatarColor == other.avatarColor &&
            uiMessages == other.uiMessages &&
            visitorPreviewState == other.visitorPreviewState &&
            cannedAnswers == other.cannedAnswers &&
            isAsync == other.isAsync &&
            fromHistory == other.fromHistory &&
            routingRuleId == other.routingRuleId &&
            routingGroupId == other.routingGroupId &&
            language == other.language &&
            previewMessage == other.previewMessage &&
            visitorPresence == other.visitorPresence &&
            screenshot == other.screenshot &&
            inputMessage == other.inputMessage &&
            isActiveVideoCall == other.isActiveVideoCall
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(id)
            writeString(websiteId)
            writeString(campaignLogoUrl)
            writeInt(avatarColor)
            // writeParcelable records the class name of type, and the reader uses it with this
            // class's loader to find the matching creator.
            writeParcelable(type, flags)
            writeInt(uiMessages.size)
            uiMessages.forEach { it.writeToParcel(parcel, 0) }
            // Enums are sent by name and read back with valueOf, so renaming a constant makes
            // reading a Parcel that holds the old name throw.
            writeString(visitorPreviewState.name)
            if (cannedAnswers != null) {
                writeInt(1)
                writeInt(cannedAnswers!!.size)
                cannedAnswers!!.forEach { it.writeToParcel(this, 0) }
            } else {
                writeInt(0)
            }
            writeInt(if (isAsync) 1 else 0)
            writeString(channel.name)
            // createdAt goes through Java serialization and is cast back to Date on read.
            writeSerializable(createdAt)
            writeInt(if (fromHistory) 1 else 0)
            writeString(routingRuleId)
            writeString(routingGroupId)
            writeString(language)
            // languageSettings is written inline with no presence flag, so the reader always
            // consumes it unconditionally.
            languageSettings.writeToParcel(this, 0)
            writeInt(uiPastConversation.size)
            uiPastConversation.forEach { it.writeToParcel(parcel, 0) }

            // previewMessage, visitorPresence and screenshot each use the same 1/0 flag, and the
            // reader only reads a value when its flag is non-zero.
            if (previewMessage != null) {
                writeInt(1)
                previewMessage!!.writeToParcel(parcel, 0)
            } else {
                writeInt(0)
            }

            if (visitorPresence != null) {
                writeInt(1)
                writeString(visitorPresence!!.name)
            } else {
                writeInt(0)
            }

            if (screenshot != null) {
                writeInt(1)
                screenshot!!.writeToParcel(parcel, 0)
            } else {
                writeInt(0)
            }

            writeInt(if (isActiveVideoCall) 1 else 0)
            // writeString accepts null and readString returns it, so nullable strings such as
            // inputMessage and the routing ids need no flag.
            writeString(inputMessage)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<UIConversation> {
        override fun createFromParcel(parcel: Parcel): UIConversation {
            return UIConversation(parcel)
        }

        /**
         * The array starts out all null and is filled by the caller.
         */
        override fun newArray(size: Int): Array<UIConversation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UIConversation> = Creator()
    }

}
