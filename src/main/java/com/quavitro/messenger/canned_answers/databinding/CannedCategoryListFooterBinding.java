/*
 * Binds the category list footer layout, whose root is a single TextView. inflate creates that
 * view, may attach it, and hands it to bind. bind wraps it with no child lookups, so rootView and
 * cannedCategoryListFooterContent are the same object, and no missing-id path exists.
 */
package com.quavitro.messenger.canned_answers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.canned_answers.R;

public final class CannedCategoryListFooterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView cannedCategoryListFooterContent;

  private CannedCategoryListFooterBinding(@NonNull TextView rootView,
      @NonNull TextView cannedCategoryListFooterContent) {
    this.rootView = rootView;
    this.cannedCategoryListFooterContent = cannedCategoryListFooterContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CannedCategoryListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CannedCategoryListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.canned_category_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CannedCategoryListFooterBinding bind(@NonNull View rootView) {
    // This explicit check makes a null argument fail with the message rootView, before the cast. A
    // root that is not a TextView fails instead with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The content field is the root itself, not a descendant found by id.
    TextView cannedCategoryListFooterContent = (TextView) rootView;

    return new CannedCategoryListFooterBinding((TextView) rootView,
        cannedCategoryListFooterContent);
  }
}
