/*
 * Backs an edit-profile screen: load copies the profile's name, city, description and avatar into
 * the view, uploadFile sends a chosen avatar file and shows the returned URL, and save submits the
 * edited profile and closes the view on success. Network calls run in GlobalScope coroutines on
 * Dispatchers.IO and switch to Dispatchers.Main before touching the view. Each launched job is
 * added to the jobs collection inherited from BasePresenter. release releases the base presenter
 * first, then both services.
 */
package com.quavitro.messenger.account.edit.ui.presenters

import com.quavitro.messenger.account.edit.services.EditProfileService
import com.quavitro.messenger.account.edit.services.trackers.ProfileUpdated
import com.quavitro.messenger.core.authentication.services.utils.ApiCoroutinesClient
import com.quavitro.messenger.core.common.ui.activities.UploadFile
import com.quavitro.messenger.core.common.ui.presenters.BasePresenter
import com.quavitro.messenger.core.profile.services.extensions.avatarRawUrl
import com.quavitro.messenger.core.profile.services.extensions.getCity
import com.quavitro.messenger.core.profile.services.extensions.getDescription
import com.quavitro.messenger.core.profile.services.extensions.getFirstname
import com.quavitro.messenger.core.profile.services.extensions.getLastname
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.upload.services.UploadService
import com.quavitro.messenger.core.utils.service.ServiceResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditProfilePresenter(
    val service: EditProfileService,
    val uploadService: UploadService,
    val view: EditProfileContract.View
) : BasePresenter(), EditProfileContract.Presenter {

    companion object {
        private const val TAG = "EditProfilePresenter"
    }

    override fun release() {
        super.release()
        // Both services are released only after super.release() has run.
        service.release()
        uploadService.release()
    }

    // -----------------------------------------------------------------------------------------------------
    // region EditProfileContract.Presenter
    // -----------------------------------------------------------------------------------------------------

    override fun load(profile: Profile, currentAvatarUrl: String?) {
        // Update firstname
        profile.getFirstname()?.let { view.setFirstName(it) }
        // Update lastname
        profile.getLastname()?.let { view.setLastName(it) }
        // Update city
        profile.getCity()?.let { view.setCity(it) }
        // Update description
        profile.getDescription()?.let { view.setDescription(it) }
        // Update raw avatar
        if (currentAvatarUrl != null) {
            // A non-null currentAvatarUrl takes precedence over the profile's raw avatar URL; if
            // both are null, setAvatar is not called at all.
            view.setAvatar(currentAvatarUrl)
        } else {
            profile.avatarRawUrl?.let { view.setAvatar(it) }
        }

        // Reload button
        view.reloadSubmitButtonState()
    }

    override fun uploadFile(uploadFile: UploadFile) {
        // Launched on the IO dispatcher so the upload does not block the caller; the job joins the
        // inherited jobs collection.
        jobs += GlobalScope.launch(Dispatchers.IO) {
            when (val resultUpload =
                uploadService.uploadFile(UploadService.Path.USER_AVATAR_PATH, uploadFile)) {
                is ApiCoroutinesClient.Result.Success -> {
                    withContext(Dispatchers.Main) {
                        // The success payload is cast to String, so a payload of any other type
                        // would throw ClassCastException inside the coroutine.
                        val urlUploaded = resultUpload.data as String

                        // The same URL is stored as the current avatar and displayed, then the
                        // submit button state is recomputed.
                        view.setCurrentAvatar(urlUploaded)
                        view.setAvatar(urlUploaded)
                        view.reloadSubmitButtonState()
                    }
                }
                is ApiCoroutinesClient.Result.Failure -> {
                    withContext(Dispatchers.Main) {
                        // On failure the view gets the original UploadFile back, and no avatar
                        // state is changed.
                        view.showUploadAvatarError(uploadFile)
                    }
                }
            }

        }
    }

    override fun save(profile: Profile, itemsUpdated: Array<String>, rewardsCount: Int) {
        jobs += GlobalScope.launch(Dispatchers.IO) {
            // editProfile runs on the IO thread; its result is examined only after the switch to
            // Main, since both branches call the view.
            val result = service.editProfile(profile)

            withContext(Dispatchers.Main) {
                when (result) {
                    is ServiceResult.Success -> {

                        // Send tracking event
                        trackEvent(ProfileUpdated(itemsUpdated, rewardsCount))

                        // Update profile manager
                        // Keep old badges and websites
                        val instance = Profile.instance
                        // Badges and websites are read from Profile.instance before Profile.update
                        // runs and are then written onto the submitted profile, so whatever values
                        // it carried for them are replaced by the stored ones.
                        val badges = instance.badges
                        val websites = instance.websites
                        Profile.update(profile)
                        profile.badges = badges
                        profile.websites = websites

                        // Quit activity
                        view.finish()
                    }
                    is ServiceResult.Error -> {
                        // The view gets back the same profile, item list and reward count that
                        // save received; tracking, Profile.update and finish are skipped.
                        view.showSaveProfileError(profile, itemsUpdated, rewardsCount)
                    }
                }
            }
        }
    }

    // -----------------------------------------------------------------------------------------------------
    // endregion EditProfileContract.Presenter
    // -----------------------------------------------------------------------------------------------------

}
