/*
 * Binds the expert_item layout to its avatar, disclosure image and name text. inflate builds the
 * view unattached, adds it to the parent only on request, and calls bind. bind finds the three
 * views in that order and casts the root to ConstraintLayout, so a returned binding has every
 * field set.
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

public final class ExpertItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView expertItemAvatar;

  @NonNull
  public final ImageView expertItemDisclosure;

  @NonNull
  public final TextView expertItemName;

  private ExpertItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView expertItemAvatar, @NonNull ImageView expertItemDisclosure,
      @NonNull TextView expertItemName) {
    this.rootView = rootView;
    this.expertItemAvatar = expertItemAvatar;
    this.expertItemDisclosure = expertItemDisclosure;
    this.expertItemName = expertItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpertItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpertItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the root view, not the parent; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.expert_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpertItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is then reported.
    int id;
    // The lookup order is avatar, disclosure, name. If both disclosure and name are absent, the
    // error names the disclosure id because it breaks out first.
    missingId: {
      id = R.id.expert_item_avatar;
      ImageView expertItemAvatar = rootView.findViewById(id);
      if (expertItemAvatar == null) {
        break missingId;
      }

      id = R.id.expert_item_disclosure;
      ImageView expertItemDisclosure = rootView.findViewById(id);
      if (expertItemDisclosure == null) {
        break missingId;
      }

      id = R.id.expert_item_name;
      TextView expertItemName = rootView.findViewById(id);
      if (expertItemName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ExpertItemBinding((ConstraintLayout) rootView, expertItemAvatar,
          expertItemDisclosure, expertItemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
