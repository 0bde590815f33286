/*
 * Inflates chat_item_snooze and binds its ConstraintLayout root plus seven child views: two
 * ConstraintLayouts, three TextViews, an ImageView and a Space. Each inflate overload passes the
 * new root to bind. bind looks the children up one at a time in a fixed order and returns only
 * when all are present. On the first missing view it throws a NullPointerException naming that
 * view's id. Callers therefore get either a binding with every field non-null or an exception.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

public final class ChatItemSnoozeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout chatItemMessageContentLayout;

  @NonNull
  public final TextView chatItemMessageHeaderDate;

  @NonNull
  public final ConstraintLayout chatItemSnoozeLayout;

  @NonNull
  public final ImageView chatItemSnoozeLogo;

  @NonNull
  public final Space chatItemSnoozeLogoSpace;

  @NonNull
  public final TextView chatItemSnoozeMessage;

  @NonNull
  public final TextView chatItemSnoozeMessageStatus;

  /**
   * Private, so a binding is only created through bind, after every child has been found. The
   * parameter order matches the lookup order in bind.
   */
  private ChatItemSnoozeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chatItemMessageContentLayout,
      @NonNull TextView chatItemMessageHeaderDate,
      @NonNull ConstraintLayout chatItemSnoozeLayout, @NonNull ImageView chatItemSnoozeLogo,
      @NonNull Space chatItemSnoozeLogoSpace, @NonNull TextView chatItemSnoozeMessage,
      @NonNull TextView chatItemSnoozeMessageStatus) {
    this.rootView = rootView;
    this.chatItemMessageContentLayout = chatItemMessageContentLayout;
    this.chatItemMessageHeaderDate = chatItemMessageHeaderDate;
    this.chatItemSnoozeLayout = chatItemSnoozeLayout;
    this.chatItemSnoozeLogo = chatItemSnoozeLogo;
    this.chatItemSnoozeLogoSpace = chatItemSnoozeLogoSpace;
    this.chatItemSnoozeMessage = chatItemSnoozeMessage;
    this.chatItemSnoozeMessageStatus = chatItemSnoozeMessageStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemSnoozeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemSnoozeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; parent only supplies layout params. The addView below
    // does the attaching, so attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.chat_item_snooze, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemSnoozeBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // id is reassigned before every lookup so that a break leaves it pointing at the failed
      // view. For example, if all views up to chat_item_snooze_logo are found but
      // chat_item_snooze_logo_space is not, id is R.id.chat_item_snooze_logo_space at the throw.
      id = R.id.chat_item_message_content_layout;
      // findViewById searches the root and its whole subtree. A null rootView throws
      // NullPointerException here, before any id is checked.
      ConstraintLayout chatItemMessageContentLayout = rootView.findViewById(id);
      if (chatItemMessageContentLayout == null) {
        break missingId;
      }

      id = R.id.chat_item_message_header_date;
      TextView chatItemMessageHeaderDate = rootView.findViewById(id);
      if (chatItemMessageHeaderDate == null) {
        break missingId;
      }

      // chatItemSnoozeLayout and chatItemMessageContentLayout are both ConstraintLayouts found by
      // id within the same root. The binding holds them separately from rootView.
      id = R.id.chat_item_snooze_layout;
      ConstraintLayout chatItemSnoozeLayout = rootView.findViewById(id);
      if (chatItemSnoozeLayout == null) {
        break missingId;
      }

      id = R.id.chat_item_snooze_logo;
      ImageView chatItemSnoozeLogo = rootView.findViewById(id);
      if (chatItemSnoozeLogo == null) {
        break missingId;
      }

      // The Space child is still required, so a layout without it makes bind fail just as for a
      // visible view.
      id = R.id.chat_item_snooze_logo_space;
      Space chatItemSnoozeLogoSpace = rootView.findViewById(id);
      if (chatItemSnoozeLogoSpace == null) {
        break missingId;
      }

      id = R.id.chat_item_snooze_message;
      TextView chatItemSnoozeMessage = rootView.findViewById(id);
      if (chatItemSnoozeMessage == null) {
        break missingId;
      }

      // This is the last lookup. Only if it succeeds does control reach the return; otherwise the
      // break skips to the throw.
      id = R.id.chat_item_snooze_message_status;
      TextView chatItemSnoozeMessageStatus = rootView.findViewById(id);
      if (chatItemSnoozeMessageStatus == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ChatItemSnoozeBinding((ConstraintLayout) rootView, chatItemMessageContentLayout,
          chatItemMessageHeaderDate, chatItemSnoozeLayout, chatItemSnoozeLogo,
          chatItemSnoozeLogoSpace, chatItemSnoozeMessage, chatItemSnoozeMessageStatus);
    }
    // getResourceName renders the failing id in package:type/entry form. Only the first missing
    // view is reported, even when several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
