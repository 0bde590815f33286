/*
 * Looks up the views of the feed layout by resource ID and keeps them as final fields, so callers
 * reach each widget without their own findViewById calls. Both inflate overloads build the view
 * tree from R.layout.feed and pass its root to bind. bind does every lookup once, in a fixed
 * order, and stops at the first ID it cannot find by throwing a NullPointerException that names
 * that ID. The send-button area is not kept as a plain view: bind hands it to
 * LivefeedSendButtonBinding.bind, so this binding owns a nested binding whose own required view
 * must also be present.
 */
package com.quavitro.messenger.livefeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.quavitro.messenger.livefeed.R;

public final class FeedBinding implements ViewBinding {
  /**
   * The root passed to bind. It is not found by ID, so only the cast in bind fixes its type, and
   * getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout feedCollapsingToolbar;

  @NonNull
  public final FrameLayout feedFragmentContainer;

  @NonNull
  public final AppBarLayout feedHeaderAppbarLayout;

  @NonNull
  public final CoordinatorLayout feedHeaderCoordinatorLayout;

  @NonNull
  public final ImageView feedHeaderImage;

  @NonNull
  public final View feedHeaderImageForeground;

  @NonNull
  public final Group feedHeaderImageGroup;

  @NonNull
  public final Space feedHeaderSpace;

  @NonNull
  public final ImageView feedHeaderZigouigoui;

  /**
   * A nested binding rather than a view. bind wraps the view with ID feed_send_bottom_layout, and
   * the button inside it is reached through this binding's livefeedSendButton field.
   */
  @NonNull
  public final LivefeedSendButtonBinding feedSendBottomLayout;

  @NonNull
  public final ConstraintLayout feedTopParent;

  @NonNull
  public final Toolbar toolbar;

  private FeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull CollapsingToolbarLayout feedCollapsingToolbar,
      @NonNull FrameLayout feedFragmentContainer, @NonNull AppBarLayout feedHeaderAppbarLayout,
      @NonNull CoordinatorLayout feedHeaderCoordinatorLayout, @NonNull ImageView feedHeaderImage,
      @NonNull View feedHeaderImageForeground, @NonNull Group feedHeaderImageGroup,
      @NonNull Space feedHeaderSpace, @NonNull ImageView feedHeaderZigouigoui,
      @NonNull LivefeedSendButtonBinding feedSendBottomLayout,
      @NonNull ConstraintLayout feedTopParent, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.feedCollapsingToolbar = feedCollapsingToolbar;
    this.feedFragmentContainer = feedFragmentContainer;
    this.feedHeaderAppbarLayout = feedHeaderAppbarLayout;
    this.feedHeaderCoordinatorLayout = feedHeaderCoordinatorLayout;
    this.feedHeaderImage = feedHeaderImage;
    this.feedHeaderImageForeground = feedHeaderImageForeground;
    this.feedHeaderImageGroup = feedHeaderImageGroup;
    this.feedHeaderSpace = feedHeaderSpace;
    this.feedHeaderZigouigoui = feedHeaderZigouigoui;
    this.feedSendBottomLayout = feedSendBottomLayout;
    this.feedTopParent = feedTopParent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The view is always inflated with false and added by hand afterwards, because passing true
    // would make inflate return the parent instead of the inflated root, and bind would then
    // search and cast the wrong view. Passing parent still lets the root take layout parameters
    // suited to that container. When attachToParent is true, parent must be non-null, since
    // addView is called on it.
    View root = inflater.inflate(R.layout.feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a lookup returns null and the block is left by break,
    // id still holds the missing ID. For example, if feed_header_image is absent, the lookups
    // before it succeed, those after it never run, and the message names feed_header_image.
    missingId: {
      id = R.id.feed_collapsing_toolbar;
      CollapsingToolbarLayout feedCollapsingToolbar = rootView.findViewById(id);
      if (feedCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.feed_fragment_container;
      FrameLayout feedFragmentContainer = rootView.findViewById(id);
      if (feedFragmentContainer == null) {
        break missingId;
      }

      id = R.id.feed_header_appbar_layout;
      AppBarLayout feedHeaderAppbarLayout = rootView.findViewById(id);
      if (feedHeaderAppbarLayout == null) {
        break missingId;
      }

      id = R.id.feed_header_coordinator_layout;
      CoordinatorLayout feedHeaderCoordinatorLayout = rootView.findViewById(id);
      if (feedHeaderCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.feed_header_image;
      ImageView feedHeaderImage = rootView.findViewById(id);
      if (feedHeaderImage == null) {
        break missingId;
      }

      id = R.id.feed_header_image_foreground;
      View feedHeaderImageForeground = rootView.findViewById(id);
      if (feedHeaderImageForeground == null) {
        break missingId;
      }

      id = R.id.feed_header_image_group;
      Group feedHeaderImageGroup = rootView.findViewById(id);
      if (feedHeaderImageGroup == null) {
        break missingId;
      }

      id = R.id.feed_header_space;
      Space feedHeaderSpace = rootView.findViewById(id);
      if (feedHeaderSpace == null) {
        break missingId;
      }

      id = R.id.feed_header_zigouigoui;
      ImageView feedHeaderZigouigoui = rootView.findViewById(id);
      if (feedHeaderZigouigoui == null) {
        break missingId;
      }

      id = R.id.feed_send_bottom_layout;
      View feedSendBottomLayout = rootView.findViewById(id);
      if (feedSendBottomLayout == null) {
        break missingId;
      }
      // Binding the nested layout here also checks its own required child. If livefeed_send_button
      // is missing, that inner bind throws with its own ID before feed_top_parent and toolbar are
      // searched for.
      LivefeedSendButtonBinding binding_feedSendBottomLayout = LivefeedSendButtonBinding.bind(feedSendBottomLayout);

      id = R.id.feed_top_parent;
      ConstraintLayout feedTopParent = rootView.findViewById(id);
      if (feedTopParent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a check, so a root of any other type fails
      // here with ClassCastException even when every ID was found.
      return new FeedBinding((ConstraintLayout) rootView, feedCollapsingToolbar,
          feedFragmentContainer, feedHeaderAppbarLayout, feedHeaderCoordinatorLayout,
          feedHeaderImage, feedHeaderImageForeground, feedHeaderImageGroup, feedHeaderSpace,
          feedHeaderZigouigoui, binding_feedSendBottomLayout, feedTopParent, toolbar);
    }
    // Reached only by a break. getResourceName turns the numeric ID into its full resource name
    // for the message, and it throws Resources.NotFoundException itself if the ID is unknown to
    // these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
