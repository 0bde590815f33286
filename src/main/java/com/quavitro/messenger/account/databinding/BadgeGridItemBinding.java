/*
 * Wraps the badge_grid_item layout, whose root must be a LinearLayout and which exposes no child
 * views, so binding only checks and casts the root.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;

public final class BadgeGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BadgeGridItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.badge_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeGridItemBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-ID path: a null root fails here with the message
    // "rootView", and a root of another type fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BadgeGridItemBinding((LinearLayout) rootView);
  }
}
