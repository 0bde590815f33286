/*
 * Lists the conversation channels, maps each one to an analytics label, and parses incoming
 * channel strings into a channel.
 */
package com.quavitro.messenger.core.conversation.services.models

enum class Channel {
    CHAT,
    CALL,
    VIDEO,
    FACEBOOK,
    FACEBOOK_BUSINESS_ON_MESSENGER,
    TWITTER,
    INSTAGRAM,
    SMS,
    WHATSAPP,
    MOBILE_APP;
    /**
     * The when has no else branch, so adding a constant will not compile until it gets a label
     * here.
     */
    fun mixpanelName(): String = when (this) {
        CHAT -> "OnSiteChat"
        CALL -> "OnSiteCall"
        VIDEO -> "OnSiteVisio"
        FACEBOOK -> "Facebook"
        FACEBOOK_BUSINESS_ON_MESSENGER -> "FacebookMessenger"
        TWITTER -> "Twitter"
        INSTAGRAM -> "Instagram"
        SMS -> "SMS"
        WHATSAPP -> "WhatsApp"
        MOBILE_APP -> "MobileApp"
    }
    companion object {
        /**
         * Accepts the enum names and conversation type strings such as "SMSConversation". Matching
         * is case-sensitive, so "sms" becomes CHAT, as do "CHAT" and any other unrecognised
         * string.
         */
        fun fromString(channel: String): Channel = when (channel) {
            "CALL" -> CALL
            "VIDEO" -> VIDEO
            "FACEBOOK", "FacebookPrivateConversation", "FacebookFeedConversation" -> FACEBOOK
            "FACEBOOK_BUSINESS_ON_MESSENGER", "FacebookBusinessMessengerConversation" -> FACEBOOK_BUSINESS_ON_MESSENGER
            "TWITTER", "TwitterPrivateConversation", "TwitterFeedConversation" -> TWITTER
            "INSTAGRAM", "InstagramMediaConversation" -> INSTAGRAM
            "SMS", "SMSConversation" -> SMS
            "WHATSAPP", "WhatsAppConversation" -> WHATSAPP
            "MOBILE_APP", "MobileAppConversation" -> MOBILE_APP
            else -> CHAT
        }
    }
}
