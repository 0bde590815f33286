/*
 * Shows a list of VCard entries as expert rows. Each row is inflated from ExpertItemBinding and
 * filled by ExpertViewHolder.bind with the VCard at its position. The list is private and this
 * class has no method to change it or to send change notifications.
 */
package com.quavitro.messenger.livefeed.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quavitro.messenger.livefeed.databinding.ExpertItemBinding
import com.quavitro.messenger.livefeed.services.models.VCard
import com.quavitro.messenger.livefeed.ui.viewholders.ExpertViewHolder

/**
 * Adapter for the experts
 * */
internal class ExpertAdapter(
    private val vCards: ArrayList<VCard> = arrayListOf()
) : RecyclerView.Adapter<ExpertViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpertViewHolder {
        val binding = ExpertItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        return ExpertViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ExpertViewHolder, position: Int) = holder.bind(vCards[position])

    override fun getItemCount() = vCards.size
}
