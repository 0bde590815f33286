/*
 * Turns a push payload map into a model object. The "route" key selects the subtype. A new
 * instance gets the shared keys from setDefaultAttributes, and then the keys specific to that
 * subtype are copied in. Keys missing from the map leave the matching fields null. A route that is
 * missing or unknown skips the when and gives a plain PushNotification whose type is null.
 */
package com.quavitro.messenger.notification.services.utils

import com.quavitro.messenger.notification.services.models.ConversationPushNotification
import com.quavitro.messenger.notification.services.models.LivefeedCommentPushNotification
import com.quavitro.messenger.notification.services.models.LivefeedPushNotification
import com.quavitro.messenger.notification.services.models.PushNotification
import com.quavitro.messenger.notification.services.models.SatisfactionPushNotification

fun parsePushNotification(data: Map<String, String>): PushNotification {
    PushNotification.Type.fromRoute(data["route"])?.let {
        when (it) {
            // setDefaultAttributes returns the receiver typed as PushNotification, so this cast
            // gets the same instance back as its subtype.
            PushNotification.Type.CONVERSATIONS -> (ConversationPushNotification().setDefaultAttributes(data) as ConversationPushNotification).apply {
                operatorJid = data["operatorJid"]
                conversationId = data["conversationId"]
                conversationJid = data["conversationJid"]
            }
            PushNotification.Type.STATS_SATISFACTION -> (SatisfactionPushNotification().setDefaultAttributes(data) as SatisfactionPushNotification).apply {
                conversationId = data["conversationId"]
            }
            PushNotification.Type.LIVEFEED_PUBLICATIONS -> (LivefeedPushNotification().setDefaultAttributes(data) as LivefeedPushNotification).apply {
                publicationId = data["publicationId"]
            }
            PushNotification.Type.LIVEFEED_COMMENTS -> (LivefeedCommentPushNotification().setDefaultAttributes(data) as LivefeedCommentPushNotification).apply {
                publicationId = data["publicationId"]
                publicationCommentId = data["publicationCommentId"]
            }
            else -> PushNotification().setDefaultAttributes(data)
        }
    }?.let {
        return it
    }

    // Only reached when fromRoute returned null, because every branch of the when gives a non-null
    // object.
    return PushNotification().setDefaultAttributes(data)
}

/**
 * The type comes from the route again here, so the base model for an unrecognised route ends up
 * with a null type.
 */
private fun PushNotification.setDefaultAttributes(data: Map<String, String>): PushNotification = apply {
    title = data["title"]
    body = data["body"]
    type = PushNotification.Type.fromRoute(data["route"])
    operatorId = data["operatorId"]
}
