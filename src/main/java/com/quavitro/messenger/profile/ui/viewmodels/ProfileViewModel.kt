/*
 * Loads a profile through the repository and spreads each emitted State over separate LiveData
 * fields, which drive the visibility of the content, loader, error and profile sections. Every
 * field is backed by a SavedStateHandle key, so its value is restored after the process is
 * recreated, and saveState writes the current values back under the same keys. getProfile asks for
 * the last 30 days up to now in the device language and collects the flow in viewModelScope, so
 * collection stops when the ViewModel is cleared. Only Expert profiles fill the created date,
 * biography and rewards, and other profiles hide those sections.
 */
package com.quavitro.messenger.profile.ui.viewmodels

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.quavitro.messenger.core.rewards.services.models.Reward
import com.quavitro.messenger.core.utils.service.State
import com.quavitro.messenger.profile.services.ProfileRepository
import com.quavitro.messenger.profile.ui.models.UserProfile
import com.quavitro.messenger.profile.ui.models.UserProfileData

import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class ProfileViewModel @ViewModelInject constructor(
    private val profileRepository: ProfileRepository,
    @Assisted private val state: SavedStateHandle
) : ViewModel() {

    /**
     * getLiveData binds this field to KEY_PROFILE and starts it from any value restored under that
     * key. Setting its value also updates the handle.
     */
    private val _profileLiveData = state.getLiveData<UserProfileData?>(KEY_PROFILE)
    val profileLiveData: LiveData<UserProfileData?>
        get() = _profileLiveData

    private val _contentVisibilityLiveData = state.getLiveData<Boolean?>(KEY_CONTENT_VISIBILITY)
    val contentVisibilityLiveData: LiveData<Boolean?>
        get() = _contentVisibilityLiveData

    private val _loaderVisibilityLiveData = state.getLiveData<Boolean?>(KEY_LOADER_VISIBILITY)
    val loaderVisibilityLiveData: LiveData<Boolean?>
        get() = _loaderVisibilityLiveData

    private val _createdDateVisibilityLiveData =
        state.getLiveData<Boolean?>(KEY_CREATED_DATE_VISIBILITY)
    val createdDateVisibilityLiveData: LiveData<Boolean?>
        get() = _createdDateVisibilityLiveData

    private val _createdDateLiveData = state.getLiveData<Date?>(KEY_CREATED_DATE)
    val createdDateLiveData: LiveData<Date?>
        get() = _createdDateLiveData

    private val _biographyVisibilityLiveData = state.getLiveData<Boolean?>(KEY_BIOGRAPHY_VISIBILITY)
    val biographyVisibilityLiveData: LiveData<Boolean?>
        get() = _biographyVisibilityLiveData

    private val _biographyLiveData = state.getLiveData<String?>(KEY_BIOGRAPHY)
    val biographyLiveData: LiveData<String?>
        get() = _biographyLiveData

    private val _rewardsLiveData = state.getLiveData<List<Reward>?>(KEY_REWARDS)
    val rewardsLiveData: LiveData<List<Reward>?>
        get() = _rewardsLiveData

    private val _rewardsVisibilityLiveData = state.getLiveData<Boolean?>(KEY_REWARDS_VISIBILITY)
    val rewardsVisibilityLiveData: LiveData<Boolean?>
        get() = _rewardsVisibilityLiveData

    /**
     * Unlike the other fields, this one starts at false when nothing is stored, so the error view
     * stays hidden before the first emission.
     */
    private val _profileLoadingErrorVisibilityLiveData =
        state.getLiveData(KEY_PROFILE_LOADING_ERROR_VISIBILITY, false)
    val profileLoadingErrorVisibilityLiveData: LiveData<Boolean?>
        get() = _profileLoadingErrorVisibilityLiveData

    // region methods
    fun getProfile(profileId: Int) {
        // The app's own Locale type is fully qualified because java.util.Locale is imported under
        // the same simple name.
        val language =
            com.quavitro.messenger.core.type.Locale.safeValueOf(Locale.getDefault().language)
        val today = Date()

        // Starts at the current time and subtracts 30 days to get the window start. For example,
        // day 100 of the year becomes day 70, and Calendar rolls back into the previous year when
        // needed.
        val lastMonth = Calendar.getInstance()
        lastMonth.add(Calendar.DAY_OF_YEAR, -30)

        // Each call starts another collector, so calling getProfile twice leaves two flows
        // updating the same fields.
        viewModelScope.launch {
            profileRepository.getProfile(
                profileId,
                language,
                lastMonth.time,
                today,
                false
            ).collect {
                // Each branch sets the error, content and loader flags so that exactly one of them
                // is true: Loading shows the loader, Success shows the content and Error shows the
                // error.
                when (it) {
                    is State.Success -> {
                        _profileLiveData.value = it.data
                        (it.data.userProfile as? UserProfile.Expert)?.run {
                            _createdDateLiveData.value = this.createdAt
                            _createdDateVisibilityLiveData.value = true
                            // A null biography leaves the earlier or restored text in place, while
                            // its visibility is still set to true.
                            this.biography?.let { biography -> _biographyLiveData.value = biography }
                            _biographyVisibilityLiveData.value = true
                            loadRewards(this.rewards)
                        } ?: run {
                            _rewardsVisibilityLiveData.value = false
                            _createdDateVisibilityLiveData.value = false
                            _biographyVisibilityLiveData.value = false
                        }
                        _contentVisibilityLiveData.value = true
                        _loaderVisibilityLiveData.value = false
                        _profileLoadingErrorVisibilityLiveData.value = false
                    }
                    is State.Error -> {
                        _profileLoadingErrorVisibilityLiveData.value = true
                        _contentVisibilityLiveData.value = false
                        _loaderVisibilityLiveData.value = false
                    }
                    is State.Loading -> {
                        _profileLoadingErrorVisibilityLiveData.value = false
                        _contentVisibilityLiveData.value = false
                        _loaderVisibilityLiveData.value = true
                    }
                }
            }
        }
    }

    /**
     * A null list hides the section but keeps any earlier list in _rewardsLiveData. An empty list
     * still shows the section.
     */
    private fun loadRewards(rewards: List<Reward>?) {
        if (rewards != null) {
            _rewardsLiveData.value = rewards
            _rewardsVisibilityLiveData.value = true
        } else {
            _rewardsVisibilityLiveData.value = false
        }
    }

    // endregion

    fun saveState() {
        // Copies each current value into the handle under the key its field was created with. The
        // key pairs here must match the getLiveData calls above.
        state[KEY_PROFILE] = profileLiveData.value
        state[KEY_CONTENT_VISIBILITY] = contentVisibilityLiveData.value
        state[KEY_LOADER_VISIBILITY] = loaderVisibilityLiveData.value
        state[KEY_CREATED_DATE_VISIBILITY] = createdDateVisibilityLiveData.value
        state[KEY_CREATED_DATE] = createdDateLiveData.value
        state[KEY_BIOGRAPHY_VISIBILITY] = biographyVisibilityLiveData.value
        state[KEY_BIOGRAPHY] = biographyLiveData.value
        state[KEY_REWARDS_VISIBILITY] = rewardsVisibilityLiveData.value
        state[KEY_REWARDS] = rewardsLiveData.value
        state[KEY_PROFILE_LOADING_ERROR_VISIBILITY] = profileLoadingErrorVisibilityLiveData.value
    }

    companion object {
        private const val TAG = "ProfileViewModel"

        /**
         * Each key names one LiveData field. getLiveData and saveState must use the same key for a
         * field, or a restored value would not reach it.
         */
        private const val KEY_PROFILE = "ProfileViewModel_KEY_PROFILE"
        private const val KEY_CONTENT_VISIBILITY = "ProfileViewModel_KEY_CONTENT_VISIBILITY"
        private const val KEY_LOADER_VISIBILITY = "ProfileViewModel_KEY_LOADER_VISIBILITY"
        private const val KEY_CREATED_DATE_VISIBILITY =
            "ProfileViewModel_KEY_CREATED_DATE_VISIBILITY"
        private const val KEY_CREATED_DATE = "ProfileViewModel_KEY_CREATED_DATE"
        private const val KEY_BIOGRAPHY_VISIBILITY = "ProfileViewModel_KEY_BIOGRAPHY_VISIBILITY"
        private const val KEY_BIOGRAPHY = "ProfileViewModel_KEY_BIOGRAPHY"
        private const val KEY_REWARDS_VISIBILITY = "ProfileViewModel_KEY_REWARDS_VISIBILITY"
        private const val KEY_REWARDS = "ProfileViewModel_KEY_REWARDS"
        private const val KEY_PROFILE_LOADING_ERROR_VISIBILITY =
            "ProfileViewModel_KEY_PROFILE_LOADING_ERROR_VISIBILITY"
    }
}
