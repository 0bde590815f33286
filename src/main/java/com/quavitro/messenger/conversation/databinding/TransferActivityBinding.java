/*
 * Binds the transfer activity layout: a ConstraintLayout root, a toolbar view wrapped in its own
 * ToolbarBinding, and a FrameLayout for content. Unlike the snooze activity binding, bind finds
 * and wraps the toolbar before looking for the content frame, so a failure inside
 * ToolbarBinding.bind surfaces before the content ID is checked.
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

public final class TransferActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final FrameLayout transferActivityContent;

  private TransferActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarBinding toolbar, @NonNull FrameLayout transferActivityContent) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.transferActivityContent = transferActivityContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransferActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the inflated layout; when attachToParent is
    // true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.transfer_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is wrapped immediately, before the content lookup, so the nested binding is
      // built even when the content frame turns out to be missing and the method throws.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.transfer_activity_content;
      FrameLayout transferActivityContent = rootView.findViewById(id);
      if (transferActivityContent == null) {
        break missingId;
      }

      return new TransferActivityBinding((ConstraintLayout) rootView, binding_toolbar,
          transferActivityContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
