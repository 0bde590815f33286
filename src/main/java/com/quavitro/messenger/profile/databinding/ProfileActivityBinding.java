/*
 * Holds typed references to the views of the profile_activity layout: its root ConstraintLayout,
 * the profile_activity_content FrameLayout and the included toolbar as a ToolbarBinding. inflate
 * builds the view tree and hands its root to bind, which also serves callers that already hold the
 * root; bind throws rather than return a partial binding.
 */
package com.quavitro.messenger.profile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.databinding.ToolbarBinding;
import com.quavitro.messenger.profile.R;

public final class ProfileActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout profileActivity;

  @NonNull
  public final FrameLayout profileActivityContent;

  @NonNull
  public final ToolbarBinding toolbar;

  private ProfileActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout profileActivity, @NonNull FrameLayout profileActivityContent,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.profileActivity = profileActivity;
    this.profileActivityContent = profileActivityContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach true would return the parent instead of the layout root, so the view
    // is added by hand afterward; a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.profile_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileActivityBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    missingId: {
      // The root itself becomes profileActivity, so the layout must have a ConstraintLayout at its
      // root or this cast throws ClassCastException.
      ConstraintLayout profileActivity = (ConstraintLayout) rootView;

      id = R.id.profile_activity_content;
      FrameLayout profileActivityContent = rootView.findViewById(id);
      if (profileActivityContent == null) {
        // Leaving the labeled block skips the constructor while id still holds the ID that failed
        // to resolve.
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is wrapped in its own binding, so callers reach its children through toolbar
      // rather than through fields here.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ProfileActivityBinding((ConstraintLayout) rootView, profileActivity,
          profileActivityContent, binding_toolbar);
    }
    // getResourceName turns the numeric ID into its resource name so the message shows a readable
    // name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
