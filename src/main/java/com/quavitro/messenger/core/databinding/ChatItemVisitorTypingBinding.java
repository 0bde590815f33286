/*
 * Wraps the chat_item_visitor_typing layout, exposing only its LinearLayout root with no child
 * references. inflate builds the view, and bind null-checks and casts it.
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

public final class ChatItemVisitorTypingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ChatItemVisitorTypingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemVisitorTypingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemVisitorTypingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. It is added to the parent only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.chat_item_visitor_typing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemVisitorTypingBinding bind(@NonNull View rootView) {
    // No child lookups exist to catch a bad root, so null is rejected here. A root of the wrong
    // type fails at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ChatItemVisitorTypingBinding((LinearLayout) rootView);
  }
}
