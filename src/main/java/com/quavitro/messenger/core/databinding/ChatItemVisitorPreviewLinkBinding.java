/*
 * Binds the chat_item_visitor_preview_link layout: a LinearLayout root and one MessageBubbleView
 * found by ID. inflate leads into bind, and bind refuses to build the holder without the bubble.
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

public final class ChatItemVisitorPreviewLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled only after bind's lookup returned non-null. The root is kept separately, in the private
   * field.
   */
  @NonNull
  public final MessageBubbleView chatItemVisitorMessagePreviewLinkBubbleView;

  private ChatItemVisitorPreviewLinkBinding(@NonNull LinearLayout rootView,
      @NonNull MessageBubbleView chatItemVisitorMessagePreviewLinkBubbleView) {
    this.rootView = rootView;
    this.chatItemVisitorMessagePreviewLinkBubbleView = chatItemVisitorMessagePreviewLinkBubbleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemVisitorPreviewLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemVisitorPreviewLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The root is added to it below when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.chat_item_visitor_preview_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemVisitorPreviewLinkBinding bind(@NonNull View rootView) {
    // With one lookup, a break always leaves id set to the bubble's ID.
    int id;
    missingId: {
      id = R.id.chat_item_visitor_message_preview_link_bubble_view;
      MessageBubbleView chatItemVisitorMessagePreviewLinkBubbleView = rootView.findViewById(id);
      if (chatItemVisitorMessagePreviewLinkBubbleView == null) {
        break missingId;
      }

      // Reached only when the bubble was found. The cast still fails with ClassCastException if
      // the root is not a LinearLayout.
      return new ChatItemVisitorPreviewLinkBinding((LinearLayout) rootView,
          chatItemVisitorMessagePreviewLinkBubbleView);
    }
    // Only the break path gets here. The message ends with the resource name of the absent bubble
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
