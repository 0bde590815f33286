/*
 * Shows one badge in a non-fullscreen screen. The badge and an optional unlock flag arrive as
 * intent extras under BADGE_EXTRA and UNLOCK_EXTRA, and onCreate fills the name, description, icon
 * and icon background from them once. Unlocked badges get the primary text color and their image
 * loaded by Glide from badge.url. Locked ones get the secondary text color and the fixed
 * badge_locked drawable. The close button finishes the activity.
 */
package com.quavitro.messenger.account.badges.ui.activities

import android.os.Bundle
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quavitro.messenger.account.R
import com.quavitro.messenger.account.badges.ui.utils.setBadgeBackgroundColor
import com.quavitro.messenger.account.databinding.BadgesDetailsBinding
import com.quavitro.messenger.core.common.ui.activities.NewBaseActivity
import com.quavitro.messenger.core.logging.Logger
import com.quavitro.messenger.core.profile.services.models.Badge

class BadgesDetailActivity : NewBaseActivity<BadgesDetailsBinding>() {

    companion object {

        private const val TAG = "BadgesDetailActivity"

        /**
         * These are public keys for callers building the launching intent; BADGE_EXTRA must hold a
         * Parcelable Badge.
         */
        const val BADGE_EXTRA = "BadgesDetailActivity.BADGE_EXTRA"
        const val UNLOCK_EXTRA = "BadgesDetailActivity.UNLOCK_EXTRA"
    }

    override fun getViewBinding(): BadgesDetailsBinding = BadgesDetailsBinding.inflate(layoutInflater)

    /* Override methods */
    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate")
        super.onCreate(savedInstanceState)

        // A missing badge extra is a hard failure: the activity throws instead of showing an empty
        // screen.
        val badge: Badge = intent.getParcelableExtra(BADGE_EXTRA)
            ?: throw NullPointerException("The badge must not be null")
        // This defaults to false, so launches without the flag show the plain badge name.
        val unlock: Boolean = intent.getBooleanExtra(UNLOCK_EXTRA, false)

        binding.badgeDialogItemName.text = when {
            // With unlock set, the badge name fills the placeholder in the badges_unlock_headline
            // format string.
            unlock -> String.format(resources.getString(R.string.badges_unlock_headline), badge.name)
            else -> badge.name
        }
        binding.badgeDialogItemDescription.text = badge.description
        when {
            badge.isUnlocked -> {
                binding.badgeDialogItemName.setTextColor(
                    ContextCompat.getColor(this, R.color.textColorPrimary)
                )
                // The badge_locked drawable stays visible until the remote image has loaded.
                Glide.with(this)
                    .load(badge.url)
                    .apply(
                        RequestOptions().placeholder(
                            AppCompatResources.getDrawable(this, R.drawable.badge_locked)
                        )
                    )
                    .into(binding.badgeDialogItemAvatar)
            }
            else -> {
                binding.badgeDialogItemName.setTextColor(
                    ContextCompat.getColor(this, R.color.textColorSecondary)
                )
                binding.badgeDialogItemAvatar.setImageResource(R.drawable.badge_locked)
            }
        }
        // The icon background is set for locked and unlocked badges alike.
        setBadgeBackgroundColor(
            this,
            badge.iconBackgroundColor,
            binding.badgeDialogItemAvatarBackground
        )
        binding.badgeDialogItemClose.setOnClickListener {
            finish()
        }
    }

    override fun connectionConflicted() {
        super.connectionConflicted()
        finish()
    }

    override fun isFullScreenActivity(): Boolean {
        return false
    }
}
