/*
 * Gives the conversation activity typed access to its banner, toolbar, toolbar subtitle and
 * fragment container. inflate builds the conversation_activity layout and passes its root to bind.
 * bind finds the four required children by id in a fixed order and fails on the first one absent.
 * The root must be a RelativeLayout, and it serves both as getRoot's result and as the
 * conversationActivityContainer field.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.conversation.R;
import com.quavitro.messenger.core.components.banner.SlideBanner;

public final class ConversationActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SlideBanner conversationActivityBanner;

  /**
   * Same object as the root, not a separate child view.
   */
  @NonNull
  public final RelativeLayout conversationActivityContainer;

  @NonNull
  public final FrameLayout conversationFragment;

  @NonNull
  public final TextView conversationToolbarSubtitle;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reachable only from bind, after each view has been checked.
   */
  private ConversationActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull SlideBanner conversationActivityBanner,
      @NonNull RelativeLayout conversationActivityContainer,
      @NonNull FrameLayout conversationFragment, @NonNull TextView conversationToolbarSubtitle,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.conversationActivityBanner = conversationActivityBanner;
    this.conversationActivityContainer = conversationActivityContainer;
    this.conversationFragment = conversationFragment;
    this.conversationToolbarSubtitle = conversationToolbarSubtitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.conversation_activity, parent, false);
    // The layout is inflated unattached and added here, so bind always gets the layout's own root
    // rather than the parent; a true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // Lookups run in field order, and id is updated before each one, so a break reports exactly
      // the first view not found.
      id = R.id.conversation_activity_banner;
      SlideBanner conversationActivityBanner = rootView.findViewById(id);
      if (conversationActivityBanner == null) {
        break missingId;
      }

      // Cast, not looked up: a root of another type fails with ClassCastException before the
      // remaining lookups run.
      RelativeLayout conversationActivityContainer = (RelativeLayout) rootView;

      id = R.id.conversation_fragment;
      FrameLayout conversationFragment = rootView.findViewById(id);
      if (conversationFragment == null) {
        break missingId;
      }

      id = R.id.conversation_toolbar_subtitle;
      TextView conversationToolbarSubtitle = rootView.findViewById(id);
      if (conversationToolbarSubtitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ConversationActivityBinding((RelativeLayout) rootView, conversationActivityBanner,
          conversationActivityContainer, conversationFragment, conversationToolbarSubtitle,
          toolbar);
    }
    // Only reached through a break, with id naming the absent view; getResourceName turns it into
    // a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
