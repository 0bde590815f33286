/*
 * Holds typed references to the views of the chat_item_transfer layout, so callers skip repeated
 * lookups. A caller either inflates the layout with one of the inflate methods, which end in bind,
 * or passes an already inflated root straight to bind. bind looks up ten child views by ID and
 * builds the holder only when every one is found. The first absent ID stops the lookups with an
 * exception that names it.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

public final class ChatItemTransferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout chatItemMessageContentLayout;

  @NonNull
  public final TextView chatItemMessageHeaderDate;

  @NonNull
  public final ConstraintLayout chatItemTransferLayout;

  @NonNull
  public final ImageView chatItemTransferLogo;

  @NonNull
  public final Space chatItemTransferLogoSpace;

  @NonNull
  public final TextView chatItemTransferMessage;

  @NonNull
  public final TextView chatItemTransferMessageStatus;

  @NonNull
  public final TextView chatItemTransferReasonContent;

  @NonNull
  public final View chatItemTransferReasonDivider;

  /**
   * Group is a ConstraintLayout helper that sets visibility on the views it references. bind finds
   * it by its own ID like any other child.
   */
  @NonNull
  public final Group chatItemTransferReasonLayout;

  /**
   * Only bind calls this private constructor, and only after all lookups succeeded, so every field
   * really is non-null as annotated.
   */
  private ChatItemTransferBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chatItemMessageContentLayout,
      @NonNull TextView chatItemMessageHeaderDate,
      @NonNull ConstraintLayout chatItemTransferLayout, @NonNull ImageView chatItemTransferLogo,
      @NonNull Space chatItemTransferLogoSpace, @NonNull TextView chatItemTransferMessage,
      @NonNull TextView chatItemTransferMessageStatus,
      @NonNull TextView chatItemTransferReasonContent, @NonNull View chatItemTransferReasonDivider,
      @NonNull Group chatItemTransferReasonLayout) {
    this.rootView = rootView;
    this.chatItemMessageContentLayout = chatItemMessageContentLayout;
    this.chatItemMessageHeaderDate = chatItemMessageHeaderDate;
    this.chatItemTransferLayout = chatItemTransferLayout;
    this.chatItemTransferLogo = chatItemTransferLogo;
    this.chatItemTransferLogoSpace = chatItemTransferLogoSpace;
    this.chatItemTransferMessage = chatItemTransferMessage;
    this.chatItemTransferMessageStatus = chatItemTransferMessageStatus;
    this.chatItemTransferReasonContent = chatItemTransferReasonContent;
    this.chatItemTransferReasonDivider = chatItemTransferReasonDivider;
    this.chatItemTransferReasonLayout = chatItemTransferReasonLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemTransferBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is not
    // attached. Use the three-argument form when the view will sit in a ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params from
    // it, while attaching is left to the check below. attachToParent true with a null parent fails
    // at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.chat_item_transfer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemTransferBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup returned null.
    int id;
    missingId: {
      // Each step sets id before its lookup, and the steps run in this fixed order. If both the
      // header date and the logo are absent, only the date's ID is reported, because the first
      // null breaks out of the block.
      id = R.id.chat_item_message_content_layout;
      ConstraintLayout chatItemMessageContentLayout = rootView.findViewById(id);
      if (chatItemMessageContentLayout == null) {
        break missingId;
      }

      id = R.id.chat_item_message_header_date;
      TextView chatItemMessageHeaderDate = rootView.findViewById(id);
      if (chatItemMessageHeaderDate == null) {
        break missingId;
      }

      id = R.id.chat_item_transfer_layout;
      ConstraintLayout chatItemTransferLayout = rootView.findViewById(id);
      if (chatItemTransferLayout == null) {
        break missingId;
      }

      id = R.id.chat_item_transfer_logo;
      ImageView chatItemTransferLogo = rootView.findViewById(id);
      if (chatItemTransferLogo == null) {
        break missingId;
      }

      id = R.id.chat_item_transfer_logo_space;
      Space chatItemTransferLogoSpace = rootView.findViewById(id);
      if (chatItemTransferLogoSpace == null) {
        break missingId;
      }

      id = R.id.chat_item_transfer_message;
      TextView chatItemTransferMessage = rootView.findViewById(id);
      if (chatItemTransferMessage == null) {
        break missingId;
      }

      id = R.id.chat_item_transfer_message_status;
      TextView chatItemTransferMessageStatus = rootView.findViewById(id);
      if (chatItemTransferMessageStatus == null) {
        break missingId;
      }

      id = R.id.chat_item_transfer_reason_content;
      TextView chatItemTransferReasonContent = rootView.findViewById(id);
      if (chatItemTransferReasonContent == null) {
        break missingId;
      }

      id = R.id.chat_item_transfer_reason_divider;
      View chatItemTransferReasonDivider = rootView.findViewById(id);
      if (chatItemTransferReasonDivider == null) {
        break missingId;
      }

      id = R.id.chat_item_transfer_reason_layout;
      Group chatItemTransferReasonLayout = rootView.findViewById(id);
      if (chatItemTransferReasonLayout == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed. The cast throws ClassCastException if the given
      // root is not a ConstraintLayout.
      return new ChatItemTransferBinding((ConstraintLayout) rootView, chatItemMessageContentLayout,
          chatItemMessageHeaderDate, chatItemTransferLayout, chatItemTransferLogo,
          chatItemTransferLogoSpace, chatItemTransferMessage, chatItemTransferMessageStatus,
          chatItemTransferReasonContent, chatItemTransferReasonDivider,
          chatItemTransferReasonLayout);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException for an ID it cannot resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
