/*
 * Binds the chat_product_offer layout, whose root is itself a MessageBubbleView holding the
 * offer's texts, image, divider and link layout. bind takes the bubble from the root by casting
 * and finds the other children by ID, in a fixed order. It builds the holder only when each is
 * present. The first missing one ends binding with an exception naming its ID.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;
import com.quavitro.messenger.core.conversation.ui.views.MessageBubbleView;

public final class ChatProductOfferBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as MessageBubbleView rather than a plain layout class.
   */
  @NonNull
  private final MessageBubbleView rootView;

  @NonNull
  public final EmojiTextView chatProductOfferAvailability;

  /**
   * Refers to the same object as rootView, because bind fills both from the one root view.
   */
  @NonNull
  public final MessageBubbleView chatProductOfferBubbleView;

  @NonNull
  public final EmojiTextView chatProductOfferDescription;

  @NonNull
  public final ImageView chatProductOfferImage;

  /**
   * Typed as a plain View, so callers get only View methods on it.
   */
  @NonNull
  public final View chatProductOfferImageDivider;

  @NonNull
  public final LinearLayout chatProductOfferLinkLayout;

  @NonNull
  public final EmojiTextView chatProductOfferName;

  @NonNull
  public final EmojiTextView chatProductOfferOriginPrice;

  @NonNull
  public final EmojiTextView chatProductOfferPrice;

  private ChatProductOfferBinding(@NonNull MessageBubbleView rootView,
      @NonNull EmojiTextView chatProductOfferAvailability,
      @NonNull MessageBubbleView chatProductOfferBubbleView,
      @NonNull EmojiTextView chatProductOfferDescription, @NonNull ImageView chatProductOfferImage,
      @NonNull View chatProductOfferImageDivider,
      @NonNull LinearLayout chatProductOfferLinkLayout,
      @NonNull EmojiTextView chatProductOfferName,
      @NonNull EmojiTextView chatProductOfferOriginPrice,
      @NonNull EmojiTextView chatProductOfferPrice) {
    this.rootView = rootView;
    this.chatProductOfferAvailability = chatProductOfferAvailability;
    this.chatProductOfferBubbleView = chatProductOfferBubbleView;
    this.chatProductOfferDescription = chatProductOfferDescription;
    this.chatProductOfferImage = chatProductOfferImage;
    this.chatProductOfferImageDivider = chatProductOfferImageDivider;
    this.chatProductOfferLinkLayout = chatProductOfferLinkLayout;
    this.chatProductOfferName = chatProductOfferName;
    this.chatProductOfferOriginPrice = chatProductOfferOriginPrice;
    this.chatProductOfferPrice = chatProductOfferPrice;
  }

  @Override
  @NonNull
  public MessageBubbleView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatProductOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatProductOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The view is added to the parent below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.chat_product_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatProductOfferBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup, so the exception after a break reports the view that was
    // not found.
    int id;
    missingId: {
      // Checked before the root cast below. A layout missing the availability view reports that ID
      // even when the root is also of the wrong type.
      id = R.id.chat_product_offer_availability;
      EmojiTextView chatProductOfferAvailability = rootView.findViewById(id);
      if (chatProductOfferAvailability == null) {
        break missingId;
      }

      // The bubble view is the layout's root itself.
      MessageBubbleView chatProductOfferBubbleView = (MessageBubbleView) rootView;

      // If the cast above succeeded, lookups continue from the description. A root that is not a
      // MessageBubbleView would already have thrown ClassCastException before reaching here.
      id = R.id.chat_product_offer_description;
      EmojiTextView chatProductOfferDescription = rootView.findViewById(id);
      if (chatProductOfferDescription == null) {
        break missingId;
      }

      id = R.id.chat_product_offer_image;
      ImageView chatProductOfferImage = rootView.findViewById(id);
      if (chatProductOfferImage == null) {
        break missingId;
      }

      id = R.id.chat_product_offer_image_divider;
      View chatProductOfferImageDivider = rootView.findViewById(id);
      if (chatProductOfferImageDivider == null) {
        break missingId;
      }

      id = R.id.chat_product_offer_link_layout;
      LinearLayout chatProductOfferLinkLayout = rootView.findViewById(id);
      if (chatProductOfferLinkLayout == null) {
        break missingId;
      }

      id = R.id.chat_product_offer_name;
      EmojiTextView chatProductOfferName = rootView.findViewById(id);
      if (chatProductOfferName == null) {
        break missingId;
      }

      id = R.id.chat_product_offer_origin_price;
      EmojiTextView chatProductOfferOriginPrice = rootView.findViewById(id);
      if (chatProductOfferOriginPrice == null) {
        break missingId;
      }

      id = R.id.chat_product_offer_price;
      EmojiTextView chatProductOfferPrice = rootView.findViewById(id);
      if (chatProductOfferPrice == null) {
        break missingId;
      }

      // The root is cast again, to the same type, so the private root field and the public bubble
      // field end up as one object.
      return new ChatProductOfferBinding((MessageBubbleView) rootView, chatProductOfferAvailability,
          chatProductOfferBubbleView, chatProductOfferDescription, chatProductOfferImage,
          chatProductOfferImageDivider, chatProductOfferLinkLayout, chatProductOfferName,
          chatProductOfferOriginPrice, chatProductOfferPrice);
    }
    // Only the break path reaches this. The message carries the full resource name of the first
    // absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
