/*
 * Extension functions that let a publication record or withdraw the current operator's like and
 * select its media entries. The like helpers identify the operator by the Profile singleton's
 * operator id as a string, match it against each VCard id in likes, and keep operatorsLikesNumber
 * in step with the list. Media entries are JSON objects examined through their mimetype attribute.
 */
package com.quavitro.messenger.livefeed.services.extensions

import com.quavitro.messenger.core.profile.services.extensions.avatarRawUrl
import com.quavitro.messenger.core.profile.services.extensions.getFirstname
import com.quavitro.messenger.core.profile.services.extensions.getLastname
import com.quavitro.messenger.core.profile.services.extensions.operatorId
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.utils.view.isGif
import com.quavitro.messenger.core.utils.view.isImage
import com.quavitro.messenger.livefeed.services.models.Publication
import com.quavitro.messenger.livefeed.services.models.VCard
import org.json.JSONException
import org.json.JSONObject

fun Publication.addLike() {
    val profile = Profile.instance
    val userId = profile.operatorId.toString()

    // The like is added only when no like carries this id, so a repeated call neither duplicates
    // the VCard nor counts the operator twice.
    if (likes.filter { userId == it.id }.isEmpty()) {
        likes.add(
            VCard(
                id = userId,
                firstName = profile.getFirstname() ?: "",
                name = profile.getLastname() ?: "",
                avatarUrl = profile.avatarRawUrl ?: ""
            )
        )
        operatorsLikesNumber++
    }
}

fun Publication.removeLike() {
    val userId = Profile.instance.operatorId.toString()
    val likesMatchWithUserId = likes.filter { userId == it.id }

    if (likesMatchWithUserId.isNotEmpty()) {
        likes.removeAll(likesMatchWithUserId)
        // Subtracts the number of matches removed, so two likes with the same id lower the count
        // by two.
        operatorsLikesNumber -= likesMatchWithUserId.size
    }
}

fun Publication.getSupportedMedias(): ArrayList<JSONObject> {
    val supportedMedias: ArrayList<JSONObject> = ArrayList()

    for (media in medias) {
        // getString throws JSONException when the mimetype key is missing, which ends the whole
        // selection rather than skipping that media.
        val mimeType = media.getString(MediaAttributes.MIMETYPE.value)
        if (isImage(mimeType)) {
            supportedMedias.add(media)
        }
    }

    return supportedMedias
}

/**
 * Throws JSONException when the object has no mimetype entry.
 */
@Throws(JSONException::class)
fun isGif(jsonObject: JSONObject): Boolean {
    val mimeType = jsonObject.getString(MediaAttributes.MIMETYPE.value)
    return isGif(mimeType)
}
