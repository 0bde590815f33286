/*
 * Wraps the livefeed_header layout, a LinearLayout root holding one RecyclerView with ID
 * feed_list. With a single required child, bind needs no labeled block. It looks up feed_list,
 * throws a NullPointerException naming it when absent, and otherwise casts the root.
 */
package com.quavitro.messenger.livefeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.livefeed.R;

public final class LivefeedHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView feedList;

  private LivefeedHeaderBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView feedList) {
    this.rootView = rootView;
    this.feedList = feedList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivefeedHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivefeedHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand after inflating with false, so bind gets the header root.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.livefeed_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivefeedHeaderBinding bind(@NonNull View rootView) {
    int id = R.id.feed_list;
    RecyclerView feedList = rootView.findViewById(id);
    if (feedList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast without a check, so a root that is not a LinearLayout throws
    // ClassCastException here.
    return new LivefeedHeaderBinding((LinearLayout) rootView, feedList);
  }
}
