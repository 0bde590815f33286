/*
 * Adapter for an AdapterView grid of badges. getView reuses or inflates a badge_grid_item view,
 * fills the name, icon and icon background according to isUnlocked, and attaches a click listener.
 * A click looks the badge up again by position and publishes a ClickOnBadgeEvent with From.GRID on
 * the event bus, which BadgesActivity turns into a detail request. When getItem returns null,
 * getView hands back the view unfilled.
 */
package com.quavitro.messenger.account.badges.ui.adapters

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.badges.ui.events.ClickOnBadgeEvent
import com.quavitro.messenger.account.badges.ui.events.From
import com.quavitro.messenger.account.badges.ui.utils.setBadgeBackgroundColor
import com.quavitro.messenger.core.event.bus.sendEvent
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.models.Badge
import io.reactivex.disposables.CompositeDisposable

internal class BadgeGridAdapter(var badges: ArrayList<Badge> = ArrayList()) : BaseAdapter() {

    companion object {

        private const val TAG = "BadgeGridAdapter"
    }

    private val compositeDisposable = CompositeDisposable()

    /* Public methods  */
    fun release() {
        compositeDisposable.clear()
    }

    /* Override methods  */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {

        // The view is inflated with a null parent, so the layout's root layout params are not
        // applied. A view passed back by the AdapterView is reused as is.
        @SuppressLint("InflateParams")
        val currentView = when (view) {
            null -> View.inflate(parent.context, R.layout.badge_grid_item, null)
            else -> view
        }

        getItem(position)?.let { currentItem ->
            val avatarView = currentView.findViewById<ImageView>(R.id.badge_grid_item_avatar)
            val avatarBackgroundView = currentView.findViewById<ImageView>(
                R.id.badge_grid_item_avatar_background
            )
            val nameView = currentView.findViewById<TextView>(R.id.badge_grid_item_name)

            nameView.text = currentItem.name

            when {
                !currentItem.isUnlocked -> {
                    // A reused view may still have a pending Glide load from an unlocked badge.
                    // Clearing it stops that image from later overwriting the locked drawable.
                    Glide.with(currentView.context).clear(avatarView)
                    avatarView.setImageResource(R.drawable.badge_locked)
                    nameView.setTextColor(
                        ContextCompat.getColor(currentView.context, R.color.textColorSecondary)
                    )
                }
                else -> {
                    // Glide loads the image into avatarView asynchronously, with badge_locked as
                    // the placeholder until it arrives.
                    Glide.with(currentView.context)
                        .load(currentItem.url)
                        .apply(
                            RequestOptions()
                                .placeholder(R.drawable.badge_locked)
                        )
                        .into(avatarView)
                    nameView.setTextColor(
                        ContextCompat.getColor(currentView.context, R.color.textColorPrimary)
                    )
                }
            }

            setBadgeBackgroundColor(
                currentView.context,
                currentItem.iconBackgroundColor,
                avatarBackgroundView
            )
            // The listener is replaced on every bind, so a recycled view reports the position it
            // now shows.
            currentView.setOnClickListener { onItemClick(position) }
        }

        return currentView
    }

    override fun getCount(): Int = badges.size

    /**
     * Positions at or past badges.size return null instead of throwing.
     */
    override fun getItem(position: Int): Badge? =
        if (badges.size > position) {
            badges[position]
        } else {
            null
        }

    override fun getItemId(position: Int): Long {
        return 0
    }

    /* Private methods  */
    private fun onItemClick(position: Int) {
        Logger.log(Logger.Level.DEBUG, TAG, "onItemClick : $position")
        val badge = getItem(position)
        // The list may have changed since the view was bound; a position that is now out of range
        // sends nothing.
        if (badge != null) {
            sendEvent(ClickOnBadgeEvent(badge, From.GRID))
        }
    }
}
