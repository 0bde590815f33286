/*
 * Binds the three ImageView dots of the waiting_dots_view layout to fields, with inflate feeding
 * bind as in the other bindings. Unlike those bindings, the root is not exposed as a public field.
 * It is cast to LinearLayout only after all three dots have been found.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

/**
 * A view binding class for the layout file R.layout.waiting_dots_view
 * 
 * <p>Prefer using {@link #inflate(LayoutInflater)} or {@link #inflate(LayoutInflater, ViewGroup, boolean)}.</p>
 */
public final class WaitingDotsViewBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView waitingDot1;

  @NonNull
  public final ImageView waitingDot2;

  @NonNull
  public final ImageView waitingDot3;

  /**
   * Private so that only bind, after its null checks, creates instances.
   */
  private WaitingDotsViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView waitingDot1,
      @NonNull ImageView waitingDot2, @NonNull ImageView waitingDot3) {
    this.rootView = rootView;
    this.waitingDot1 = waitingDot1;
    this.waitingDot2 = waitingDot2;
    this.waitingDot3 = waitingDot3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WaitingDotsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WaitingDotsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflated root, not the parent, is returned for bind. The parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.waiting_dots_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No cast precedes the lookups, so a root of the wrong type passes every check and fails with
   * ClassCastException only at the return. A missing dot is reported before that cast is reached.
   */
  @NonNull
  public static WaitingDotsViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, reported below.
    int id;
    missingId: {
      // The dots are checked in order 1, 2, 3. If dots 2 and 3 are both absent, only waiting_dot2
      // is named in the exception.
      id = R.id.waiting_dot1;
      ImageView waitingDot1 = rootView.findViewById(id);
      if (waitingDot1 == null) {
        break missingId;
      }

      id = R.id.waiting_dot2;
      ImageView waitingDot2 = rootView.findViewById(id);
      if (waitingDot2 == null) {
        break missingId;
      }

      id = R.id.waiting_dot3;
      ImageView waitingDot3 = rootView.findViewById(id);
      if (waitingDot3 == null) {
        break missingId;
      }

      return new WaitingDotsViewBinding((LinearLayout) rootView, waitingDot1, waitingDot2,
          waitingDot3);
    }
    // Resolves the failing id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
