/*
 * Wraps the media_pager_item layout, whose root is itself a TouchImageView, so the binding holds
 * just that one view. Both inflate overloads end in bind, which checks for null and casts the
 * root.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;
import com.quavitro.messenger.core.components.media.ui.views.TouchImageView;

public final class MediaPagerItemBinding implements ViewBinding {
  @NonNull
  private final TouchImageView rootView;

  private MediaPagerItemBinding(@NonNull TouchImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TouchImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.media_pager_item, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws
    // NullPointerException. The one-argument inflate always passes false, so it never reaches this
    // branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPagerItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view class fails here with ClassCastException.
    return new MediaPagerItemBinding((TouchImageView) rootView);
  }
}
