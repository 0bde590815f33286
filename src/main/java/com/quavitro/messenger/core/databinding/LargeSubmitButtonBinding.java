/*
 * Wraps the large_submit_button layout, exposing a submit button view and a ProgressBar loader
 * found by id under a ConstraintLayout root. Both inflate overloads create the tree unattached,
 * add it to the parent only on request, and end in bind. bind checks both children before
 * constructing, and otherwise throws a NullPointerException naming the missing id.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

public final class LargeSubmitButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View submitButton;

  @NonNull
  public final ProgressBar submitButtonLoader;

  private LargeSubmitButtonBinding(@NonNull ConstraintLayout rootView, @NonNull View submitButton,
      @NonNull ProgressBar submitButtonLoader) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.submitButtonLoader = submitButtonLoader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LargeSubmitButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LargeSubmitButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.large_submit_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LargeSubmitButtonBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The button is looked up first; if both views are missing, the message names submit_button.
    missingId: {
      id = R.id.submit_button;
      View submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.submit_button_loader;
      ProgressBar submitButtonLoader = rootView.findViewById(id);
      if (submitButtonLoader == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout throws ClassCastException here.
      return new LargeSubmitButtonBinding((ConstraintLayout) rootView, submitButton,
          submitButtonLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
