/*
 * Wraps the livefeed_item_placeholder layout, whose root is a LinearLayout and is also exposed as
 * livefeedCardPlaceholderLayout. bind performs no lookups: it rejects a null root and casts the
 * root for both fields, so they hold one object.
 */
package com.quavitro.messenger.livefeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.livefeed.R;

public final class LivefeedItemPlaceholderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout livefeedCardPlaceholderLayout;

  private LivefeedItemPlaceholderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout livefeedCardPlaceholderLayout) {
    this.rootView = rootView;
    this.livefeedCardPlaceholderLayout = livefeedCardPlaceholderLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivefeedItemPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivefeedItemPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards keeps the placeholder root as the view passed to
    // bind. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.livefeed_item_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivefeedItemPlaceholderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Taken from the root by a cast, so a root that is not a LinearLayout throws
    // ClassCastException.
    LinearLayout livefeedCardPlaceholderLayout = (LinearLayout) rootView;

    return new LivefeedItemPlaceholderBinding((LinearLayout) rootView, livefeedCardPlaceholderLayout);
  }
}
