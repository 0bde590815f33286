/*
 * Wraps the preview_link layout, which has a ConstraintLayout root and no bound children, so
 * callers get only getRoot. Inflating and binding share bind, so a view of another class fails the
 * same cast on either path.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

public final class PreviewLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private PreviewLinkBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreviewLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreviewLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.preview_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreviewLinkBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would touch a null root before the cast, and casting
    // null succeeds in Java. This check keeps the binding from silently holding a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PreviewLinkBinding((ConstraintLayout) rootView);
  }
}
