/*
 * Separates on-site conversations, keyed by a visitor JID, from off-site ones named by app.
 */
package com.quavitro.messenger.core.conversation.services.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class ConversationType : Parcelable {
    @Parcelize
    class OnSite(val visitorBareJid: String) : ConversationType()

    @Parcelize
    class OffSite(val appName: String) : ConversationType()
}
