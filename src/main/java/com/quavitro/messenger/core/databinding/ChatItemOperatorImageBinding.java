/*
 * Inflates the chat_item_operator_image layout and wraps its LinearLayout root in a ViewBinding
 * that exposes only that root. The inflate overloads end in bind.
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

public final class ChatItemOperatorImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ChatItemOperatorImageBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemOperatorImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemOperatorImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params during inflation. Attaching happens in the
    // next step, and only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.chat_item_operator_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemOperatorImageBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails here with ClassCastException.
    return new ChatItemOperatorImageBinding((LinearLayout) rootView);
  }
}
