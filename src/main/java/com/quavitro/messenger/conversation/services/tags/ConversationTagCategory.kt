package com.quavitro.messenger.conversation.services.tags

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * Represent a conversation tag category
 */
@Keep
@Parcelize
data class ConversationTagCategory internal constructor( val          id        : Int,
                                                         val          name      : String,
                                                         val          href      : String ) : Parcelable
