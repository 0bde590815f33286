/*
 * Wraps the submit_button layout: a ConstraintLayout root holding a view with id submit_button and
 * a ProgressBar with id submit_button_loader. inflate builds the tree and passes it to bind. bind
 * finds both children by id and fails with the missing id's resource name if either is absent.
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

public final class SubmitButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View submitButton;

  @NonNull
  public final ProgressBar submitButtonLoader;

  private SubmitButtonBinding(@NonNull ConstraintLayout rootView, @NonNull View submitButton,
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
  public static SubmitButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmitButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the layout root. When attachToParent is
    // true the root is added to parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.submit_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmitButtonBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Lookups run in order, submit_button first. If both are absent, only submit_button is
    // reported.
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

      return new SubmitButtonBinding((ConstraintLayout) rootView, submitButton, submitButtonLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
