/*
 * Binds the badge_item layout, a RelativeLayout root with two ImageViews exposed as
 * badgeItemAvatar and badgeItemAvatarBackground. inflate creates the tree without attaching it,
 * adds it to parent when asked, then calls bind. bind finds the avatar first and the background
 * second, and throws naming the first ID that is missing.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;

public final class BadgeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView badgeItemAvatar;

  @NonNull
  public final ImageView badgeItemAvatarBackground;

  private BadgeItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView badgeItemAvatar,
      @NonNull ImageView badgeItemAvatarBackground) {
    this.rootView = rootView;
    this.badgeItemAvatar = badgeItemAvatar;
    this.badgeItemAvatarBackground = badgeItemAvatarBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.badge_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id left at that lookup's ID; for example, a missing
    // background leaves id as badge_item_avatar_background, so the error names that entry.
    missingId: {
      id = R.id.badge_item_avatar;
      ImageView badgeItemAvatar = rootView.findViewById(id);
      if (badgeItemAvatar == null) {
        break missingId;
      }

      id = R.id.badge_item_avatar_background;
      ImageView badgeItemAvatarBackground = rootView.findViewById(id);
      if (badgeItemAvatarBackground == null) {
        break missingId;
      }

      // Reached only when both ImageViews were found; the RelativeLayout cast throws
      // ClassCastException if the root has another type.
      return new BadgeItemBinding((RelativeLayout) rootView, badgeItemAvatar,
          badgeItemAvatarBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
