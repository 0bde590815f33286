/*
 * Wraps a layout whose whole tree is a single SubmitButton, giving callers typed access to it.
 * bind needs no child lookups: it casts the root, and that same object becomes both getRoot's
 * result and conversationHeaderItemButton.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.conversation.R;
import com.quavitro.messenger.core.components.buttons.SubmitButton;

public final class ConversationHeaderItemBinding implements ViewBinding {
  @NonNull
  private final SubmitButton rootView;

  @NonNull
  public final SubmitButton conversationHeaderItemButton;

  private ConversationHeaderItemBinding(@NonNull SubmitButton rootView,
      @NonNull SubmitButton conversationHeaderItemButton) {
    this.rootView = rootView;
    this.conversationHeaderItemButton = conversationHeaderItemButton;
  }

  @Override
  @NonNull
  public SubmitButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned root is the button itself.
    View root = inflater.inflate(R.layout.conversation_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationHeaderItemBinding bind(@NonNull View rootView) {
    // An explicit null check is needed because there are no lookups, and the cast below would
    // accept null without complaint.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view class throws ClassCastException here.
    SubmitButton conversationHeaderItemButton = (SubmitButton) rootView;

    return new ConversationHeaderItemBinding((SubmitButton) rootView, conversationHeaderItemButton);
  }
}
