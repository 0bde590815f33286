/*
 * Binds the canned answers activity layout: a ConstraintLayout root that also serves as the
 * cannedAnswersActivity field, a content FrameLayout and an included toolbar. The inflate
 * overloads delegate to bind. bind casts the root, then finds the content frame and the toolbar by
 * id in that order. It wraps the toolbar view in its own binding and throws a NullPointerException
 * naming the first missing view.
 */
package com.quavitro.messenger.canned_answers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.canned_answers.R;
import com.quavitro.messenger.core.databinding.ToolbarBinding;

public final class CannedAnswersActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cannedAnswersActivity;

  @NonNull
  public final FrameLayout cannedAnswersActivityContent;

  @NonNull
  public final ToolbarBinding toolbar;

  private CannedAnswersActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cannedAnswersActivity,
      @NonNull FrameLayout cannedAnswersActivityContent, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.cannedAnswersActivity = cannedAnswersActivity;
    this.cannedAnswersActivityContent = cannedAnswersActivityContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CannedAnswersActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CannedAnswersActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns the activity root. When a parent is given, the
    // inflater still derives layout params from it.
    View root = inflater.inflate(R.layout.canned_answers_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CannedAnswersActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type throws ClassCastException
      // rather than the missing-view exception.
      ConstraintLayout cannedAnswersActivity = (ConstraintLayout) rootView;

      id = R.id.canned_answers_activity_content;
      FrameLayout cannedAnswersActivityContent = rootView.findViewById(id);
      if (cannedAnswersActivityContent == null) {
        break missingId;
      }

      // The add/edit activity binding uses this same R.id.toolbar and resolves its toolbar the
      // same way.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The found view is handed to the toolbar's own binding, which is exposed through the
      // toolbar field.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new CannedAnswersActivityBinding((ConstraintLayout) rootView, cannedAnswersActivity,
          cannedAnswersActivityContent, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
