/*
 * Wraps the conversation_item_avatar layout, exposing the avatar and presence images found by id,
 * plus the root itself as conversationItemAvatarLayout. The inflate overloads inflate unattached,
 * optionally add the root to the parent, and hand the tree to bind, which fails with a
 * NullPointerException naming the first missing id.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

public final class ConversationItemAvatarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView conversationItemAvatar;

  /**
   * Same object as the root, so getRoot and this field return one view.
   */
  @NonNull
  public final ConstraintLayout conversationItemAvatarLayout;

  @NonNull
  public final ImageView conversationItemPresence;

  private ConversationItemAvatarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView conversationItemAvatar,
      @NonNull ConstraintLayout conversationItemAvatarLayout,
      @NonNull ImageView conversationItemPresence) {
    this.rootView = rootView;
    this.conversationItemAvatar = conversationItemAvatar;
    this.conversationItemAvatarLayout = conversationItemAvatarLayout;
    this.conversationItemPresence = conversationItemPresence;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationItemAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationItemAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by the addView below, not by the inflater, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.conversation_item_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationItemAvatarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.conversation_item_avatar;
      ImageView conversationItemAvatar = rootView.findViewById(id);
      if (conversationItemAvatar == null) {
        break missingId;
      }

      // This field is not looked up by id: it is the root cast to ConstraintLayout. It needs no
      // null check, and a root of another type throws ClassCastException here.
      ConstraintLayout conversationItemAvatarLayout = (ConstraintLayout) rootView;

      id = R.id.conversation_item_presence;
      ImageView conversationItemPresence = rootView.findViewById(id);
      if (conversationItemPresence == null) {
        break missingId;
      }

      return new ConversationItemAvatarBinding((ConstraintLayout) rootView, conversationItemAvatar,
          conversationItemAvatarLayout, conversationItemPresence);
    }
    // Reached only through a break. id then holds the first id whose lookup returned null, either
    // the avatar or the presence image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
