/*
 * Holds typed references to the views of one conversation list row: content text, timer,
 * unanswered count, video and mobile-app indicators, a color indicator and an avatar block.
 * inflate builds the conversation_item layout and passes its root to bind. bind looks up every
 * required view by id in a fixed order and throws on the first one absent. The avatar block is
 * wrapped in a ConversationItemAvatarBinding, so its inner views are reached through
 * conversationItemAvatarContent. The root must be a ConstraintLayout.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.conversation.R;
import com.quavitro.messenger.core.databinding.ConversationItemAvatarBinding;

public final class ConversationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up by id rather than taken from the root; findViewById also tests the view it is called
   * on, so this is the root itself when the root carries this id.
   */
  @NonNull
  public final ConstraintLayout conversationItem;

  @NonNull
  public final Barrier conversationItemAvatarBarrier;

  @NonNull
  public final ConversationItemAvatarBinding conversationItemAvatarContent;

  /**
   * Typed only as View, so a view of any class with this id passes the lookup.
   */
  @NonNull
  public final View conversationItemColorIndicatorView;

  @NonNull
  public final EmojiTextView conversationItemContent;

  @NonNull
  public final TextView conversationItemFromMobileAppMessage;

  @NonNull
  public final ConstraintLayout conversationItemLayout;

  @NonNull
  public final TextView conversationItemTimer;

  @NonNull
  public final TextView conversationItemUnansweredMessagesCount;

  @NonNull
  public final TextView conversationItemVideoIndicator;

  /**
   * Private; only bind calls it, with every argument already found.
   */
  private ConversationItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout conversationItem, @NonNull Barrier conversationItemAvatarBarrier,
      @NonNull ConversationItemAvatarBinding conversationItemAvatarContent,
      @NonNull View conversationItemColorIndicatorView, @NonNull EmojiTextView conversationItemContent,
      @NonNull TextView conversationItemFromMobileAppMessage,
      @NonNull ConstraintLayout conversationItemLayout, @NonNull TextView conversationItemTimer,
      @NonNull TextView conversationItemUnansweredMessagesCount,
      @NonNull TextView conversationItemVideoIndicator) {
    this.rootView = rootView;
    this.conversationItem = conversationItem;
    this.conversationItemAvatarBarrier = conversationItemAvatarBarrier;
    this.conversationItemAvatarContent = conversationItemAvatarContent;
    this.conversationItemColorIndicatorView = conversationItemColorIndicatorView;
    this.conversationItemContent = conversationItemContent;
    this.conversationItemFromMobileAppMessage = conversationItemFromMobileAppMessage;
    this.conversationItemLayout = conversationItemLayout;
    this.conversationItemTimer = conversationItemTimer;
    this.conversationItemUnansweredMessagesCount = conversationItemUnansweredMessagesCount;
    this.conversationItemVideoIndicator = conversationItemVideoIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no parent layout params are applied and the row stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the result is the row's own root, which bind needs. A
    // non-null parent still supplies layout params. Attaching happens only through addView, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.conversation_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it naming the first view, in this order,
      // that findViewById could not find.
      id = R.id.conversation_item;
      ConstraintLayout conversationItem = rootView.findViewById(id);
      if (conversationItem == null) {
        break missingId;
      }

      id = R.id.conversation_item_avatar_barrier;
      Barrier conversationItemAvatarBarrier = rootView.findViewById(id);
      if (conversationItemAvatarBarrier == null) {
        break missingId;
      }

      id = R.id.conversation_item_avatar_content;
      View conversationItemAvatarContent = rootView.findViewById(id);
      if (conversationItemAvatarContent == null) {
        break missingId;
      }
      // The avatar binding is created before the remaining lookups, so a failure inside it escapes
      // first and the later views are never checked.
      ConversationItemAvatarBinding binding_conversationItemAvatarContent = ConversationItemAvatarBinding.bind(conversationItemAvatarContent);

      id = R.id.conversation_item_color_indicator_view;
      View conversationItemColorIndicatorView = rootView.findViewById(id);
      if (conversationItemColorIndicatorView == null) {
        break missingId;
      }

      // The view with this id must be an EmojiTextView or a subclass of it; otherwise this
      // assignment throws ClassCastException.
      id = R.id.conversation_item_content;
      EmojiTextView conversationItemContent = rootView.findViewById(id);
      if (conversationItemContent == null) {
        break missingId;
      }

      id = R.id.conversation_item_from_mobile_app_message;
      TextView conversationItemFromMobileAppMessage = rootView.findViewById(id);
      if (conversationItemFromMobileAppMessage == null) {
        break missingId;
      }

      id = R.id.conversation_item_layout;
      ConstraintLayout conversationItemLayout = rootView.findViewById(id);
      if (conversationItemLayout == null) {
        break missingId;
      }

      id = R.id.conversation_item_timer;
      TextView conversationItemTimer = rootView.findViewById(id);
      if (conversationItemTimer == null) {
        break missingId;
      }

      id = R.id.conversation_item_unanswered_messages_count;
      TextView conversationItemUnansweredMessagesCount = rootView.findViewById(id);
      if (conversationItemUnansweredMessagesCount == null) {
        break missingId;
      }

      id = R.id.conversation_item_video_indicator;
      TextView conversationItemVideoIndicator = rootView.findViewById(id);
      if (conversationItemVideoIndicator == null) {
        break missingId;
      }

      // Unlike conversationItem, the first argument is the root itself, cast to ConstraintLayout;
      // a root of another type fails here only after every lookup has passed.
      return new ConversationItemBinding((ConstraintLayout) rootView, conversationItem,
          conversationItemAvatarBarrier, binding_conversationItemAvatarContent,
          conversationItemColorIndicatorView, conversationItemContent,
          conversationItemFromMobileAppMessage, conversationItemLayout, conversationItemTimer,
          conversationItemUnansweredMessagesCount, conversationItemVideoIndicator);
    }
    // Reached only through a break; e.g. a row layout missing the video indicator passes every
    // earlier check, and the message names conversation_item_video_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
