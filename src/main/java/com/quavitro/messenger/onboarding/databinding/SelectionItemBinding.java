/*
 * Binds the selection_item layout so its views are held in final fields. inflate builds the view
 * tree from the layout and passes its root to bind. bind finds the item text view and the select
 * icon by id and keeps them with the root. If either view is not found, bind throws a
 * NullPointerException naming that id, so a layout without them fails here rather than at first
 * use.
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

/**
 * View binding for the selection_item layout, so its views are reached without
 * calling findViewById with a possibly wrong id.
 */

public final class SelectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView item;

  @NonNull
  public final View selectIcon;

  private SelectionItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView item,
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
  public static SelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. parent is passed only so the root gets its layout params from
    // it, and the view is added by hand below. That means parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectionItemBinding bind(@NonNull View rootView) {
    // id holds the view id that was looked up last, for the error message.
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

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new SelectionItemBinding((ConstraintLayout) rootView, item, selectIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
