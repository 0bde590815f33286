/*
 * Wraps the reward_item layout: a ConstraintLayout root holding two badge TextViews and an
 * ImageView, each required. bind looks the children up one at a time in a fixed order and stops at
 * the first one absent, throwing with that view's resource name. Only when all three are found
 * does it cast the root and build the binding. Both inflate overloads delegate to bind, so
 * inflated and existing views are checked alike.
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

public final class RewardItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView rewardItemBadge;

  @NonNull
  public final TextView rewardItemBadgeNewReward;

  @NonNull
  public final ImageView rewardItemImage;

  private RewardItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView rewardItemBadge,
      @NonNull TextView rewardItemBadgeNewReward, @NonNull ImageView rewardItemImage) {
    this.rootView = rootView;
    this.rewardItemBadge = rewardItemBadge;
    this.rewardItemBadgeNewReward = rewardItemBadgeNewReward;
    this.rewardItemImage = rewardItemImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView attaches the root exactly once.
    // When a parent is given, its layout params are already applied.
    View root = inflater.inflate(R.layout.reward_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported by resource name.
    int id;
    missingId: {
      id = R.id.reward_item_badge;
      TextView rewardItemBadge = rootView.findViewById(id);
      if (rewardItemBadge == null) {
        break missingId;
      }

      // id is reassigned before each lookup so the shared exit can name the right view. For
      // example, if the first badge is found but this one is not, id holds
      // reward_item_badge_new_reward when the break runs, and the message names that entry.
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

      return new RewardItemBinding((ConstraintLayout) rootView, rewardItemBadge,
          rewardItemBadgeNewReward, rewardItemImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
