/*
 * Binds one multi-selection list row: a TextView and a select icon inside a ConstraintLayout root.
 * inflate builds a fresh row; bind alone wraps an existing row view. bind looks up both children
 * by id before touching the root's type, and throws a NullPointerException naming whichever child
 * is missing first.
 */
package com.quavitro.messenger.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.onboarding.R;

public final class MultiSelectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView item;

  /**
   * Typed as a plain View, so any view class under select_icon is accepted.
   */
  @NonNull
  public final View selectIcon;

  private MultiSelectionItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView item,
      @NonNull View selectIcon) {
    this.rootView = rootView;
    this.item = item;
    this.selectIcon = selectIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; it is attached below when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.multi_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiSelectionItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.item;
      TextView item = rootView.findViewById(id);
      if (item == null) {
        break missingId;
      }

      id = R.id.select_icon;
      View selectIcon = rootView.findViewById(id);
      if (selectIcon == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root of the wrong type throws
      // ClassCastException here rather than a missing-view error.
      return new MultiSelectionItemBinding((ConstraintLayout) rootView, item, selectIcon);
    }
    // With item found but select_icon absent, id still holds R.id.select_icon, so the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
