/*
 * Wraps the reward_large_item layout, which uses the same badge and image ids as reward_item plus
 * a title TextView, under a ConstraintLayout root. bind requires all four children, checks them in
 * a fixed order and fails at the first one absent, giving its resource name. The root is cast only
 * after every lookup succeeds. Inflating delegates to bind, so both paths apply the same checks.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

public final class RewardLargeItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView rewardItemBadge;

  @NonNull
  public final TextView rewardItemBadgeNewReward;

  @NonNull
  public final ImageView rewardItemImage;

  @NonNull
  public final TextView rewardItemTitle;

  private RewardLargeItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView rewardItemBadge, @NonNull TextView rewardItemBadgeNewReward,
      @NonNull ImageView rewardItemImage, @NonNull TextView rewardItemTitle) {
    this.rootView = rootView;
    this.rewardItemBadge = rewardItemBadge;
    this.rewardItemBadgeNewReward = rewardItemBadgeNewReward;
    this.rewardItemImage = rewardItemImage;
    this.rewardItemTitle = rewardItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardLargeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardLargeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here. Attaching waits for the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.reward_large_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardLargeItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported by resource name.
    int id;
    missingId: {
      id = R.id.reward_item_badge;
      TextView rewardItemBadge = rootView.findViewById(id);
      if (rewardItemBadge == null) {
        break missingId;
      }

      id = R.id.reward_item_badge_new_reward;
      TextView rewardItemBadgeNewReward = rootView.findViewById(id);
      if (rewardItemBadgeNewReward == null) {
        break missingId;
      }

      id = R.id.reward_item_image;
      ImageView rewardItemImage = rootView.findViewById(id);
      if (rewardItemImage == null) {
        break missingId;
      }

      // The title is checked last, so a layout lacking both the image and the title reports the
      // image, because the first failing lookup ends the block.
      id = R.id.reward_item_title;
      TextView rewardItemTitle = rootView.findViewById(id);
      if (rewardItemTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all four
      // children were already found.
      return new RewardLargeItemBinding((ConstraintLayout) rootView, rewardItemBadge,
          rewardItemBadgeNewReward, rewardItemImage, rewardItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
