/*
 * Inflates chat_item_operator_quick_reply_text_view, whose root is an EmojiTextView, and wraps it
 * in a ViewBinding that exposes only that root. Both inflate overloads end in bind.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

public final class ChatItemOperatorQuickReplyTextViewBinding implements ViewBinding {
  @NonNull
  private final EmojiTextView rootView;

  private ChatItemOperatorQuickReplyTextViewBinding(@NonNull EmojiTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public EmojiTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemOperatorQuickReplyTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemOperatorQuickReplyTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. addView attaches the view
    // afterwards when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.chat_item_operator_quick_reply_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemOperatorQuickReplyTextViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an EmojiTextView fails here with ClassCastException.
    return new ChatItemOperatorQuickReplyTextViewBinding((EmojiTextView) rootView);
  }
}
