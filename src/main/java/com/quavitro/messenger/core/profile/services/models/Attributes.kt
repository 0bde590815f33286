/*
 * Holds a user's profile data: id, email, avatar, platform, client ids, MixPanel id and roles are
 * fixed, while name, city, language and similar fields can be reassigned.
 */
package com.quavitro.messenger.core.profile.services.models

data class Attributes(

    val id: Int,
    val email: String,

    // Main data
    var name: String?,
    var firstName: String?,
    var pseudo: String?,
    var city: String?,
    var description: String?,
    var maxchat: Int,
    val avatar: Avatar,
    var jid: String,
    val platform: String,

    val clientIds: IntArray,

    // MixPanel User ID
    val mixPanelId: String,

    val roles: Array<String>,
    var websiteIds: IntArray,
    var language: String
)
