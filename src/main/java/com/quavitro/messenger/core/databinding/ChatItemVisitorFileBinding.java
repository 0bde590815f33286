/*
 * Binds the chat_item_visitor_file layout: a LinearLayout root holding one MessageBubbleView,
 * which callers reach through a public field. inflate builds the root and hands it to bind, which
 * must find the bubble by ID before the holder is built.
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
import com.quavitro.messenger.core.conversation.ui.views.MessageBubbleView;

public final class ChatItemVisitorFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child the holder exposes. bind ensures it was found before the constructor runs.
   */
  @NonNull
  public final MessageBubbleView chatItemVisitorMessageBubbleView;

  private ChatItemVisitorFileBinding(@NonNull LinearLayout rootView,
      @NonNull MessageBubbleView chatItemVisitorMessageBubbleView) {
    this.rootView = rootView;
    this.chatItemVisitorMessageBubbleView = chatItemVisitorMessageBubbleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemVisitorFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemVisitorFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view joins the parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.chat_item_visitor_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemVisitorFileBinding bind(@NonNull View rootView) {
    // There is a single lookup, so when the block is left by break, id can only be the bubble's ID
    // and the exception names it.
    int id;
    missingId: {
      id = R.id.chat_item_visitor_message_bubble_view;
      MessageBubbleView chatItemVisitorMessageBubbleView = rootView.findViewById(id);
      if (chatItemVisitorMessageBubbleView == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here, even though the
      // bubble was found.
      return new ChatItemVisitorFileBinding((LinearLayout) rootView,
          chatItemVisitorMessageBubbleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
