/*
 * Binds the transfer detail activity layout in the same shape as the transfer activity: a
 * ConstraintLayout root, a toolbar exposed as a nested ToolbarBinding, and a content FrameLayout.
 * Either inflate overload ends in bind, which finds the toolbar, wraps it, and then finds the
 * content frame. If either ID is absent, bind throws a NullPointerException carrying the resource
 * name of the first one missing.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.conversation.R;
import com.quavitro.messenger.core.databinding.ToolbarBinding;

public final class TransferDetailActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Reach the toolbar's inner views through this nested binding; this class itself looks up only
   * the toolbar's root view.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final FrameLayout transferDetailActivityContent;

  private TransferDetailActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarBinding toolbar, @NonNull FrameLayout transferDetailActivityContent) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.transferDetailActivityContent = transferDetailActivityContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned root is the inflated layout, not the parent; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.transfer_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferDetailActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.transfer_detail_activity_content;
      FrameLayout transferDetailActivityContent = rootView.findViewById(id);
      if (transferDetailActivityContent == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout; it
      // runs only after both lookups succeed.
      return new TransferDetailActivityBinding((ConstraintLayout) rootView, binding_toolbar,
          transferDetailActivityContent);
    }
    // id holds either R.id.toolbar or R.id.transfer_detail_activity_content, whichever lookup
    // failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
