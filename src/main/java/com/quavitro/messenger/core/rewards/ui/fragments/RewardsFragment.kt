/*
 * Shows a list of rewards, passed in through the fragment arguments, as a three-column grid. The
 * list is read from the arguments when the view is created and handed to a RewardsAdapter once the
 * view exists, so callers must put it under EXTRA_REWARDS before the fragment is attached.
 */
package com.quavitro.messenger.core.rewards.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.databinding.RewardsFragmentBinding
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.rewards.services.models.Reward
import com.quavitro.messenger.core.rewards.ui.adapters.RewardsAdapter

internal class RewardsFragment : BaseFragment<RewardsFragmentBinding>() {

    override fun getViewBinding() = RewardsFragmentBinding.inflate(layoutInflater)

    /**
     * Stays null until onCreateView finds arguments; onViewCreated falls back to an empty list in
     * that case.
     */
    private var rewards: ArrayList<Reward>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        Logger.log(Logger.Level.DEBUG, TAG, "onCreateView")
        arguments?.let {
            rewards = it.getParcelableArrayList(EXTRA_REWARDS)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rewardsFragmentList.apply {
            layoutManager = GridLayoutManager(context, 3)
            setHasFixedSize(true)
            adapter = RewardsAdapter(rewards ?: ArrayList(), true)
        }
    }

    companion object {

        private const val TAG = "RewardsFragment"

        /**
         * Bundle key under which callers store the ArrayList of Reward parcelables.
         */
        const val EXTRA_REWARDS = "RewardsFragment.EXTRA_REWARDS"
    }
}
