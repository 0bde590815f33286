/*
 * Wraps the expertise header layout, whose root is a single TextView, so bind performs no child
 * lookups and only checks and casts the root.
 */
package com.quavitro.messenger.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.onboarding.R;

public final class ExpertiseHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ExpertiseHeaderBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpertiseHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpertiseHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the view; addView below does that only on request
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.expertise_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpertiseHeaderBinding bind(@NonNull View rootView) {
    // The explicit check gives a NullPointerException labelled rootView; a root that is not a
    // TextView fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ExpertiseHeaderBinding((TextView) rootView);
  }
}
