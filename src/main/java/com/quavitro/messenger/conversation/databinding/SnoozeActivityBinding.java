/*
 * Binds the snooze activity layout: a ConstraintLayout root holding a content FrameLayout and a
 * toolbar view that is wrapped in a ToolbarBinding. bind checks for the content frame first, then
 * finds the toolbar's root view and hands it to ToolbarBinding.bind, so the toolbar's own children
 * are resolved by that nested binding rather than here.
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

public final class SnoozeActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout snoozeActivityContent;

  /**
   * A nested binding, not a view, built from the view with ID toolbar; reach the toolbar's inner
   * views through it.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private SnoozeActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout snoozeActivityContent, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.snoozeActivityContent = snoozeActivityContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnoozeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnoozeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that this call returns the inflated root rather than the parent;
    // attaching, if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.snooze_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnoozeActivityBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.snooze_activity_content;
      FrameLayout snoozeActivityContent = rootView.findViewById(id);
      if (snoozeActivityContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after both lookups have succeeded; an exception thrown inside
      // ToolbarBinding.bind propagates from this method unchanged, without the missing-ID message
      // below.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new SnoozeActivityBinding((ConstraintLayout) rootView, snoozeActivityContent,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
