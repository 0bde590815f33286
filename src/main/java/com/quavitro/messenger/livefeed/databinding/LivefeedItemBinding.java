/*
 * Wraps the livefeed_item layout, whose root is itself a PublicationView, and looks up no children
 * by ID. bind only checks the root for null and casts it, so rootView and livefeedItemPublication
 * always refer to the same object.
 */
package com.quavitro.messenger.livefeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.livefeed.R;
import com.quavitro.messenger.livefeed.ui.views.PublicationView;

public final class LivefeedItemBinding implements ViewBinding {
  @NonNull
  private final PublicationView rootView;

  @NonNull
  public final PublicationView livefeedItemPublication;

  private LivefeedItemBinding(@NonNull PublicationView rootView,
      @NonNull PublicationView livefeedItemPublication) {
    this.rootView = rootView;
    this.livefeedItemPublication = livefeedItemPublication;
  }

  @Override
  @NonNull
  public PublicationView getRoot() {
    return rootView;
  }

  @NonNull
  public static LivefeedItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivefeedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with false and added afterwards, so bind casts the item root and not
    // parent. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.livefeed_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivefeedItemBinding bind(@NonNull View rootView) {
    // The check is explicit because no findViewById call would fail first. The exception message
    // is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A cast instead of a lookup. A root of any other type throws ClassCastException here.
    PublicationView livefeedItemPublication = (PublicationView) rootView;

    return new LivefeedItemBinding((PublicationView) rootView, livefeedItemPublication);
  }
}
