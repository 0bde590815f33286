/*
 * Shows a user's profile for the id passed in the fragment arguments, filled from an
 * activity-scoped ProfileViewModel. onViewCreated reads the id, subscribes to the view model's
 * LiveData streams and requests a fetch only on first creation. Each stream then shows, hides or
 * fills one part of the layout: header, created date, biography, rewards, loader or content. A
 * loading error shows a snackbar whose retry asks the view model for the same id again. On
 * teardown the rewards view is released before the base class destroys the view.
 */
package com.quavitro.messenger.profile.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.google.android.material.snackbar.Snackbar
import com.quavitro.messenger.core.common.ui.fragments.VMBaseFragment
import com.quavitro.messenger.core.rewards.services.models.Reward
import com.quavitro.messenger.core.utils.date.formatWithLocalizedPattern
import com.quavitro.messenger.core.utils.view.SnackbarType
import com.quavitro.messenger.core.utils.view.action
import com.quavitro.messenger.core.utils.view.gone
import com.quavitro.messenger.core.utils.view.visible
import com.quavitro.messenger.profile.R
import com.quavitro.messenger.profile.databinding.ProfileFragmentBinding
import com.quavitro.messenger.profile.ui.models.UserProfile
import com.quavitro.messenger.profile.ui.models.UserProfileData
import com.quavitro.messenger.profile.ui.models.UserProfileSatisfaction
import com.quavitro.messenger.profile.ui.viewmodels.ProfileViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.ArrayList
import java.util.Date

/**
 * Hilt generates Hilt_ProfileFragment as a subclass of VMBaseFragment, so this class extends the
 * generated class instead of VMBaseFragment itself.
 */
@AndroidEntryPoint(VMBaseFragment::class)
class ProfileFragment : Hilt_ProfileFragment<ProfileViewModel, ProfileFragmentBinding>() {

    // region Variables

    override val viewModel: ProfileViewModel by activityViewModels()
    /**
     * Stays 0 when there are no arguments, and Bundle.getInt also returns 0 when the key is
     * missing.
     */
    private var userId: Int = 0

    // endregion

    // region Override properties

    override fun getViewBinding(): ProfileFragmentBinding = ProfileFragmentBinding.inflate(layoutInflater)

    // endregion

    // region Override methods

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let { userId = it.getInt(USER_ID_EXTRA) }
        // Observers are tied to viewLifecycleOwner and must be added again for every new view; on
        // recreation LiveData delivers its last values to them, which refills the screen.
        initProfileLiveData(userId)
        // After recreation no fetch is made; the screen relies on the values the activity-scoped
        // view model already holds.
        if (savedInstanceState == null) {
            // fragment was just created, fetch data
            getProfile(userId)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The view model saves its state before the fragment's own state is written.
        viewModel.saveState()
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView so the rewards view is released ahead of the base
        // class's teardown.
        binding.profileFragmentRewards.release()

        super.onDestroyView()
    }

    // endregion

    // region Private methods

    private fun initProfileLiveData(profileId: Int) {
        // Content and the edit button start hidden until the observers receive values.
        setContentVisibility(false)
        binding.profileFragmentHeader.setEditButtonVisibility(false)

        viewModel.profileLiveData.observe(viewLifecycleOwner) { profileData: UserProfileData? ->
            this.loadProfileHeader(profileData?.userProfile, profileData?.userProfileSatisfaction)
        }
        // profileId is captured here and reused by the snackbar's retry action.
        viewModel.profileLoadingErrorVisibilityLiveData.observe(viewLifecycleOwner) { visible: Boolean? ->
            visible?.let { this.setProfileLoadingErrorVisibility(it, profileId) }
        }
        viewModel.contentVisibilityLiveData.observe(viewLifecycleOwner) { visible: Boolean? ->
            visible?.let { this.setContentVisibility(it) }
        }
        viewModel.loaderVisibilityLiveData.observe(viewLifecycleOwner) { visible: Boolean? ->
            visible?.let { this.setLoaderVisibility(it) }
        }
        viewModel.createdDateVisibilityLiveData.observe(viewLifecycleOwner) { visible: Boolean? ->
            visible?.let { this.setCreatedDateVisibility(it) }
        }
        viewModel.createdDateLiveData.observe(viewLifecycleOwner) { createdDate: Date? ->
            createdDate?.let { this.setCreatedDate(it) }
        }
        viewModel.biographyVisibilityLiveData.observe(viewLifecycleOwner) { visible: Boolean? ->
            visible?.let { this.setBiographyVisibility(it) }
        }
        viewModel.biographyLiveData.observe(viewLifecycleOwner) { biography: String? ->
            biography?.let { this.setBiography(it) }
        }
        viewModel.rewardsLiveData.observe(viewLifecycleOwner) { rewards: List<Reward>? ->
            rewards?.let { this.setRewards(it) }
        }
        viewModel.rewardsVisibilityLiveData.observe(viewLifecycleOwner) { visible: Boolean? ->
            visible?.let { this.setRewardsVisibility(it) }
        }
    }

    private fun getProfile(profileId: Int) {
        viewModel.getProfile(profileId)
    }

    private fun setContentVisibility(visible: Boolean) {
        if (visible) {
            binding.profileFragmentContent.visible()
        } else {
            binding.profileFragmentContent.gone()
        }
    }

    private fun setLoaderVisibility(visible: Boolean) {
        if (visible) {
            binding.profileFragmentLoader.visible()
        } else {
            binding.profileFragmentLoader.gone()
        }
    }

    private fun setCreatedDateVisibility(visible: Boolean) {
        if (visible) {
            binding.profileFragmentCreatedDate.visible()
        } else {
            binding.profileFragmentCreatedDate.gone()
        }
    }

    private fun setBiographyVisibility(visible: Boolean) {
        if (visible) {
            binding.profileFragmentBiographyTitle.visible()
            binding.profileFragmentBiography.visible()
        } else {
            binding.profileFragmentBiographyTitle.gone()
            binding.profileFragmentBiography.gone()
        }
    }

    private fun setProfileLoadingErrorVisibility(visible: Boolean, profileId: Int) {
        // A false value does nothing; the snackbar goes away by itself after LENGTH_LONG or when
        // its action is tapped.
        if (visible) {
            // Display error message with retry action
            val snackbarView: View = binding.profileFragment
            val message: String = resources.getString(R.string.global_request_failed_short_error)
            val type = SnackbarType.ERROR
            val snackbar = Snackbar.make(snackbarView, message, Snackbar.LENGTH_LONG)
            // Retry calls getProfile with the same id, so the view model runs the fetch again and
            // the observers above handle the result.
            snackbar.action(resources.getString(R.string.global_action_retry)) {
                getProfile(profileId)
            }

            // Because type is set to ERROR just above, this gives the snackbar the mountain_mist
            // background and lets its text wrap to five lines.
            when (type) {
                SnackbarType.ERROR -> {
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(snackbarView.context, com.quavitro.messenger.core.R.color.mountain_mist))
                    // Looks up the Material snackbar's own message TextView so its line limit can
                    // be changed.
                    val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                    textView.maxLines = 5 // show multiple line
                }
                SnackbarType.SUCCESS -> {
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(snackbarView.context, com.quavitro.messenger.core.R.color.white))
                    val textView = snackbar.view.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
                    textView.setTextColor(ContextCompat.getColor(snackbarView.context, com.quavitro.messenger.core.R.color.malachite))
                    textView.maxLines = 5 // show multiple line
                }
                else -> Unit
            }

            snackbar.show()
        }
    }

    private fun loadProfileHeader(userProfile: UserProfile?, userProfileSatisfaction: UserProfileSatisfaction?) {
        // profileData may be null, so both arguments can be null here.
        binding.profileFragmentHeader.load(userProfile, userProfileSatisfaction)
        // The three header controls are hidden again after every load, so each new profile value
        // leaves them off.
        binding.profileFragmentHeader.setEditButtonVisibility(false)
        binding.profileFragmentHeader.setScoreInformationButtonVisibility(false)
        binding.profileFragmentHeader.setLevelProgressBarVisibility(false)
    }

    private fun setBiography(biography: String) {
        binding.profileFragmentBiography.text = biography
    }

    private fun setCreatedDate(createdDate: Date) {
        // profile_view_member_since is used as the format string. The date fills it using the
        // pattern "d MMMM yyyy": the day without padding, the full month name and a four-digit
        // year.
        binding.profileFragmentCreatedDate.text = String.format(
            getString(R.string.profile_view_member_since),
            createdDate.formatWithLocalizedPattern("d MMMM yyyy")
        )
    }

    private fun setRewards(rewards: List<Reward>) {
        // Copies the list into a new ArrayList because the rewards view takes that type. Later
        // changes to the source list do not reach the view.
        binding.profileFragmentRewards.setRewards(ArrayList(rewards))
    }

    private fun setRewardsVisibility(visible: Boolean) {
        if (visible) {
            binding.profileFragmentRewardsTitle.visible()
            binding.profileFragmentRewards.visible()
        } else {
            binding.profileFragmentRewardsTitle.gone()
            binding.profileFragmentRewards.gone()
        }
    }

    // endregion

    // region Companion

    companion object {
        const val TAG = "ProfileFragment"

        /**
         * Expands to "ProfileFragment_USER_ID_EXTRA". Callers must store the user id under this
         * key as an Int.
         */
        const val USER_ID_EXTRA = "${TAG}_USER_ID_EXTRA"
    }

    // endregion
}
