/*
 * Defines the two sides of the edit-profile screen: the view exposes setters for avatar, names,
 * city and description plus error and finish hooks. The presenter loads a profile into it, uploads
 * an avatar file and saves the chosen fields with a rewards count.
 */
package com.quavitro.messenger.account.edit.ui.presenters

import com.quavitro.messenger.core.common.ui.activities.UploadFile
import com.quavitro.messenger.core.profile.services.models.Profile

interface EditProfileContract {

    interface View {
        fun setCurrentAvatar(currentAvatarUrl: String)
        fun setAvatar(avatarUrl: String)
        fun setFirstName(firstName: String)
        fun setLastName(lastName: String)
        fun setCity(city: String)
        fun setDescription(description: String)
        /**
         * Callable without a file.
         */
        fun showUploadAvatarError(uploadFile: UploadFile? = null)
        fun showSaveProfileError(profile: Profile, fields: Array<String>, rewardsCount: Int)
        fun reloadSubmitButtonState()
        fun finish()
    }

    interface Presenter {
        fun load(profile: Profile, currentAvatarUrl: String?)
        fun uploadFile(uploadFile: UploadFile)
        fun save(profile: Profile, fields: Array<String>, rewardsCount: Int)
    }
}
