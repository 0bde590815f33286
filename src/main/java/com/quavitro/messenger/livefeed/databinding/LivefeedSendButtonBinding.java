/*
 * Holds the send button of the livefeed_send_button layout, a ConstraintLayout root with one
 * required ImageView. FeedBinding and LivefeedFragmentBinding also call bind on the views they
 * include, not just this class's own inflate overloads. Any view passed in must therefore be a
 * ConstraintLayout containing livefeed_send_button.
 */
package com.quavitro.messenger.livefeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.livefeed.R;

public final class LivefeedSendButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView livefeedSendButton;

  private LivefeedSendButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView livefeedSendButton) {
    this.rootView = rootView;
    this.livefeedSendButton = livefeedSendButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivefeedSendButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivefeedSendButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the button layout's root reaches bind. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.livefeed_send_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivefeedSendButtonBinding bind(@NonNull View rootView) {
    // If the button is absent, the NullPointerException names livefeed_send_button. That is also
    // the error that surfaces when the outer bindings fail on this section.
    int id = R.id.livefeed_send_button;
    ImageView livefeedSendButton = rootView.findViewById(id);
    if (livefeedSendButton == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new LivefeedSendButtonBinding((ConstraintLayout) rootView, livefeedSendButton);
  }
}
