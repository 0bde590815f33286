/*
 * Wraps the chat_item_visitor layout. Its root LinearLayout is the only view this holder exposes,
 * so bind does no child lookups and only checks for null and casts.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

public final class ChatItemVisitorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ChatItemVisitorBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemVisitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemVisitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false. Adding to the parent happens only when attachToParent is
    // true, and then the parent must not be null.
    View root = inflater.inflate(R.layout.chat_item_visitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemVisitorBinding bind(@NonNull View rootView) {
    // With no child IDs to look up, this null check is the only validation. A root that is not a
    // LinearLayout fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ChatItemVisitorBinding((LinearLayout) rootView);
  }
}
