/*
 * Inflates chat_item_operator_quick_reply and binds its LinearLayout root along with a child
 * LinearLayout, chat_item_expert_message_quick_reply_choices_parent. The inflate overloads hand
 * the root to bind. bind fails with a NullPointerException naming the child's id if it is absent.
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

public final class ChatItemOperatorQuickReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chatItemExpertMessageQuickReplyChoicesParent;

  private ChatItemOperatorQuickReplyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout chatItemExpertMessageQuickReplyChoicesParent) {
    this.rootView = rootView;
    this.chatItemExpertMessageQuickReplyChoicesParent = chatItemExpertMessageQuickReplyChoicesParent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemOperatorQuickReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemOperatorQuickReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only. The view is attached by addView below when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.chat_item_operator_quick_reply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemOperatorQuickReplyBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.chat_item_expert_message_quick_reply_choices_parent;
      // The lookup matches the root or any descendant that carries this id.
      LinearLayout chatItemExpertMessageQuickReplyChoicesParent = rootView.findViewById(id);
      if (chatItemExpertMessageQuickReplyChoicesParent == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ChatItemOperatorQuickReplyBinding((LinearLayout) rootView,
          chatItemExpertMessageQuickReplyChoicesParent);
    }
    // Reached only through the break above, with id set to the child's id. The resource name in
    // package:type/entry form goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
