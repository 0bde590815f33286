/*
 * Binds the add/edit activity layout and exposes its root, content frame and toolbar as typed
 * non-null fields. Both inflate overloads end in bind. bind looks up each required child by id and
 * throws a NullPointerException naming the first one it cannot find, so a returned binding has
 * every field set. The root also serves as the addEditCannedAnswersActivity field, and the toolbar
 * is wrapped in its own nested binding.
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

public final class AddEditCannedAnswerActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout addEditCannedAnswersActivity;

  @NonNull
  public final FrameLayout addEditCannedAnswersActivityContent;

  @NonNull
  public final ToolbarBinding toolbar;

  private AddEditCannedAnswerActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addEditCannedAnswersActivity,
      @NonNull FrameLayout addEditCannedAnswersActivityContent, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.addEditCannedAnswersActivity = addEditCannedAnswersActivity;
    this.addEditCannedAnswersActivityContent = addEditCannedAnswersActivityContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddEditCannedAnswerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddEditCannedAnswerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the inflater still uses the parent to build layout params but returns the
    // inflated root itself. The root is added to the parent afterwards, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.add_edit_canned_answer_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddEditCannedAnswerActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is this layout, so it is cast rather than looked up. A root of another type
      // throws ClassCastException before any id is checked.
      ConstraintLayout addEditCannedAnswersActivity = (ConstraintLayout) rootView;

      id = R.id.add_edit_canned_answers_activity_content;
      FrameLayout addEditCannedAnswersActivityContent = rootView.findViewById(id);
      if (addEditCannedAnswersActivityContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is wrapped in its own binding, so its children are reached through the
      // toolbar field.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new AddEditCannedAnswerActivityBinding((ConstraintLayout) rootView,
          addEditCannedAnswersActivity, addEditCannedAnswersActivityContent, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
