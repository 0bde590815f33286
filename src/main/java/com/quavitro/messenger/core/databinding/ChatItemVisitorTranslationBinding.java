/*
 * Binds the chat_item_visitor_translation layout: a LinearLayout root, an inner LinearLayout and
 * two EmojiTextViews. bind looks the three children up in a fixed order and builds the holder only
 * when all are present. Otherwise it throws, naming the first ID it failed to find.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

public final class ChatItemVisitorTranslationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * One of the two EmojiTextViews. The other is chatItemVisitorTranslatedMessage, and both are
   * required by bind.
   */
  @NonNull
  public final EmojiTextView chatItemVisitorMessage;

  /**
   * A LinearLayout found by ID, distinct from the root, which bind obtains by casting.
   */
  @NonNull
  public final LinearLayout chatItemVisitorMessageLayout;

  @NonNull
  public final EmojiTextView chatItemVisitorTranslatedMessage;

  private ChatItemVisitorTranslationBinding(@NonNull LinearLayout rootView,
      @NonNull EmojiTextView chatItemVisitorMessage,
      @NonNull LinearLayout chatItemVisitorMessageLayout,
      @NonNull EmojiTextView chatItemVisitorTranslatedMessage) {
    this.rootView = rootView;
    this.chatItemVisitorMessage = chatItemVisitorMessage;
    this.chatItemVisitorMessageLayout = chatItemVisitorMessageLayout;
    this.chatItemVisitorTranslatedMessage = chatItemVisitorTranslatedMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemVisitorTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemVisitorTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so attaching happens only in the branch below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.chat_item_visitor_translation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemVisitorTranslationBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup under way, so the exception after a break can name it.
    int id;
    missingId: {
      // Order matters for the report. If the message and the translated message are both absent,
      // only the message's ID appears, because the first null ends the block.
      id = R.id.chat_item_visitor_message;
      EmojiTextView chatItemVisitorMessage = rootView.findViewById(id);
      if (chatItemVisitorMessage == null) {
        break missingId;
      }

      id = R.id.chat_item_visitor_message_layout;
      LinearLayout chatItemVisitorMessageLayout = rootView.findViewById(id);
      if (chatItemVisitorMessageLayout == null) {
        break missingId;
      }

      id = R.id.chat_item_visitor_translated_message;
      EmojiTextView chatItemVisitorTranslatedMessage = rootView.findViewById(id);
      if (chatItemVisitorTranslatedMessage == null) {
        break missingId;
      }

      // Reached after all three lookups succeed. The root cast throws ClassCastException for a
      // root that is not a LinearLayout.
      return new ChatItemVisitorTranslationBinding((LinearLayout) rootView,
          chatItemVisitorMessage, chatItemVisitorMessageLayout,
          chatItemVisitorTranslatedMessage);
    }
    // Converts the stored ID to its resource name. An ID that does not resolve makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
