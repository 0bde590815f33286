/*
 * Binds the chat list footer layout: a RelativeLayout root holding two text views. inflate creates
 * the tree, may attach it to a parent, and passes it to bind. bind resolves both text views by id,
 * in order, and either returns a complete binding or throws with the missing view's resource name.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.conversation.R;

public final class ChatlistFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The first text view resolved by bind, so it is the one reported when both are missing.
   */
  @NonNull
  public final TextView chatListMaxChatsMessage;

  @NonNull
  public final TextView chatListMaxChatsOffSiteMessage;

  private ChatlistFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView chatListMaxChatsMessage,
      @NonNull TextView chatListMaxChatsOffSiteMessage) {
    this.rootView = rootView;
    this.chatListMaxChatsMessage = chatListMaxChatsMessage;
    this.chatListMaxChatsOffSiteMessage = chatListMaxChatsOffSiteMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatlistFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatlistFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that inflate returns the footer root, which bind needs, even when the
    // footer is meant to end up attached.
    View root = inflater.inflate(R.layout.chatlist_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatlistFooterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.chat_list_max_chats_message;
      TextView chatListMaxChatsMessage = rootView.findViewById(id);
      if (chatListMaxChatsMessage == null) {
        break missingId;
      }

      // Reached only when the first text view was found. A break here leaves id holding this
      // second id.
      id = R.id.chat_list_max_chats_off_site_message;
      TextView chatListMaxChatsOffSiteMessage = rootView.findViewById(id);
      if (chatListMaxChatsOffSiteMessage == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout; otherwise
      // ClassCastException is thrown, not the missing-view exception.
      return new ChatlistFooterBinding((RelativeLayout) rootView, chatListMaxChatsMessage,
          chatListMaxChatsOffSiteMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
