/*
 * Holds typed references to the views of the publication_view layout so callers can reach them
 * without repeated lookups. Either inflate method creates the layout and passes its root to bind.
 * bind looks up each required child by ID, wraps the nested placeholder view in its own binding,
 * and builds the instance through the private constructor. Every field is final and set once, so a
 * binding reflects the view tree as it was when bound. Lookup stops at the first absent view and
 * throws an exception that names that view's resource.
 */
package com.quavitro.messenger.livefeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.common.ui.views.CustomRoundRectView;
import com.quavitro.messenger.core.common.ui.views.EllipsizedTextView;
import com.quavitro.messenger.core.components.preview.HorizontalPreviewLinkView;
import com.quavitro.messenger.livefeed.R;

public final class PublicationViewBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot. bind casts the
   * passed view to LinearLayout, so the layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView livefeedCardCommentNumber;

  @NonNull
  public final ImageView livefeedCardImportantPostImage;

  @NonNull
  public final TextView livefeedCardInfoAlphanumericDate;

  @NonNull
  public final TextView livefeedCardInfoAlphanumericName;

  @NonNull
  public final ImageView livefeedCardInfoAvatar;

  @NonNull
  public final LinearLayout livefeedCardLayout;

  @NonNull
  public final TextView livefeedCardLikeNumber;

  @NonNull
  public final TextView livefeedCardLikes;

  @NonNull
  public final View livefeedCardLikesDivider;

  @NonNull
  public final RecyclerView livefeedCardMedia;

  /**
   * Typed as EllipsizedTextView, so the element with this ID must be that class or a subclass for
   * the assignment in bind to succeed.
   */
  @NonNull
  public final EllipsizedTextView livefeedCardMessage;

  @NonNull
  public final TextView livefeedCardMessageSeeMore;

  @NonNull
  public final ImageButton livefeedCardMoreAction;

  @NonNull
  public final HorizontalPreviewLinkView livefeedCardPreviewLink;

  @NonNull
  public final CustomRoundRectView livefeedCardPreviewLinkBubbleView;

  /**
   * This is a nested binding for the placeholder layout, not a view. bind builds it from the view
   * found under livefeed_item_placeholder.
   */
  @NonNull
  public final LivefeedItemPlaceholderBinding livefeedItemPlaceholder;

  /**
   * Private, so instances come only from bind, which calls it only after every lookup has returned
   * a non-null view.
   */
  private PublicationViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView livefeedCardCommentNumber, @NonNull ImageView livefeedCardImportantPostImage,
      @NonNull TextView livefeedCardInfoAlphanumericDate,
      @NonNull TextView livefeedCardInfoAlphanumericName, @NonNull ImageView livefeedCardInfoAvatar,
      @NonNull LinearLayout livefeedCardLayout, @NonNull TextView livefeedCardLikeNumber,
      @NonNull TextView livefeedCardLikes, @NonNull View livefeedCardLikesDivider,
      @NonNull RecyclerView livefeedCardMedia, @NonNull EllipsizedTextView livefeedCardMessage,
      @NonNull TextView livefeedCardMessageSeeMore, @NonNull ImageButton livefeedCardMoreAction,
      @NonNull HorizontalPreviewLinkView livefeedCardPreviewLink,
      @NonNull CustomRoundRectView livefeedCardPreviewLinkBubbleView,
      @NonNull LivefeedItemPlaceholderBinding livefeedItemPlaceholder) {
    this.rootView = rootView;
    this.livefeedCardCommentNumber = livefeedCardCommentNumber;
    this.livefeedCardImportantPostImage = livefeedCardImportantPostImage;
    this.livefeedCardInfoAlphanumericDate = livefeedCardInfoAlphanumericDate;
    this.livefeedCardInfoAlphanumericName = livefeedCardInfoAlphanumericName;
    this.livefeedCardInfoAvatar = livefeedCardInfoAvatar;
    this.livefeedCardLayout = livefeedCardLayout;
    this.livefeedCardLikeNumber = livefeedCardLikeNumber;
    this.livefeedCardLikes = livefeedCardLikes;
    this.livefeedCardLikesDivider = livefeedCardLikesDivider;
    this.livefeedCardMedia = livefeedCardMedia;
    this.livefeedCardMessage = livefeedCardMessage;
    this.livefeedCardMessageSeeMore = livefeedCardMessageSeeMore;
    this.livefeedCardMoreAction = livefeedCardMoreAction;
    this.livefeedCardPreviewLink = livefeedCardPreviewLink;
    this.livefeedCardPreviewLinkBubbleView = livefeedCardPreviewLinkBubbleView;
    this.livefeedItemPlaceholder = livefeedItemPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and does not attach. With a null parent the root's layout_ attributes cannot
   * be turned into LayoutParams, so whoever adds the root later must supply them.
   */
  @NonNull
  public static PublicationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets LayoutParams that fit it. attachToRoot is false
    // here, so the inflater returns the layout's own root rather than the parent, and attaching is
    // left to addView below.
    View root = inflater.inflate(R.layout.publication_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all sixteen IDs. findViewById searches rootView and all
   * its descendants, so the views can sit at any depth.
   */
  @NonNull
  public static PublicationViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run in field order, and id is overwritten before each one. After a break, id holds
    // exactly the first ID not found, and later views are never searched.
    missingId: {
      id = R.id.livefeed_card_comment_number;
      TextView livefeedCardCommentNumber = rootView.findViewById(id);
      if (livefeedCardCommentNumber == null) {
        break missingId;
      }

      id = R.id.livefeed_card_important_post_image;
      ImageView livefeedCardImportantPostImage = rootView.findViewById(id);
      if (livefeedCardImportantPostImage == null) {
        break missingId;
      }

      id = R.id.livefeed_card_info_alphanumeric_date;
      TextView livefeedCardInfoAlphanumericDate = rootView.findViewById(id);
      if (livefeedCardInfoAlphanumericDate == null) {
        break missingId;
      }

      id = R.id.livefeed_card_info_alphanumeric_name;
      TextView livefeedCardInfoAlphanumericName = rootView.findViewById(id);
      if (livefeedCardInfoAlphanumericName == null) {
        break missingId;
      }

      id = R.id.livefeed_card_info_avatar;
      ImageView livefeedCardInfoAvatar = rootView.findViewById(id);
      if (livefeedCardInfoAvatar == null) {
        break missingId;
      }

      id = R.id.livefeed_card_layout;
      LinearLayout livefeedCardLayout = rootView.findViewById(id);
      if (livefeedCardLayout == null) {
        break missingId;
      }

      id = R.id.livefeed_card_like_number;
      TextView livefeedCardLikeNumber = rootView.findViewById(id);
      if (livefeedCardLikeNumber == null) {
        break missingId;
      }

      id = R.id.livefeed_card_likes;
      TextView livefeedCardLikes = rootView.findViewById(id);
      if (livefeedCardLikes == null) {
        break missingId;
      }

      id = R.id.livefeed_card_likes_divider;
      View livefeedCardLikesDivider = rootView.findViewById(id);
      if (livefeedCardLikesDivider == null) {
        break missingId;
      }

      id = R.id.livefeed_card_media;
      RecyclerView livefeedCardMedia = rootView.findViewById(id);
      if (livefeedCardMedia == null) {
        break missingId;
      }

      id = R.id.livefeed_card_message;
      EllipsizedTextView livefeedCardMessage = rootView.findViewById(id);
      if (livefeedCardMessage == null) {
        break missingId;
      }

      id = R.id.livefeed_card_message_see_more;
      TextView livefeedCardMessageSeeMore = rootView.findViewById(id);
      if (livefeedCardMessageSeeMore == null) {
        break missingId;
      }

      id = R.id.livefeed_card_more_action;
      ImageButton livefeedCardMoreAction = rootView.findViewById(id);
      if (livefeedCardMoreAction == null) {
        break missingId;
      }

      id = R.id.livefeed_card_preview_link;
      HorizontalPreviewLinkView livefeedCardPreviewLink = rootView.findViewById(id);
      if (livefeedCardPreviewLink == null) {
        break missingId;
      }

      id = R.id.livefeed_card_preview_link_bubble_view;
      CustomRoundRectView livefeedCardPreviewLinkBubbleView = rootView.findViewById(id);
      if (livefeedCardPreviewLinkBubbleView == null) {
        break missingId;
      }

      id = R.id.livefeed_item_placeholder;
      // Fetched as a plain View because it is passed on to its own binding class rather than
      // stored directly.
      View livefeedItemPlaceholder = rootView.findViewById(id);
      if (livefeedItemPlaceholder == null) {
        break missingId;
      }
      // The found view goes to LivefeedItemPlaceholderBinding.bind, and the result is what the
      // livefeedItemPlaceholder field holds.
      LivefeedItemPlaceholderBinding binding_livefeedItemPlaceholder = LivefeedItemPlaceholderBinding.bind(livefeedItemPlaceholder);

      // The cast to LinearLayout throws ClassCastException if rootView is some other type, even
      // when every child was found.
      return new PublicationViewBinding((LinearLayout) rootView, livefeedCardCommentNumber,
          livefeedCardImportantPostImage, livefeedCardInfoAlphanumericDate,
          livefeedCardInfoAlphanumericName, livefeedCardInfoAvatar, livefeedCardLayout,
          livefeedCardLikeNumber, livefeedCardLikes, livefeedCardLikesDivider, livefeedCardMedia,
          livefeedCardMessage, livefeedCardMessageSeeMore, livefeedCardMoreAction,
          livefeedCardPreviewLink, livefeedCardPreviewLinkBubbleView, binding_livefeedItemPlaceholder);
    }
    // Reached only by a break, and getResourceName turns the numeric ID into its full resource
    // name. For example, if livefeed_card_likes is absent, the seven lookups before it succeed, id
    // is left at R.id.livefeed_card_likes, and the message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
