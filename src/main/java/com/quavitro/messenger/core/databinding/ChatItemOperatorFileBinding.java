/*
 * Inflates chat_item_operator_file and binds its LinearLayout root together with the
 * MessageBubbleView whose id is chat_item_expert_message_bubble_view. Each inflate overload passes
 * the new root to bind. bind looks up that one child and throws a NullPointerException naming the
 * id when the layout lacks it.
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

public final class ChatItemOperatorFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MessageBubbleView chatItemExpertMessageBubbleView;

  private ChatItemOperatorFileBinding(@NonNull LinearLayout rootView,
      @NonNull MessageBubbleView chatItemExpertMessageBubbleView) {
    this.rootView = rootView;
    this.chatItemExpertMessageBubbleView = chatItemExpertMessageBubbleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemOperatorFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemOperatorFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so addView below is the only attach step. attachToParent
    // true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.chat_item_operator_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemOperatorFileBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.chat_item_expert_message_bubble_view;
      // findViewById also matches the root itself, so the bubble may be the root or any
      // descendant. A null rootView fails on this call with NullPointerException.
      MessageBubbleView chatItemExpertMessageBubbleView = rootView.findViewById(id);
      if (chatItemExpertMessageBubbleView == null) {
        break missingId;
      }

      return new ChatItemOperatorFileBinding((LinearLayout) rootView,
          chatItemExpertMessageBubbleView);
    }
    // getResourceName gives the full name in package:type/entry form, and that name goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
