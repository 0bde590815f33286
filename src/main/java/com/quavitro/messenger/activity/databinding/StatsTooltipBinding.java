/*
 * Wraps the stats_tooltip layout. Its root is a RelativeLayout with no child views referenced, so
 * the binding carries only that root.
 */
package com.quavitro.messenger.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.activity.R;

public final class StatsTooltipBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private StatsTooltipBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsTooltipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatsTooltipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is added to it just when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.stats_tooltip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatsTooltipBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only test before construction. A
    // non-null view of a type other than RelativeLayout fails at the cast below with
    // ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new StatsTooltipBinding((RelativeLayout) rootView);
  }
}
