/*
 * Inflates chat_item_product_offer and binds its LinearLayout root plus a ChatProductOffer child
 * with id chat_item_product_offer. Both inflate overloads finish in bind. bind looks up that child
 * and throws a NullPointerException carrying the id's resource name if it is absent.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;
import com.quavitro.messenger.core.conversation.ui.views.ChatProductOffer;

public final class ChatItemProductOfferBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChatProductOffer chatItemProductOffer;

  private ChatItemProductOfferBinding(@NonNull LinearLayout rootView,
      @NonNull ChatProductOffer chatItemProductOffer) {
    this.rootView = rootView;
    this.chatItemProductOffer = chatItemProductOffer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemProductOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemProductOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater. The view is added below instead, so a true
    // flag requires a non-null parent.
    View root = inflater.inflate(R.layout.chat_item_product_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemProductOfferBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.chat_item_product_offer;
      // Unlike the bundle-item binding, where the offer view is the root, here the offer is
      // searched for among the root and its descendants.
      ChatProductOffer chatItemProductOffer = rootView.findViewById(id);
      if (chatItemProductOffer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ChatItemProductOfferBinding((LinearLayout) rootView, chatItemProductOffer);
    }
    // Reached only after the break, with id still equal to R.id.chat_item_product_offer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
