/*
 * Binds the views of the feed_header_item layout to typed final fields. The inflate overloads
 * create the tree, and bind finds each required child by ID, throwing a NullPointerException that
 * names the first one absent. Unlike the other children, feedHeaderItemParent is not searched for:
 * it is the root view itself, so that field and getRoot return the same object.
 */
package com.quavitro.messenger.livefeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.livefeed.R;

public final class FeedHeaderItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView feedHeaderItemImage;

  @NonNull
  public final View feedHeaderItemImageForeground;

  @NonNull
  public final Group feedHeaderItemImageGroup;

  @NonNull
  public final TextView feedHeaderItemName;

  /**
   * Same object as rootView. bind takes it from the root by a cast rather than by a lookup.
   */
  @NonNull
  public final ConstraintLayout feedHeaderItemParent;

  @NonNull
  public final Space feedHeaderItemSpace;

  @NonNull
  public final ImageView feedHeaderItemZigouigoui;

  private FeedHeaderItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView feedHeaderItemImage, @NonNull View feedHeaderItemImageForeground,
      @NonNull Group feedHeaderItemImageGroup, @NonNull TextView feedHeaderItemName,
      @NonNull ConstraintLayout feedHeaderItemParent, @NonNull Space feedHeaderItemSpace,
      @NonNull ImageView feedHeaderItemZigouigoui) {
    this.rootView = rootView;
    this.feedHeaderItemImage = feedHeaderItemImage;
    this.feedHeaderItemImageForeground = feedHeaderItemImageForeground;
    this.feedHeaderItemImageGroup = feedHeaderItemImageGroup;
    this.feedHeaderItemName = feedHeaderItemName;
    this.feedHeaderItemParent = feedHeaderItemParent;
    this.feedHeaderItemSpace = feedHeaderItemSpace;
    this.feedHeaderItemZigouigoui = feedHeaderItemZigouigoui;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with false and attached by hand, so the returned root is the item view
    // and not parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.feed_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id comes before its lookup. After a break, id names the view that was not
    // found, and the lookups after it are skipped.
    missingId: {
      id = R.id.feed_header_item_image;
      ImageView feedHeaderItemImage = rootView.findViewById(id);
      if (feedHeaderItemImage == null) {
        break missingId;
      }

      id = R.id.feed_header_item_image_foreground;
      View feedHeaderItemImageForeground = rootView.findViewById(id);
      if (feedHeaderItemImageForeground == null) {
        break missingId;
      }

      id = R.id.feed_header_item_image_group;
      Group feedHeaderItemImageGroup = rootView.findViewById(id);
      if (feedHeaderItemImageGroup == null) {
        break missingId;
      }

      id = R.id.feed_header_item_name;
      TextView feedHeaderItemName = rootView.findViewById(id);
      if (feedHeaderItemName == null) {
        break missingId;
      }

      // There is no lookup and no null check here, because the root is used as this view. A root
      // that is not a ConstraintLayout throws ClassCastException at this point, before
      // feed_header_item_space and feed_header_item_zigouigoui are looked for.
      ConstraintLayout feedHeaderItemParent = (ConstraintLayout) rootView;

      id = R.id.feed_header_item_space;
      Space feedHeaderItemSpace = rootView.findViewById(id);
      if (feedHeaderItemSpace == null) {
        break missingId;
      }

      id = R.id.feed_header_item_zigouigoui;
      ImageView feedHeaderItemZigouigoui = rootView.findViewById(id);
      if (feedHeaderItemZigouigoui == null) {
        break missingId;
      }

      return new FeedHeaderItemBinding((ConstraintLayout) rootView, feedHeaderItemImage,
          feedHeaderItemImageForeground, feedHeaderItemImageGroup, feedHeaderItemName,
          feedHeaderItemParent, feedHeaderItemSpace, feedHeaderItemZigouigoui);
    }
    // Reached only by a break out of the labeled block. The message holds the full resource name
    // that getResourceName gives for id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
