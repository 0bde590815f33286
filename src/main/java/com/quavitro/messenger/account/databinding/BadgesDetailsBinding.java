/*
 * Holds direct references to the five child views of the badges_details layout, whose root is a
 * LinearLayout. Both inflate methods end in bind, which can also be called on a view that already
 * exists. bind looks up each child by ID in a fixed order and throws a NullPointerException naming
 * the first ID it cannot find, so a returned instance has every field set.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;

public final class BadgesDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView badgeDialogItemAvatar;

  @NonNull
  public final ImageView badgeDialogItemAvatarBackground;

  @NonNull
  public final Button badgeDialogItemClose;

  @NonNull
  public final TextView badgeDialogItemDescription;

  @NonNull
  public final TextView badgeDialogItemName;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private BadgesDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView badgeDialogItemAvatar, @NonNull ImageView badgeDialogItemAvatarBackground,
      @NonNull Button badgeDialogItemClose, @NonNull TextView badgeDialogItemDescription,
      @NonNull TextView badgeDialogItemName) {
    this.rootView = rootView;
    this.badgeDialogItemAvatar = badgeDialogItemAvatar;
    this.badgeDialogItemAvatarBackground = badgeDialogItemAvatarBackground;
    this.badgeDialogItemClose = badgeDialogItemClose;
    this.badgeDialogItemDescription = badgeDialogItemDescription;
    this.badgeDialogItemName = badgeDialogItemName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgesDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout parameters from, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgesDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters. Attachment
    // is false here and done by addView below, so the view is added at most once.
    View root = inflater.inflate(R.layout.badges_details, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent here throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgesDetailsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it still names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.badge_dialog_item_avatar;
      ImageView badgeDialogItemAvatar = rootView.findViewById(id);
      if (badgeDialogItemAvatar == null) {
        break missingId;
      }

      id = R.id.badge_dialog_item_avatar_background;
      ImageView badgeDialogItemAvatarBackground = rootView.findViewById(id);
      if (badgeDialogItemAvatarBackground == null) {
        break missingId;
      }

      id = R.id.badge_dialog_item_close;
      Button badgeDialogItemClose = rootView.findViewById(id);
      if (badgeDialogItemClose == null) {
        break missingId;
      }

      id = R.id.badge_dialog_item_description;
      TextView badgeDialogItemDescription = rootView.findViewById(id);
      if (badgeDialogItemDescription == null) {
        break missingId;
      }

      id = R.id.badge_dialog_item_name;
      TextView badgeDialogItemName = rootView.findViewById(id);
      if (badgeDialogItemName == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a root of any other type throws ClassCastException.
      return new BadgesDetailsBinding((LinearLayout) rootView, badgeDialogItemAvatar,
          badgeDialogItemAvatarBackground, badgeDialogItemClose, badgeDialogItemDescription,
          badgeDialogItemName);
    }
    // Reached only through a break. For example, if the avatar and background are found but the
    // close button is not, id is still badge_dialog_item_close and the message names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
