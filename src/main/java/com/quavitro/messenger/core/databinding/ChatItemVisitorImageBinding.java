/*
 * Wraps the chat_item_visitor_image layout with no child references, exposing just its
 * LinearLayout root. inflate and bind differ from a plain cast only by the null check.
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

public final class ChatItemVisitorImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ChatItemVisitorImageBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemVisitorImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemVisitorImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. Attaching happens below, and only when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.chat_item_visitor_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemVisitorImageBinding bind(@NonNull View rootView) {
    // An explicit null check, because there is no lookup that would otherwise fail first. A root
    // that is not a LinearLayout throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ChatItemVisitorImageBinding((LinearLayout) rootView);
  }
}
