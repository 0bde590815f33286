/*
 * Inflates chat_item_product_offer_bundle_item, whose root is itself a ChatProductOffer, and wraps
 * it in a ViewBinding. bind stores the single view both as rootView and as
 * chatItemProductOfferBundleItem, so getRoot and the field are the same object.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;
import com.quavitro.messenger.core.conversation.ui.views.ChatProductOffer;

public final class ChatItemProductOfferBundleItemBinding implements ViewBinding {
  @NonNull
  private final ChatProductOffer rootView;

  @NonNull
  public final ChatProductOffer chatItemProductOfferBundleItem;

  private ChatItemProductOfferBundleItemBinding(@NonNull ChatProductOffer rootView,
      @NonNull ChatProductOffer chatItemProductOfferBundleItem) {
    this.rootView = rootView;
    this.chatItemProductOfferBundleItem = chatItemProductOfferBundleItem;
  }

  @Override
  @NonNull
  public ChatProductOffer getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemProductOfferBundleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemProductOfferBundleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives only layout params during inflation. addView attaches the view when asked,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.chat_item_product_offer_bundle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemProductOfferBundleItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is needed because the root is the offer view. A root of another type throws
    // ClassCastException.
    ChatProductOffer chat_item_product_offer_bundle_item = (ChatProductOffer) rootView;

    return new ChatItemProductOfferBundleItemBinding((ChatProductOffer) rootView,
        chat_item_product_offer_bundle_item);
  }
}
