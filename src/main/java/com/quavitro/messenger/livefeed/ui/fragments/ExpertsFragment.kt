/*
 * Shows a vertical, divided list of VCard entries taken from the fragment's arguments and records
 * one tracking event. getViewBinding inflates the layout, then onViewCreated reads the list, wires
 * the RecyclerView to an ExpertAdapter and calls trackEvent.
 */
package com.quavitro.messenger.livefeed.ui.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavitro.messenger.core.common.ui.fragments.BaseFragment
import com.quavitro.messenger.core.tracking.trackEvent
import com.quavitro.messenger.core.utils.view.SimpleDividerItemDecoration
import com.quavitro.messenger.livefeed.R
import com.quavitro.messenger.livefeed.databinding.ExpertsFragmentBinding
import com.quavitro.messenger.livefeed.services.models.VCard
import com.quavitro.messenger.livefeed.services.trackers.ViewedExpertsWhoLiked
import com.quavitro.messenger.livefeed.ui.adapters.ExpertAdapter

internal class ExpertsFragment : BaseFragment<ExpertsFragmentBinding>() {

    companion object {
        private const val TAG: String = "ExpertsFragment"
        /**
         * Key under which callers store the VCard list; it resolves to
         * "ExpertsFragment.VCARDS_EXTRA".
         */
        internal const val VCARDS_EXTRA: String = "$TAG.VCARDS_EXTRA"
    }

    override fun getViewBinding(): ExpertsFragmentBinding {
        return ExpertsFragmentBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments the list stays unset and no event is tracked.
        arguments?.let {
            // Callers must supply the list under VCARDS_EXTRA; the cast to a non-null ArrayList
            // throws when it is absent.
            val vCardsExtra = it.getParcelableArrayList<VCard>(VCARDS_EXTRA) as ArrayList<VCard>

            binding.expertsRecyclerview.apply {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
                addItemDecoration(SimpleDividerItemDecoration(view.context, R.drawable.divider))

                adapter = ExpertAdapter(vCardsExtra)
            }

            trackEvent(ViewedExpertsWhoLiked())
        }
    }
}
