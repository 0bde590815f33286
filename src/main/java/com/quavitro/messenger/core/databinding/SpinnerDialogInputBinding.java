/*
 * Wraps the spinner_dialog_input layout: a ConstraintLayout root holding a spinner, a content
 * ConstraintLayout, a divider, a footer TextView and a label. bind checks the five children by id
 * in a fixed order, leaving at the first one absent and throwing with its resource name. It casts
 * the root only once all are found. Each inflate overload returns through bind, so both paths
 * apply these checks.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

public final class SpinnerDialogInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatSpinner spinnerInputContent;

  @NonNull
  public final ConstraintLayout spinnerInputContentLayout;

  @NonNull
  public final View spinnerInputDivider;

  @NonNull
  public final TextView spinnerInputFooter;

  @NonNull
  public final AppCompatTextView spinnerInputLabel;

  private SpinnerDialogInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatSpinner spinnerInputContent,
      @NonNull ConstraintLayout spinnerInputContentLayout, @NonNull View spinnerInputDivider,
      @NonNull TextView spinnerInputFooter, @NonNull AppCompatTextView spinnerInputLabel) {
    this.rootView = rootView;
    this.spinnerInputContent = spinnerInputContent;
    this.spinnerInputContentLayout = spinnerInputContentLayout;
    this.spinnerInputDivider = spinnerInputDivider;
    this.spinnerInputFooter = spinnerInputFooter;
    this.spinnerInputLabel = spinnerInputLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerDialogInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerDialogInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still lets a given parent shape the layout params. The addView
    // below then attaches the root exactly once, and throws NullPointerException if the parent is
    // null.
    View root = inflater.inflate(R.layout.spinner_dialog_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerDialogInputBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported by resource name.
    int id;
    missingId: {
      id = R.id.spinner_input_content;
      // findViewById is generic, so its result is cast to the declared type on assignment. A view
      // of another class under this id throws ClassCastException rather than being reported as
      // missing.
      AppCompatSpinner spinnerInputContent = rootView.findViewById(id);
      if (spinnerInputContent == null) {
        break missingId;
      }

      id = R.id.spinner_input_content_layout;
      ConstraintLayout spinnerInputContentLayout = rootView.findViewById(id);
      if (spinnerInputContentLayout == null) {
        break missingId;
      }

      id = R.id.spinner_input_divider;
      // The divider is typed as a plain View, so any view class under this id is accepted and only
      // its absence fails.
      View spinnerInputDivider = rootView.findViewById(id);
      if (spinnerInputDivider == null) {
        break missingId;
      }

      id = R.id.spinner_input_footer;
      TextView spinnerInputFooter = rootView.findViewById(id);
      if (spinnerInputFooter == null) {
        break missingId;
      }

      // The label is looked up last, so a layout missing both the footer and the label reports the
      // footer.
      id = R.id.spinner_input_label;
      AppCompatTextView spinnerInputLabel = rootView.findViewById(id);
      if (spinnerInputLabel == null) {
        break missingId;
      }

      return new SpinnerDialogInputBinding((ConstraintLayout) rootView, spinnerInputContent,
          spinnerInputContentLayout, spinnerInputDivider, spinnerInputFooter, spinnerInputLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
