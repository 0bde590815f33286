/*
 * Holds the avatar, name and role text views of the follower_item layout, found once by ID when
 * bind runs on an inflated or existing root. Both inflate overloads end in bind. bind fails with a
 * NullPointerException naming the first of the three IDs that is missing, and otherwise casts the
 * root to ConstraintLayout.
 */
package com.quavitro.messenger.livefeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.livefeed.R;

public final class FollowerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView followerAvatar;

  @NonNull
  public final TextView followerCommunityManagerRole;

  @NonNull
  public final TextView followerName;

  private FollowerItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView followerAvatar,
      @NonNull TextView followerCommunityManagerRole, @NonNull TextView followerName) {
    this.rootView = rootView;
    this.followerAvatar = followerAvatar;
    this.followerCommunityManagerRole = followerCommunityManagerRole;
    this.followerName = followerName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FollowerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FollowerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with false and added afterwards, so bind receives the item root. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.follower_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FollowerItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order avatar, community manager role, name. If the role view is absent,
    // id still holds follower_community_manager_role when the block is left, and the name is never
    // searched for.
    missingId: {
      id = R.id.follower_avatar;
      ImageView followerAvatar = rootView.findViewById(id);
      if (followerAvatar == null) {
        break missingId;
      }

      id = R.id.follower_community_manager_role;
      TextView followerCommunityManagerRole = rootView.findViewById(id);
      if (followerCommunityManagerRole == null) {
        break missingId;
      }

      id = R.id.follower_name;
      TextView followerName = rootView.findViewById(id);
      if (followerName == null) {
        break missingId;
      }

      // The unchecked cast means a root of another type throws ClassCastException after all three
      // lookups have succeeded.
      return new FollowerItemBinding((ConstraintLayout) rootView, followerAvatar,
          followerCommunityManagerRole, followerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
