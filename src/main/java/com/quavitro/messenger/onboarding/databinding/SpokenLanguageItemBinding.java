/*
 * Binds the spoken_language_item layout. inflate builds the tree, and bind finds the item text
 * view and the select icon by id and keeps them with the root in final fields. A missing view
 * makes bind throw a NullPointerException that names its resource id.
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

public final class SpokenLanguageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView item;

  @NonNull
  public final View selectIcon;

  private SpokenLanguageItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView item,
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
  public static SpokenLanguageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpokenLanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater only uses parent for layout params. Adding
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.spoken_language_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpokenLanguageItemBinding bind(@NonNull View rootView) {
    // id holds the view id that was looked up last, for the error message.
    int id;
    // item is checked before select_icon, so when both are missing the message names item.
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

      // Casting a root that is not a ConstraintLayout throws ClassCastException.
      return new SpokenLanguageItemBinding((ConstraintLayout) rootView, item, selectIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
