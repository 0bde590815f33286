/*
 * Drives a three-page walkthrough screen by holding its pages, the selected page, button
 * visibility, the indicator drawables and one-shot requests as LiveData for a view to observe. The
 * view calls load() to publish the pages and reports page changes through
 * onWalkThroughItemSelected, which records an analytics event, stores the position and recomputes
 * the indicators and buttons. Button clicks do not change state directly but post Event-wrapped
 * requests. The page list, position and both visibility flags come from the SavedStateHandle, and
 * saveState() writes them back under the same keys.
 */
package com.quavitro.messenger.login.viewmodels

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.quavitro.messenger.core.common.ui.viewmodels.Event
import com.quavitro.messenger.core.tracking.FirebaseAnalyticsEvent
import com.quavitro.messenger.login.R
import com.quavitro.messenger.login.models.WalkThroughItem
import com.quavitro.messenger.login.trackers.WalkThroughTrackers

class WalkThroughViewModel @ViewModelInject constructor(
        @Assisted private val state: SavedStateHandle
) : ViewModel() {

    /**
     * Has no default, so it holds null until load() runs or a saved list is restored.
     */
    private val _walkThroughItemsLiveData: MutableLiveData<List<WalkThroughItem>> = state.getLiveData(
            KEY_WALK_THROUGH_ITEMS)
    /**
     * The defaults (next shown, position 0, join hidden) apply only when the handle has no saved
     * value for the key, and they match the first page.
     */
    private val _nextButtonVisibilityLiveData: MutableLiveData<Boolean> = state.getLiveData(KEY_NEXT_BUTTON_VISIBILITY,
            true)
    private val _walkThroughItemSelectedPosition: MutableLiveData<Int> = state.getLiveData(
            KEY_WALK_THROUGH_ITEM_SELECTED_POSITION, 0)

    private val _joinIbbuButtonVisibilityLiveData: MutableLiveData<Boolean> = state.getLiveData(
            KEY_JOIN_IBBU_BUTTON_VISIBILITY,
            false)

    /**
     * These start as Event(null) rather than without a value, so an observer gets an Event as soon
     * as it subscribes.
     */
    private val _setInitialIndicatorDrawableLiveData: MutableLiveData<Event<Int>> = MutableLiveData(Event(null))
    private val _setMiddleIndicatorDrawableLiveData: MutableLiveData<Event<Int>> = MutableLiveData(Event(null))
    private val _setLastIndicatorDrawableLiveData: MutableLiveData<Event<Int>> = MutableLiveData(Event(null))

    private val _openLoginLiveData: MutableLiveData<Event<Boolean>> = MutableLiveData(Event(false))
    private val _openSignUpLiveData: MutableLiveData<Event<Boolean>> = MutableLiveData(Event(false))
    private val _setWalkThroughItemSelectedPositionLiveData: MutableLiveData<Event<Int>> = MutableLiveData(Event(null))
    private val _trackSelectedWalkThroughItemChangedEvent: MutableLiveData<Event<FirebaseAnalyticsEvent>> = MutableLiveData(Event(null))

    /**
     * Sets the fixed three-page list each time it is called, replacing any list restored from
     * saved state.
     */
    fun load() {
        _walkThroughItemsLiveData.value = getWalkThroughItems()
    }

    fun onWalkThroughItemSelected(position: Int) {
        // Read before the position is overwritten below, because tracking needs the old and new
        // positions together.
        val lastSelectedWalkThroughItemPosition = getWalkThroughItemSelectedPositionLiveData().value ?: 0

        trackSelectedWalkThroughItemChangedEvent(
                oldSelectedWalkThroughPosition = lastSelectedWalkThroughItemPosition,
                newSelectedWalkThroughPosition = position)

        // For example, moving from page 1 to page 2 stores 2, selects the last indicator, sets
        // next to false (2 < 2 fails) and sets join to true.
        _walkThroughItemSelectedPosition.value = position
        updateCircleIndicator(position)

        _nextButtonVisibilityLiveData.value = position < 2
        _joinIbbuButtonVisibilityLiveData.value = position == 2
    }

    /**
     * Only forward steps 0→1 and 1→2 produce a tracker; going back (such as 2→1), skipping (0→2)
     * or reselecting the same page posts Event(null) instead.
     */
    private fun trackSelectedWalkThroughItemChangedEvent(oldSelectedWalkThroughPosition: Int,
                                                         newSelectedWalkThroughPosition: Int) {
        val firebaseAnalyticsEvent: Event<FirebaseAnalyticsEvent> = when {
            oldSelectedWalkThroughPosition == 0 && newSelectedWalkThroughPosition == 1 -> Event(
                    WalkThroughTrackers.WalkThroughStep1Passed())
            oldSelectedWalkThroughPosition == 1 && newSelectedWalkThroughPosition == 2 -> Event(
                    WalkThroughTrackers.WalkThroughStep2Passed())
            else -> Event(null)
        }

        _trackSelectedWalkThroughItemChangedEvent.value = firebaseAnalyticsEvent
    }

    /**
     * Falls back to 0 when no position has been stored.
     */
    fun getWalkThroughItemSelectedPosition(): Int {
        return getWalkThroughItemSelectedPositionLiveData().value ?: 0
    }

    fun loginButtonClicked() {
        _openLoginLiveData.value = Event(true)
    }

    /**
     * Posts a request for the page after the current one, for example Event(2) while on page 1. It
     * does not update the stored position itself.
     */
    fun nextButtonClicked() {
        val selectedPosition = getWalkThroughItemSelectedPositionLiveData().value ?: 0
        _setWalkThroughItemSelectedPositionLiveData.value = Event(selectedPosition + 1)
    }

    fun joinIbbuButtonClicked() {
        _openSignUpLiveData.value = Event(true)
    }


    /**
     * Highlights exactly one of the three indicators; any position outside 0..2 leaves all three
     * as they were.
     */
    private fun updateCircleIndicator(position: Int) {
        when (position) {
            0 -> {
                _setInitialIndicatorDrawableLiveData.value = Event(R.drawable.walkthrough_indicator_selected_background)
                _setMiddleIndicatorDrawableLiveData.value = Event(R.drawable.walkthrough_indicator_background)
                _setLastIndicatorDrawableLiveData.value = Event(R.drawable.walkthrough_indicator_background)
            }
            1 -> {
                _setInitialIndicatorDrawableLiveData.value = Event(R.drawable.walkthrough_indicator_background)
                _setMiddleIndicatorDrawableLiveData.value = Event(R.drawable.walkthrough_indicator_selected_background)
                _setLastIndicatorDrawableLiveData.value = Event(R.drawable.walkthrough_indicator_background)
            }
            2 -> {
                _setInitialIndicatorDrawableLiveData.value = Event(R.drawable.walkthrough_indicator_background)
                _setMiddleIndicatorDrawableLiveData.value = Event(R.drawable.walkthrough_indicator_background)
                _setLastIndicatorDrawableLiveData.value = Event(R.drawable.walkthrough_indicator_selected_background)
            }
        }
    }

    /**
     * The order of this list sets the page positions 0, 1 and 2 that the rest of the class checks
     * against.
     */
    private fun getWalkThroughItems(): List<WalkThroughItem> {
        return listOf(
                WalkThroughItem.WALK_THROUGH_PAGE_1,
                WalkThroughItem.WALK_THROUGH_PAGE_2,
                WalkThroughItem.WALK_THROUGH_PAGE_3)
    }

    fun getWalkThroughItemsLiveData(): LiveData<List<WalkThroughItem>> {
        return _walkThroughItemsLiveData
    }

    fun getNextButtonVisibilityLiveData(): LiveData<Boolean> {
        return _nextButtonVisibilityLiveData
    }

    fun getWalkThroughItemSelectedPositionLiveData(): LiveData<Int> {
        return _walkThroughItemSelectedPosition
    }

    fun getJoinIbbuButtonVisibilityLiveData(): LiveData<Boolean> {
        return _joinIbbuButtonVisibilityLiveData
    }

    fun getSetInitialIndicatorDrawableLiveData(): LiveData<Event<Int>> {
        return _setInitialIndicatorDrawableLiveData
    }

    fun getSetMiddleIndicatorDrawableLiveData(): LiveData<Event<Int>> {
        return _setMiddleIndicatorDrawableLiveData
    }

    fun getSetLastIndicatorDrawableLiveData(): LiveData<Event<Int>> {
        return _setLastIndicatorDrawableLiveData
    }

    fun getOpenLoginLiveData(): LiveData<Event<Boolean>> {
        return _openLoginLiveData
    }

    fun getOpenSignUpLiveData(): LiveData<Event<Boolean>> {
        return _openSignUpLiveData
    }

    fun getSetWalkThroughItemSelectedPositionLiveData(): LiveData<Event<Int>> {
        return _setWalkThroughItemSelectedPositionLiveData
    }

    fun getTrackSelectedWalkThroughItemChangedEvent(): LiveData<Event<FirebaseAnalyticsEvent>> {
        return _trackSelectedWalkThroughItemChangedEvent
    }

    /**
     * Copies the current values of the four state-backed fields into the handle under the keys
     * they were read from. A restored handle then seeds those fields when the ViewModel is created
     * again.
     */
    fun saveState() {
        state.set(KEY_WALK_THROUGH_ITEMS, getWalkThroughItemsLiveData().value)
        state.set(KEY_NEXT_BUTTON_VISIBILITY, getNextButtonVisibilityLiveData().value)
        state.set(KEY_JOIN_IBBU_BUTTON_VISIBILITY, getJoinIbbuButtonVisibilityLiveData().value)
        state.set(KEY_WALK_THROUGH_ITEM_SELECTED_POSITION, getWalkThroughItemSelectedPositionLiveData().value)
    }

    companion object {
        private const val TAG = "WalkThroughViewModel"

        /**
         * Keys are prefixed with the class name to keep them apart from other entries in the same
         * handle.
         */
        private const val KEY_WALK_THROUGH_ITEMS = "WalkThroughViewModel_KEY_WALK_THROUGH_ITEMS"
        private const val KEY_NEXT_BUTTON_VISIBILITY = "WalkThroughViewModel_KEY_NEXT_BUTTON_VISIBILITY"
        private const val KEY_WALK_THROUGH_ITEM_SELECTED_POSITION = "WalkThroughViewModel_KEY_WALK_THROUGH_ITEM_SELECTED_POSITION"
        private const val KEY_JOIN_IBBU_BUTTON_VISIBILITY = "WalkThroughViewModel_KEY_JOIN_IBBU_BUTTON_VISIBILITY"
    }
}
