/*
 * Inflates chat_item_operator_preview_link and binds its LinearLayout root plus the
 * MessageBubbleView with id chat_item_expert_message_preview_link_bubble_view. Each inflate
 * overload passes the new root to bind. bind finds that child or throws a NullPointerException
 * whose message carries the missing id's resource name.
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

public final class ChatItemOperatorPreviewLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MessageBubbleView chatItemExpertMessagePreviewLinkBubbleView;

  private ChatItemOperatorPreviewLinkBinding(@NonNull LinearLayout rootView,
      @NonNull MessageBubbleView chatItemExpertMessagePreviewLinkBubbleView) {
    this.rootView = rootView;
    this.chatItemExpertMessagePreviewLinkBubbleView = chatItemExpertMessagePreviewLinkBubbleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemOperatorPreviewLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemOperatorPreviewLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the layout params from parent. The explicit addView
    // then attaches only when asked, and it needs parent to be non-null at that point.
    View root = inflater.inflate(R.layout.chat_item_operator_preview_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemOperatorPreviewLinkBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.chat_item_expert_message_preview_link_bubble_view;
      // The search covers the root and all its descendants. A null rootView throws
      // NullPointerException on this call before any id check.
      MessageBubbleView chatItemExpertMessagePreviewLinkBubbleView = rootView.findViewById(id);
      if (chatItemExpertMessagePreviewLinkBubbleView == null) {
        break missingId;
      }

      return new ChatItemOperatorPreviewLinkBinding((LinearLayout) rootView,
          chatItemExpertMessagePreviewLinkBubbleView);
    }
    // id still holds the id that failed, so getResourceName turns it into package:type/entry text
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
