/*
 * Inflates the chat_item_generic_card_bundle_item layout and wraps its root, a ChatGenericCard, in
 * a ViewBinding. Both inflate overloads end in bind. bind casts the root and stores it twice, as
 * rootView and as chatItemGenericCardBundleItem, so getRoot and the public field always return the
 * same object.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;
import com.quavitro.messenger.core.conversation.ui.views.ChatGenericCard;

public final class ChatItemGenericCardBundleItemBinding implements ViewBinding {
  @NonNull
  private final ChatGenericCard rootView;

  @NonNull
  public final ChatGenericCard chatItemGenericCardBundleItem;

  private ChatItemGenericCardBundleItemBinding(@NonNull ChatGenericCard rootView,
      @NonNull ChatGenericCard chatItemGenericCardBundleItem) {
    this.rootView = rootView;
    this.chatItemGenericCardBundleItem = chatItemGenericCardBundleItem;
  }

  @Override
  @NonNull
  public ChatGenericCard getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemGenericCardBundleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemGenericCardBundleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. parent only supplies layout params, and addView
    // attaches the view when attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.chat_item_generic_card_bundle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemGenericCardBundleItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with ClassCastException.
    ChatGenericCard chat_item_generic_card_bundle_item = (ChatGenericCard) rootView;

    return new ChatItemGenericCardBundleItemBinding((ChatGenericCard) rootView,
        chat_item_generic_card_bundle_item);
  }
}
