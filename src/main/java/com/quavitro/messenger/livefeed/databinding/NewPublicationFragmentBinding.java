/*
 * Binds the new_publication_fragment layout, a RelativeLayout root with fourteen required child
 * views. These include an EmojiEditText, a RecyclerView and a MaxHeightRecyclerView, a
 * HorizontalPreviewLinkView and two ImageButtons. inflate builds the view tree and calls bind,
 * which resolves each id in turn with findViewById and keeps the results as final fields. The
 * first id that resolves to null stops the lookups, and its resource name goes into a
 * NullPointerException message, so a binding exists only when every view was found.
 */
package com.quavitro.messenger.livefeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.common.ui.views.CustomRoundRectView;
import com.quavitro.messenger.core.common.ui.views.MaxHeightRecyclerView;
import com.quavitro.messenger.core.components.preview.HorizontalPreviewLinkView;
import com.quavitro.messenger.livefeed.R;

public final class NewPublicationFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout newPublicationActionButtonContainer;

  @NonNull
  public final ImageButton newPublicationActionImage;

  @NonNull
  public final LinearLayout newPublicationActionMainContainer;

  @NonNull
  public final ImageButton newPublicationActionSend;

  @NonNull
  public final EmojiEditText newPublicationCompose;

  @NonNull
  public final RecyclerView newPublicationComposeMedia;

  @NonNull
  public final HorizontalPreviewLinkView newPublicationComposePreview;

  @NonNull
  public final CustomRoundRectView newPublicationComposePreviewBubbleView;

  @NonNull
  public final ScrollView newPublicationComposeScroll;

  @NonNull
  public final TextView newPublicationDate;

  @NonNull
  public final ImageView newPublicationInfoAvatar;

  @NonNull
  public final MaxHeightRecyclerView newPublicationMentions;

  @NonNull
  public final LinearLayout newPublicationMentionsContainer;

  @NonNull
  public final TextView newPublicationName;

  /**
   * Private, so instances come only from bind, which passes each argument only after checking it
   * is non-null.
   */
  private NewPublicationFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout newPublicationActionButtonContainer,
      @NonNull ImageButton newPublicationActionImage,
      @NonNull LinearLayout newPublicationActionMainContainer,
      @NonNull ImageButton newPublicationActionSend, @NonNull EmojiEditText newPublicationCompose,
      @NonNull RecyclerView newPublicationComposeMedia,
      @NonNull HorizontalPreviewLinkView newPublicationComposePreview,
      @NonNull CustomRoundRectView newPublicationComposePreviewBubbleView,
      @NonNull ScrollView newPublicationComposeScroll, @NonNull TextView newPublicationDate,
      @NonNull ImageView newPublicationInfoAvatar,
      @NonNull MaxHeightRecyclerView newPublicationMentions,
      @NonNull LinearLayout newPublicationMentionsContainer, @NonNull TextView newPublicationName) {
    this.rootView = rootView;
    this.newPublicationActionButtonContainer = newPublicationActionButtonContainer;
    this.newPublicationActionImage = newPublicationActionImage;
    this.newPublicationActionMainContainer = newPublicationActionMainContainer;
    this.newPublicationActionSend = newPublicationActionSend;
    this.newPublicationCompose = newPublicationCompose;
    this.newPublicationComposeMedia = newPublicationComposeMedia;
    this.newPublicationComposePreview = newPublicationComposePreview;
    this.newPublicationComposePreviewBubbleView = newPublicationComposePreviewBubbleView;
    this.newPublicationComposeScroll = newPublicationComposeScroll;
    this.newPublicationDate = newPublicationDate;
    this.newPublicationInfoAvatar = newPublicationInfoAvatar;
    this.newPublicationMentions = newPublicationMentions;
    this.newPublicationMentionsContainer = newPublicationMentionsContainer;
    this.newPublicationName = newPublicationName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewPublicationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the layout
    // attributes on the root element are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewPublicationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root by hand below, so bind always receives
    // the inflated root and not the parent.
    View root = inflater.inflate(R.layout.new_publication_fragment, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewPublicationFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the listed order, so when several views are missing only the first is
    // reported. For example, if new_publication_compose and new_publication_name are both absent,
    // id holds the compose id at the break and the message names that view.
    missingId: {
      id = R.id.new_publication_action_button_container;
      // findViewById searches rootView and all its descendants. Assigning the result to a typed
      // local casts it, so a view with this id but another class fails with a ClassCastException
      // rather than the missing-view message.
      RelativeLayout newPublicationActionButtonContainer = rootView.findViewById(id);
      if (newPublicationActionButtonContainer == null) {
        break missingId;
      }

      id = R.id.new_publication_action_image;
      ImageButton newPublicationActionImage = rootView.findViewById(id);
      if (newPublicationActionImage == null) {
        break missingId;
      }

      id = R.id.new_publication_action_main_container;
      LinearLayout newPublicationActionMainContainer = rootView.findViewById(id);
      if (newPublicationActionMainContainer == null) {
        break missingId;
      }

      id = R.id.new_publication_action_send;
      ImageButton newPublicationActionSend = rootView.findViewById(id);
      if (newPublicationActionSend == null) {
        break missingId;
      }

      id = R.id.new_publication_compose;
      // The layout must declare an EmojiEditText, or a subclass of it, for the implicit cast to
      // pass.
      EmojiEditText newPublicationCompose = rootView.findViewById(id);
      if (newPublicationCompose == null) {
        break missingId;
      }

      id = R.id.new_publication_compose_media;
      // Typed as a plain RecyclerView, while the mentions list below must be a
      // MaxHeightRecyclerView, so each layout entry needs a class that matches its own lookup.
      RecyclerView newPublicationComposeMedia = rootView.findViewById(id);
      if (newPublicationComposeMedia == null) {
        break missingId;
      }

      id = R.id.new_publication_compose_preview;
      HorizontalPreviewLinkView newPublicationComposePreview = rootView.findViewById(id);
      if (newPublicationComposePreview == null) {
        break missingId;
      }

      id = R.id.new_publication_compose_preview_bubble_view;
      CustomRoundRectView newPublicationComposePreviewBubbleView = rootView.findViewById(id);
      if (newPublicationComposePreviewBubbleView == null) {
        break missingId;
      }

      id = R.id.new_publication_compose_scroll;
      ScrollView newPublicationComposeScroll = rootView.findViewById(id);
      if (newPublicationComposeScroll == null) {
        break missingId;
      }

      id = R.id.new_publication_date;
      TextView newPublicationDate = rootView.findViewById(id);
      if (newPublicationDate == null) {
        break missingId;
      }

      id = R.id.new_publication_info_avatar;
      ImageView newPublicationInfoAvatar = rootView.findViewById(id);
      if (newPublicationInfoAvatar == null) {
        break missingId;
      }

      id = R.id.new_publication_mentions;
      MaxHeightRecyclerView newPublicationMentions = rootView.findViewById(id);
      if (newPublicationMentions == null) {
        break missingId;
      }

      id = R.id.new_publication_mentions_container;
      LinearLayout newPublicationMentionsContainer = rootView.findViewById(id);
      if (newPublicationMentionsContainer == null) {
        break missingId;
      }

      id = R.id.new_publication_name;
      TextView newPublicationName = rootView.findViewById(id);
      if (newPublicationName == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the root itself must be a
      // RelativeLayout, or this cast throws a ClassCastException.
      return new NewPublicationFragmentBinding((RelativeLayout) rootView,
          newPublicationActionButtonContainer, newPublicationActionImage,
          newPublicationActionMainContainer, newPublicationActionSend, newPublicationCompose,
          newPublicationComposeMedia, newPublicationComposePreview,
          newPublicationComposePreviewBubbleView, newPublicationComposeScroll, newPublicationDate,
          newPublicationInfoAvatar, newPublicationMentions, newPublicationMentionsContainer,
          newPublicationName);
    }
    // id still holds the value assigned just before the failing lookup, and getResourceName turns
    // it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
