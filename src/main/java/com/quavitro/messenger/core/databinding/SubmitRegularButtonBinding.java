/*
 * Wraps the submit_regular_button layout with the same pair of child ids as the submit_button
 * holder: a view named submit_button and a ProgressBar named submit_button_loader inside a
 * ConstraintLayout root. The two holders differ only in which layout resource inflate loads. bind
 * works on any tree that holds both ids.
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

public final class SubmitRegularButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View submitButton;

  @NonNull
  public final ProgressBar submitButtonLoader;

  private SubmitRegularButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull View submitButton, @NonNull ProgressBar submitButtonLoader) {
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
  public static SubmitRegularButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubmitRegularButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the next step so the returned view is this layout's root, which bind
    // requires.
    View root = inflater.inflate(R.layout.submit_regular_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubmitRegularButtonBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // id is set before each lookup. If only submit_button_loader is missing, the first check
    // passes and the exception names the loader's resource.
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

      return new SubmitRegularButtonBinding((ConstraintLayout) rootView, submitButton,
          submitButtonLoader);
    }
    // getResourceName turns the numeric id into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
