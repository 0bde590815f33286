/*
 * Binds the edit_profile_activity layout, a ConstraintLayout with a FrameLayout content area and
 * an included toolbar. Both inflate methods end in bind, which finds the content container and the
 * toolbar root by ID and wraps the toolbar in a ToolbarBinding. The first ID that is not found is
 * reported in a NullPointerException.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;
import com.quavitro.messenger.core.databinding.ToolbarBinding;

public final class EditProfileActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout editProfileActivityContent;

  /**
   * Binding of the included toolbar layout, built from the view that has the toolbar ID.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private EditProfileActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout editProfileActivityContent, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.editProfileActivityContent = editProfileActivityContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only; when attachToParent is true it must be non-null,
    // since addView below is called on it.
    View root = inflater.inflate(R.layout.edit_profile_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditProfileActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edit_profile_activity_content;
      FrameLayout editProfileActivityContent = rootView.findViewById(id);
      if (editProfileActivityContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Called only once the toolbar view is known to exist, so ToolbarBinding.bind is never
      // handed null.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new EditProfileActivityBinding((ConstraintLayout) rootView, editProfileActivityContent,
          binding_toolbar);
    }
    // If the content frame is missing, id is still edit_profile_activity_content and the toolbar
    // is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
