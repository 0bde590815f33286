/*
 * Shows the profile's badges in a grid, with an empty layout in its place when there are none. The
 * adapter is built once from Profile.instance.badges when the fragment is constructed.
 * onViewCreated attaches that adapter and subscribes to UnlockBadge events so the grid redraws
 * after an unlock. onDestroyView releases the adapter and drops that subscription.
 */
package com.quavitro.messenger.account.badges.ui.fragments

import android.os.Bundle
import android.view.View
import com.quavitro.messenger.account.badges.services.trackers.OpenedBadgePanel
import com.quavitro.messenger.account.badges.ui.adapters.BadgeGridAdapter
import com.quavitro.messenger.account.databinding.BadgesFragmentBinding
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.event.bus.observeEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.events.UnlockBadge
import com.quavitro.messenger.core.profile.services.models.Profile
import com.quavitro.messenger.core.tracking.trackEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class BadgesFragment : BaseFragment<BadgesFragmentBinding>() {

    companion object {
        private const val TAG = "BadgesFragment"
    }

    private val adapter = BadgeGridAdapter(Profile.instance.badges)

    private val compositeDisposable = CompositeDisposable()

    override fun getViewBinding(): BadgesFragmentBinding = BadgesFragmentBinding.inflate(layoutInflater)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.badgesGrid.also {
            it.empty = binding.badgesFragmentEmptyLayout.root
            it.setListAdapter(adapter)
        }

        compositeDisposable.add(
            observeEvent(UnlockBadge::class.java, Consumer {
                adapter.notifyDataSetChanged()
            })
        )

        // The panel-opened event is tracked each time the view is created, so a recreated view
        // counts again.
        trackEvent(OpenedBadgePanel())
    }

    override fun onDestroyView() {
        Logger.log(Logger.Level.DEBUG, TAG, "onDestroyView")

        // The adapter is a field that outlives the view, so it is released here with each view
        // rather than with the fragment.
        adapter.release()

        // clear() rather than dispose() keeps the container usable, so a later onViewCreated on
        // the same fragment can subscribe again.
        compositeDisposable.clear()

        super.onDestroyView()
    }
}
