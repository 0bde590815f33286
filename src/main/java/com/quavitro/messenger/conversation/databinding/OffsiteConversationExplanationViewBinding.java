/*
 * Gives typed access to the views of the offsite conversation explanation layout, whose root must
 * be a RelativeLayout. Both inflate overloads end in bind, and a caller that already has the
 * inflated view can call bind directly. bind searches the tree for seven required children by
 * resource ID and stops at the first one that is absent, throwing a NullPointerException that
 * names it. Only when every child is found are they passed with the root to the private
 * constructor, so each public field of a returned instance refers to a view that was actually
 * found.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.conversation.R;

public final class OffsiteConversationExplanationViewBinding implements ViewBinding {
  /**
   * bind obtains this by casting the view it was given, so that view must be a RelativeLayout or
   * the cast throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View offsiteConversationExplanationViewBackground;

  @NonNull
  public final ScrollView offsiteConversationExplanationViewContentContainer;

  @NonNull
  public final TextView offsiteConversationExplanationViewContentTitle;

  @NonNull
  public final TextView offsiteConversationExplanationViewTitle;

  @NonNull
  public final RelativeLayout offsiteConversationExplanationViewTitleContainer;

  @NonNull
  public final ImageView offsiteConversationExplanationViewTitleIcon;

  @NonNull
  public final ImageView offsiteConversationExplanationViewTitleIndicator;

  private OffsiteConversationExplanationViewBinding(@NonNull RelativeLayout rootView,
      @NonNull View offsiteConversationExplanationViewBackground,
      @NonNull ScrollView offsiteConversationExplanationViewContentContainer,
      @NonNull TextView offsiteConversationExplanationViewContentTitle,
      @NonNull TextView offsiteConversationExplanationViewTitle,
      @NonNull RelativeLayout offsiteConversationExplanationViewTitleContainer,
      @NonNull ImageView offsiteConversationExplanationViewTitleIcon,
      @NonNull ImageView offsiteConversationExplanationViewTitleIndicator) {
    this.rootView = rootView;
    this.offsiteConversationExplanationViewBackground = offsiteConversationExplanationViewBackground;
    this.offsiteConversationExplanationViewContentContainer = offsiteConversationExplanationViewContentContainer;
    this.offsiteConversationExplanationViewContentTitle = offsiteConversationExplanationViewContentTitle;
    this.offsiteConversationExplanationViewTitle = offsiteConversationExplanationViewTitle;
    this.offsiteConversationExplanationViewTitleContainer = offsiteConversationExplanationViewTitleContainer;
    this.offsiteConversationExplanationViewTitleIcon = offsiteConversationExplanationViewTitleIcon;
    this.offsiteConversationExplanationViewTitleIndicator = offsiteConversationExplanationViewTitleIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OffsiteConversationExplanationViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to turn them into layout
    // parameters, so whoever adds the view later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OffsiteConversationExplanationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attachToParent is true, because with true
    // LayoutInflater would return the parent instead of the inflated root; the parent here only
    // supplies layout parameters, and attaching is done separately with addView.
    View root = inflater.inflate(R.layout.offsite_conversation_explanation_view, parent, false);
    // When attachToParent is true the caller must pass a non-null parent, because addView is then
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OffsiteConversationExplanationViewBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this labeled block to the shared error path after the return.
    // Every break comes right after an assignment to id, so id is definitely assigned and always
    // names the view that was not found.
    missingId: {
      id = R.id.offsite_conversation_explanation_view_background;
      View offsiteConversationExplanationViewBackground = rootView.findViewById(id);
      if (offsiteConversationExplanationViewBackground == null) {
        break missingId;
      }

      id = R.id.offsite_conversation_explanation_view_content_container;
      ScrollView offsiteConversationExplanationViewContentContainer = rootView.findViewById(id);
      if (offsiteConversationExplanationViewContentContainer == null) {
        break missingId;
      }

      id = R.id.offsite_conversation_explanation_view_content_title;
      TextView offsiteConversationExplanationViewContentTitle = rootView.findViewById(id);
      if (offsiteConversationExplanationViewContentTitle == null) {
        break missingId;
      }

      id = R.id.offsite_conversation_explanation_view_title;
      TextView offsiteConversationExplanationViewTitle = rootView.findViewById(id);
      if (offsiteConversationExplanationViewTitle == null) {
        break missingId;
      }

      id = R.id.offsite_conversation_explanation_view_title_container;
      RelativeLayout offsiteConversationExplanationViewTitleContainer = rootView.findViewById(id);
      if (offsiteConversationExplanationViewTitleContainer == null) {
        break missingId;
      }

      id = R.id.offsite_conversation_explanation_view_title_icon;
      ImageView offsiteConversationExplanationViewTitleIcon = rootView.findViewById(id);
      if (offsiteConversationExplanationViewTitleIcon == null) {
        break missingId;
      }

      id = R.id.offsite_conversation_explanation_view_title_indicator;
      ImageView offsiteConversationExplanationViewTitleIndicator = rootView.findViewById(id);
      if (offsiteConversationExplanationViewTitleIndicator == null) {
        break missingId;
      }

      // Reaching this line means all seven lookups succeeded; the cast throws ClassCastException
      // if the layout root is not a RelativeLayout.
      return new OffsiteConversationExplanationViewBinding((RelativeLayout) rootView,
          offsiteConversationExplanationViewBackground,
          offsiteConversationExplanationViewContentContainer,
          offsiteConversationExplanationViewContentTitle, offsiteConversationExplanationViewTitle,
          offsiteConversationExplanationViewTitleContainer,
          offsiteConversationExplanationViewTitleIcon,
          offsiteConversationExplanationViewTitleIndicator);
    }
    // Turns the numeric ID into its package:type/entry name so the message is readable; a missing
    // title view, for example, yields a name ending in
    // id/offsite_conversation_explanation_view_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
