/*
 * Binds a single category list row: a ConstraintLayout root that is also exposed as
 * cannedCategoryListItem, plus one emoji text view found by id. inflate creates the row from its
 * layout, may attach it, and calls bind. bind returns a binding only when the text view is
 * present.
 */
package com.quavitro.messenger.canned_answers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.canned_answers.R;

public final class CannedCategoryListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cannedCategoryListItem;

  @NonNull
  public final EmojiTextView cannedCategoryListItemContent;

  private CannedCategoryListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cannedCategoryListItem,
      @NonNull EmojiTextView cannedCategoryListItemContent) {
    this.rootView = rootView;
    this.cannedCategoryListItem = cannedCategoryListItem;
    this.cannedCategoryListItemContent = cannedCategoryListItemContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CannedCategoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CannedCategoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.canned_category_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CannedCategoryListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // The item field is the root cast, not a lookup, so it is never reported as missing. A root
      // that is not a ConstraintLayout throws ClassCastException here, before any id is checked.
      ConstraintLayout cannedCategoryListItem = (ConstraintLayout) rootView;

      // This is the only lookup, so a break here is the only way to reach the exception below, and
      // id then always holds this view's id.
      id = R.id.canned_category_list_item_content;
      EmojiTextView cannedCategoryListItemContent = rootView.findViewById(id);
      if (cannedCategoryListItemContent == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as cannedCategoryListItem, so both
      // fields point to the same view.
      return new CannedCategoryListItemBinding((ConstraintLayout) rootView, cannedCategoryListItem,
          cannedCategoryListItemContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
