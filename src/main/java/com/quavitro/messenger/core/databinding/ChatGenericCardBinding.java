/*
 * Binds the chat_generic_card layout to typed fields. inflate builds the view tree and hands it to
 * bind, which looks up each required child by id and throws at the first one absent. The root is
 * itself a MessageBubbleView, so rootView and chatGenericCardBubbleView hold the same object. The
 * remaining fields are the title block with its two texts, the image divider, the image, and the
 * link list. Every field is fixed at construction and never null.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;
import com.quavitro.messenger.core.conversation.ui.views.MessageBubbleView;

/**
 * A view binding class for the layout file R.layout.chat_generic_card: a bubble holding the title
 * and text block, the image with its divider, and the list of action links.
 */
public final class ChatGenericCardBinding implements ViewBinding {
  /**
   * Kept separately so getRoot can return the root with its MessageBubbleView type.
   */
  @NonNull
  private final MessageBubbleView rootView;

  @NonNull
  public final MessageBubbleView chatGenericCardBubbleView;

  @NonNull
  public final LinearLayout chatGenericCardTitleContentLayout;

  @NonNull
  public final TextView chatGenericCardTitle;

  @NonNull
  public final TextView chatGenericCardContent;

  @NonNull
  public final View chatGenericCardImageDivider;

  @NonNull
  public final ImageView chatGenericCardImage;

  @NonNull
  public final LinearLayout chatGenericCardLinkLayout;

  /**
   * Private: instances come only from bind, after every child has been found.
   */
  private ChatGenericCardBinding(@NonNull MessageBubbleView rootView,
      @NonNull LinearLayout chatGenericCardTitleContentLayout, @NonNull TextView chatGenericCardTitle,
      @NonNull TextView chatGenericCardContent, @NonNull View chatGenericCardImageDivider,
      @NonNull ImageView chatGenericCardImage, @NonNull LinearLayout chatGenericCardLinkLayout) {
    this.rootView = rootView;
    // The bubble is the root itself, not a looked-up child, so both fields point to the same view.
    this.chatGenericCardBubbleView = rootView;
    this.chatGenericCardTitleContentLayout = chatGenericCardTitleContentLayout;
    this.chatGenericCardTitle = chatGenericCardTitle;
    this.chatGenericCardContent = chatGenericCardContent;
    this.chatGenericCardImageDivider = chatGenericCardImageDivider;
    this.chatGenericCardImage = chatGenericCardImage;
    this.chatGenericCardLinkLayout = chatGenericCardLinkLayout;
  }

  @Override
  @NonNull
  public MessageBubbleView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatGenericCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes have no container to be applied
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatGenericCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, with parent only providing layout params, then adds the root
    // afterwards if asked. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.chat_generic_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so a layout missing a required child fails here too.
    return bind(root);
  }

  @NonNull
  public static ChatGenericCardBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was not
    // found.
    int id;
    // The labelled block is left with break at the first missing view and falls through to the
    // error below. A complete set returns from inside the block.
    missingId: {
      id = R.id.chat_generic_card_title_content_layout;
      LinearLayout chatGenericCardTitleContentLayout = rootView.findViewById(id);
      if (chatGenericCardTitleContentLayout == null) {
        break missingId;
      }

      id = R.id.chat_generic_card_title;
      TextView chatGenericCardTitle = rootView.findViewById(id);
      if (chatGenericCardTitle == null) {
        break missingId;
      }

      id = R.id.chat_generic_card_content;
      TextView chatGenericCardContent = rootView.findViewById(id);
      if (chatGenericCardContent == null) {
        break missingId;
      }

      id = R.id.chat_generic_card_image_divider;
      View chatGenericCardImageDivider = rootView.findViewById(id);
      if (chatGenericCardImageDivider == null) {
        break missingId;
      }

      id = R.id.chat_generic_card_image;
      ImageView chatGenericCardImage = rootView.findViewById(id);
      if (chatGenericCardImage == null) {
        break missingId;
      }

      id = R.id.chat_generic_card_link_layout;
      LinearLayout chatGenericCardLinkLayout = rootView.findViewById(id);
      if (chatGenericCardLinkLayout == null) {
        break missingId;
      }

      // The cast fails if the layout's root view is not a MessageBubbleView.
      return new ChatGenericCardBinding((MessageBubbleView) rootView,
          chatGenericCardTitleContentLayout, chatGenericCardTitle, chatGenericCardContent,
          chatGenericCardImageDivider, chatGenericCardImage, chatGenericCardLinkLayout);
    }
    // getResourceName turns the numeric id into its package:id/name form for the message, such as
    // package:id/chat_generic_card_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
