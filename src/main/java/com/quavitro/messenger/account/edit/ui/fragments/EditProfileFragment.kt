/*
 * Lets the user edit the first name, last name, city and description fields and the avatar of the
 * shared Profile instance, then submit the changes. On view creation, the fragment takes
 * Profile.getInstance() and, unless it is restoring a saved avatar URL, asks EditProfilePresenter
 * to load the profile into the fields. The presenter holds this fragment as its view and calls
 * back through the EditProfileContract.View methods, such as setFirstName, setCurrentAvatar,
 * finish and showSaveProfileError. Every text change re-evaluates whether the submit button is
 * enabled. The host activity receives camera and gallery requests through
 * EditProfileFragmentCallbacks and passes the chosen file back through uploadFile.
 */
package com.quavitro.messenger.account.edit.ui.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.databinding.EditProfileFragmentBinding
import com.quavitro.messenger.account.edit.services.EditProfileService
import com.quavitro.messenger.account.edit.services.events.EditProfileSucceededEvent
import com.quavitro.messenger.account.edit.ui.presenters.EditProfileContract
import com.quavitro.messenger.account.edit.ui.presenters.EditProfilePresenter
import com.quavitro.messenger.core.common.ui.activities.UploadFile
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.events.AccountEvents
import com.quavitro.messenger.core.profile.services.extensions.getCity
import com.quavitro.messenger.core.profile.services.extensions.getDescription
import com.quavitro.messenger.core.profile.services.extensions.getFirstname
import com.quavitro.messenger.core.profile.services.extensions.getLastname
import com.quavitro.messenger.core.profile.services.extensions.isIbbuExpert
import com.quavitro.messenger.core.profile.services.extensions.setAvatarRawUrl
import com.quavitro.messenger.core.profile.services.extensions.setCity
import com.quavitro.messenger.core.profile.services.extensions.setDescription
import com.quavitro.messenger.core.profile.services.extensions.setFirstname
import com.quavitro.messenger.core.profile.services.extensions.setLastname
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.upload.services.UploadService
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.action
import com.google.android.material.R as MaterialR
import com.quavitro.messenger.core.R as CoreR

class EditProfileFragment : BaseFragment<EditProfileFragmentBinding>(), EditProfileContract.View, TextWatcher {

    companion object {
        const val TAG = "EditProfileFragment"

        /**
         * Public so the caller can put the rewards count in the fragment arguments; it is later
         * passed through to every save.
         */
        const val REWARDS_COUNT_EXTRA = "EditProfileFragment_REWARDS_COUNT_EXTRA"
        /**
         * Key for keeping an uploaded but unsaved avatar URL across fragment recreation.
         */
        private const val CURRENT_AVATAR_URL_EXTRA = "EditProfileFragment_CURRENT_AVATAR_URL_EXTRA"
    }

    /**
     * Assigned in onViewCreated, so anything that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var profile: Profile
    private var rewardsCount = 0
    /**
     * Set through setCurrentAvatar. Any non-null value counts as an avatar change and is written
     * into the profile on submit.
     */
    private var currentAvatarUrl : String? = null

    /**
     * Optional. While unset, the camera and gallery buttons of the upload dialog do nothing.
     */
    private var callbacks : EditProfileFragmentCallbacks? = null
    /**
     * Built with the fragment itself as the view, so the presenter can call the View methods below
     * from the moment the fragment exists.
     */
    private val presenter = EditProfilePresenter(EditProfileService(), UploadService(), this)

    fun setEditProfileFragmentCallbacks(callbacks : EditProfileFragmentCallbacks) {
        this.callbacks = callbacks
    }

    override fun getViewBinding(): EditProfileFragmentBinding {
        return EditProfileFragmentBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bundle.getInt returns 0 when the key is absent, so rewardsCount stays 0 without
        // arguments.
        arguments?.run {
            rewardsCount = getInt(REWARDS_COUNT_EXTRA)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG,  "onViewCreated")
        super.onViewCreated(view, savedInstanceState)

        profile = Profile.getInstance()

        // If a saved avatar URL is present, it is restored and presenter.load is skipped.
        // Otherwise, including a saved state whose URL was null, the presenter loads the profile
        // again.
        savedInstanceState?.getString(CURRENT_AVATAR_URL_EXTRA)?.also {
            currentAvatarUrl = it
        } ?: presenter.load(profile, currentAvatarUrl)

        // Expert profiles get different footer wording under the description and last name fields.
        if (profile.isIbbuExpert()) {
            binding.editProfileFragmentDescription.setFooterText(getString(R.string.ibbu_edit_profile_description_hint) + "\n\n" + getString(R.string.ibbu_edit_profile_description_private))
            binding.editProfileFragmentLastName.setFooterText(getString(R.string.ibbu_edit_profile_lastname_private))
        } else {
            binding.editProfileFragmentDescription.setFooterText(getString(R.string.edit_profile_description_hint) + "\n\n" + getString(R.string.edit_profile_description_private))
            binding.editProfileFragmentLastName.setFooterText(getString(R.string.edit_profile_lastname_private))
        }

        setListeners()
    }

    private fun setListeners() {
        // The same TextWatcher (this fragment) is attached to all four text fields, so any edit
        // re-evaluates the submit button.
        binding.editProfileFragmentFirstName.addTextChangedListener(this)
        binding.editProfileFragmentLastName.addTextChangedListener(this)
        binding.editProfileFragmentCity.addTextChangedListener(this)
        binding.editProfileFragmentDescription.addTextChangedListener(this)

        binding.editProfileFragmentAvatarInput.setOnUploadButtonClickListener {
            val builder = AlertDialog.Builder(activity)
            builder.setMessage(getString(R.string.upload_popup_title))
            // The positive button opens the camera and the negative button opens the gallery, both
            // through the host callbacks.
            builder.setPositiveButton(R.string.upload_popup_camera) { _, _ ->
                callbacks?.onOpenCameraClicked()
            }
            builder.setNegativeButton(R.string.upload_popup_gallery) { _, _ ->
                callbacks?.onOpenPickerClicked()
            }
            val dialog: AlertDialog = builder.create()
            dialog.show()
        }

        binding.editProfileFragmentSubmitButton.setOnSubmitButtonClickListener {
            // Must run before the setters below: once the profile holds the new values, every
            // comparison in getItemsUpdated would match and the list would be empty.
            val changedItems = getItemsUpdated()
            profile.setFirstname(binding.editProfileFragmentFirstName.text)
            profile.setLastname(binding.editProfileFragmentLastName.text)
            profile.setCity(binding.editProfileFragmentCity.text)
            profile.setDescription(binding.editProfileFragmentDescription.text)
            // The avatar is only overwritten when an upload produced a URL in this session or in a
            // restored state.
            currentAvatarUrl?.let { profile.setAvatarRawUrl(it) }
            presenter.save(profile, changedItems, rewardsCount)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // A null URL is stored as null, which makes onViewCreated call presenter.load again on
        // restore.
        outState.putString(CURRENT_AVATAR_URL_EXTRA, currentAvatarUrl)
    }

    override fun onDestroyView() {
        // Releases the presenter before the view goes away, so it stops working against a
        // destroyed binding.
        presenter.release()
        super.onDestroyView()
    }

    /**
     * Called by the host with the picked or captured file. It does nothing when the fragment has
     * no context.
     */
    fun uploadFile(uploadFile: UploadFile) {
        context?.let {
            try {
                presenter.uploadFile(uploadFile)
            } catch (e: NullPointerException) {
                Logger.log(Logger.Level.ERROR, TAG, "Error uploading file " + (e.message ?: e.toString()), throwable = e)
                showUploadAvatarError()
            }
        }
    }

    /* EditProfileContract.View overridden methods */
    override fun setFirstName(firstName: String) {
        binding.editProfileFragmentFirstName.text = firstName
    }

    override fun setLastName(lastName: String) {
        binding.editProfileFragmentLastName.text = lastName
    }

    override fun setCity(city: String) {
        binding.editProfileFragmentCity.text = city
    }

    override fun setDescription(description: String) {
        binding.editProfileFragmentDescription.text = description
    }

    /**
     * Only displays the image. Recording the URL for saving happens in setCurrentAvatar.
     */
    override fun setAvatar(avatarUrl: String) {
        binding.editProfileFragmentAvatarInput.loadAvatar(avatarUrl)
    }

    override fun setCurrentAvatar(avatarUrl: String) {
        currentAvatarUrl = avatarUrl
    }

    override fun reloadSubmitButtonState() {
        // Both conditions must hold. For example, an empty city keeps the button disabled even
        // after a new avatar was uploaded, and filled fields equal to the profile with no avatar
        // also keep it disabled.
        binding.editProfileFragmentSubmitButton.isEnabled = mandatoryFieldsAreFilled() && atLeastOneFieldHasBeenUpdated()
    }

    override fun finish() {
        // Posts both events before closing the activity, so listeners hear about the saved change.
        sendEvent(EditProfileSucceededEvent())
        sendEvent(AccountEvents.Changed())
        activity?.finish()
    }

    /**
     * Shows a long error snackbar whose retry action calls save again with exactly the profile,
     * changed keys and rewards count of the failed attempt.
     */
    override fun showSaveProfileError(profile: Profile, itemsUpdated: Array<String>, rewardsCount: Int) {
        val view: View = binding.editProfileFragment
        val type = SnackbarType.ERROR
        val snackbar = Snackbar.make(view, getResources().getString(R.string.global_request_failed_short_error), Snackbar.LENGTH_LONG)
        snackbar.action(getResources().getString(R.string.global_action_retry)) {
            presenter.save(profile, itemsUpdated, rewardsCount)
        }
        when (type) {
            SnackbarType.ERROR -> {
                // Error styling uses a grey background and allows up to five lines of message
                // text.
                snackbar.view.setBackgroundColor(ContextCompat.getColor(view.context, CoreR.color.mountain_mist))
                (snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView).maxLines = 5
            }
            SnackbarType.SUCCESS -> {
                snackbar.view.setBackgroundColor(ContextCompat.getColor(view.context, CoreR.color.white))
                val textView = snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView
                textView.setTextColor(ContextCompat.getColor(view.context, CoreR.color.malachite))
                textView.maxLines = 5
            }
            else -> { }
        }
        snackbar.show()
    }

    /**
     * With a file, the snackbar offers a retry that restarts the upload of that same file. With no
     * file, it shows the same message without an action.
     */
    override fun showUploadAvatarError(uploadFile : UploadFile?) {
        if (uploadFile != null) {
            val view: View = binding.editProfileFragment
            val type = SnackbarType.ERROR
            val snackbar = Snackbar.make(view, getResources().getString(R.string.global_request_failed_short_error), Snackbar.LENGTH_LONG)
            snackbar.action(getResources().getString(R.string.global_action_retry)) {
                presenter.uploadFile(uploadFile)
            }
            when (type) {
                SnackbarType.ERROR -> {
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(view.context, CoreR.color.mountain_mist))
                    (snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView).maxLines = 5
                }
                SnackbarType.SUCCESS -> {
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(view.context, CoreR.color.white))
                    val textView = snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView
                    textView.setTextColor(ContextCompat.getColor(view.context, CoreR.color.malachite))
                    textView.maxLines = 5
                }
                else -> { }
            }
            snackbar.show()
        } else {
            val view: View = binding.editProfileFragment
            val type = SnackbarType.ERROR
            val snackbar = Snackbar.make(view, getResources().getString(R.string.global_request_failed_short_error), Snackbar.LENGTH_LONG)
            when (type) {
                SnackbarType.ERROR -> {
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(view.context, CoreR.color.mountain_mist))
                    (snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView).maxLines = 5
                }
                SnackbarType.SUCCESS -> {
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(view.context, CoreR.color.white))
                    val textView = snackbar.view.findViewById<View>(MaterialR.id.snackbar_text) as TextView
                    textView.setTextColor(ContextCompat.getColor(view.context, CoreR.color.malachite))
                    textView.maxLines = 5
                }
                else -> { }
            }
            snackbar.show()
        }
    }

    /* TextWatcher methods implementation */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

    /**
     * Only this callback does work. It runs after each edit in any of the four fields.
     */
    override fun afterTextChanged(s: Editable?) = reloadSubmitButtonState()

    /* Private methods */
    private fun mandatoryFieldsAreFilled(): Boolean {
        // The description is optional. The first name, last name and city must each be non-empty.
        return binding.editProfileFragmentFirstName.text.isNotEmpty() &&
                binding.editProfileFragmentLastName.text.isNotEmpty() &&
                binding.editProfileFragmentCity.text.isNotEmpty()
    }

    /**
     * Compares each field with the value currently held in the profile, so undoing an edit back to
     * the original text counts as unchanged again.
     */
    private fun atLeastOneFieldHasBeenUpdated(): Boolean {
        return binding.editProfileFragmentFirstName.text != profile.getFirstname()
                || binding.editProfileFragmentLastName.text != profile.getLastname()
                || binding.editProfileFragmentCity.text != profile.getCity()
                || binding.editProfileFragmentDescription.text != profile.getDescription()
                || currentAvatarUrl != null
    }

    /**
     * Builds the change keys sent to the presenter, in a fixed order. For example, editing only
     * the city and uploading an avatar gives ["city", "avatar"]. The description field is reported
     * as "biography".
     */
    private fun getItemsUpdated() : Array<String> {
        val result = ArrayList<String>()
        if (binding.editProfileFragmentFirstName.text != profile.getFirstname()) {
            result.add("firstName")
        }
        if (binding.editProfileFragmentLastName.text != profile.getLastname()) {
            result.add("lastName")
        }
        if (binding.editProfileFragmentCity.text != profile.getCity()) {
            result.add("city")
        }
        if (binding.editProfileFragmentDescription.text != profile.getDescription()) {
            result.add("biography")
        }
        if (currentAvatarUrl != null) {
            result.add("avatar")
        }
        return result.toTypedArray()
    }

    /**
     * Implemented by the host to open the camera or the file picker. The chosen file is expected
     * back through uploadFile.
     */
    interface EditProfileFragmentCallbacks {
        fun onOpenCameraClicked()
        fun onOpenPickerClicked()
    }
}
