/*
 * Inflates chat_item_operator_translation and binds its LinearLayout root plus three children: two
 * EmojiTextViews and a LinearLayout. bind looks the children up in a fixed order. The first one
 * that is absent stops the search, and a NullPointerException names its id. The inflate overloads
 * pass each freshly inflated root to bind.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

public final class ChatItemOperatorTranslationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmojiTextView chatItemOperatorMessage;

  @NonNull
  public final LinearLayout chatItemOperatorMessageLayout;

  @NonNull
  public final EmojiTextView chatItemOperatorOriginMessage;

  private ChatItemOperatorTranslationBinding(@NonNull LinearLayout rootView,
      @NonNull EmojiTextView chatItemOperatorMessage,
      @NonNull LinearLayout chatItemOperatorMessageLayout,
      @NonNull EmojiTextView chatItemOperatorOriginMessage) {
    this.rootView = rootView;
    this.chatItemOperatorMessage = chatItemOperatorMessage;
    this.chatItemOperatorMessageLayout = chatItemOperatorMessageLayout;
    this.chatItemOperatorOriginMessage = chatItemOperatorOriginMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemOperatorTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemOperatorTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No attach during inflation; parent supplies layout params only. The explicit addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_item_operator_translation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemOperatorTranslationBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // Each step writes id before its lookup, so after a break id names the view that was
      // missing. For example, if chat_item_operator_message is found but
      // chat_item_operator_message_layout is not, the break comes after the second assignment and
      // the message names the layout id.
      id = R.id.chat_item_operator_message;
      EmojiTextView chatItemOperatorMessage = rootView.findViewById(id);
      if (chatItemOperatorMessage == null) {
        break missingId;
      }

      // Lookups run in the same order as the constructor parameters. Only the first missing view
      // is reported, even if later ones are missing too.
      id = R.id.chat_item_operator_message_layout;
      LinearLayout chatItemOperatorMessageLayout = rootView.findViewById(id);
      if (chatItemOperatorMessageLayout == null) {
        break missingId;
      }

      id = R.id.chat_item_operator_origin_message;
      EmojiTextView chatItemOperatorOriginMessage = rootView.findViewById(id);
      if (chatItemOperatorOriginMessage == null) {
        break missingId;
      }

      // The constructor is reached only when all three lookups succeed, so none of the public
      // fields can hold null.
      return new ChatItemOperatorTranslationBinding((LinearLayout) rootView,
          chatItemOperatorMessage, chatItemOperatorMessageLayout, chatItemOperatorOriginMessage);
    }
    // getResourceName renders the failing id in package:type/entry form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
