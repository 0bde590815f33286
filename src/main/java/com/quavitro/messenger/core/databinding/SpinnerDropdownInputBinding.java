/*
 * Wraps the spinner_dropdown_input layout: a ConstraintLayout root with a spinner, a label, a
 * footer TextView, a divider and an inner ConstraintLayout, each resolved once by id. Either
 * inflate overload creates the tree and hands its root to bind. bind can also take a tree inflated
 * elsewhere. It looks up each child in a fixed order and only builds the holder when all five
 * exist.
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

public final class SpinnerDropdownInputBinding implements ViewBinding {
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

  private SpinnerDropdownInputBinding(@NonNull ConstraintLayout rootView,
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
  public static SpinnerDropdownInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater builds no layout parameters for the root, so the root's
    // layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerDropdownInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed so the call returns the new root, not the parent. Attaching happens
    // below, and then parent must be non-null.
    View root = inflater.inflate(R.layout.spinner_dropdown_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerDropdownInputBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first missing view. For
    // example, with spinner_input_divider absent, the first two lookups pass and the message ends
    // with the divider's resource name.
    missingId: {
      id = R.id.spinner_input_content;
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
      View spinnerInputDivider = rootView.findViewById(id);
      if (spinnerInputDivider == null) {
        break missingId;
      }

      id = R.id.spinner_input_footer;
      TextView spinnerInputFooter = rootView.findViewById(id);
      if (spinnerInputFooter == null) {
        break missingId;
      }

      id = R.id.spinner_input_label;
      AppCompatTextView spinnerInputLabel = rootView.findViewById(id);
      if (spinnerInputLabel == null) {
        break missingId;
      }

      return new SpinnerDropdownInputBinding((ConstraintLayout) rootView, spinnerInputContent,
          spinnerInputContentLayout, spinnerInputDivider, spinnerInputFooter, spinnerInputLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
