/*
 * Binds the three text views of the livefeed_empty_view layout, whose root is a LinearLayout. The
 * inflate overloads create the tree and pass it to bind. LivefeedFragmentBinding also calls bind
 * directly on the included view with ID livefeed_empty_layout, so that view must itself contain
 * all three text IDs and be a LinearLayout.
 */
package com.quavitro.messenger.livefeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.livefeed.R;

public final class LivefeedEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView livefeedEmptyHeadline;

  @NonNull
  public final TextView livefeedEmptyLine;

  @NonNull
  public final TextView livefeedEmptySubline;

  private LivefeedEmptyViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView livefeedEmptyHeadline, @NonNull TextView livefeedEmptyLine,
      @NonNull TextView livefeedEmptySubline) {
    this.rootView = rootView;
    this.livefeedEmptyHeadline = livefeedEmptyHeadline;
    this.livefeedEmptyLine = livefeedEmptyLine;
    this.livefeedEmptySubline = livefeedEmptySubline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivefeedEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivefeedEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so bind gets the empty-view root rather than parent.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.livefeed_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivefeedEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the thrown message names the headline, line or subline,
    // whichever is first missing in that order.
    missingId: {
      id = R.id.livefeed_empty_headline;
      TextView livefeedEmptyHeadline = rootView.findViewById(id);
      if (livefeedEmptyHeadline == null) {
        break missingId;
      }

      id = R.id.livefeed_empty_line;
      TextView livefeedEmptyLine = rootView.findViewById(id);
      if (livefeedEmptyLine == null) {
        break missingId;
      }

      id = R.id.livefeed_empty_subline;
      TextView livefeedEmptySubline = rootView.findViewById(id);
      if (livefeedEmptySubline == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. A root of another type fails with
      // ClassCastException after all three lookups succeed.
      return new LivefeedEmptyViewBinding((LinearLayout) rootView, livefeedEmptyHeadline,
          livefeedEmptyLine, livefeedEmptySubline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
