/*
 * Turns the phone_input layout into a holder with typed references to its ConstraintLayout root
 * and seven children, including a country-code text, a national-number EditText, a label, error
 * and footer texts, a divider and an inner ConstraintLayout. Both inflate overloads lead to bind.
 * bind finds each child by id in a fixed order and throws an exception naming the first id that is
 * absent.
 */
package com.quavitro.messenger.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.onboarding.R;

public final class PhoneInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView error;

  @NonNull
  public final TextView footer;

  @NonNull
  public final AppCompatTextView label;

  /**
   * Holds the child found under R.id.layout; it is a separate view from the root that getRoot
   * returns, unless the root itself carries that id.
   */
  @NonNull
  public final ConstraintLayout layout_2;

  @NonNull
  public final EditText nationalNumber;

  /**
   * The parameter named layout is stored in the field layout_2.
   */
  private PhoneInputBinding(@NonNull ConstraintLayout rootView, @NonNull TextView countryCode,
      @NonNull View divider, @NonNull TextView error, @NonNull TextView footer,
      @NonNull AppCompatTextView label, @NonNull ConstraintLayout layout,
      @NonNull EditText nationalNumber) {
    this.rootView = rootView;
    this.countryCode = countryCode;
    this.divider = divider;
    this.error = error;
    this.footer = footer;
    this.label = label;
    this.layout_2 = layout;
    this.nationalNumber = nationalNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached tree without parent layout params; the caller attaches getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the root, and attaching is done only by the step below.
    View root = inflater.inflate(R.layout.phone_input, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneInputBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // A break skips the return and reaches the throw, so a missing view always ends in an
    // exception rather than a partly filled binding.
    missingId: {
      id = R.id.country_code;
      TextView countryCode = rootView.findViewById(id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = rootView.findViewById(id);
      if (error == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.label;
      AppCompatTextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      // View.findViewById also matches the view it is called on, so a root with id R.id.layout
      // would satisfy this lookup by itself.
      id = R.id.layout;
      ConstraintLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.national_number;
      EditText nationalNumber = rootView.findViewById(id);
      if (nationalNumber == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups, so missing children are reported before a
      // wrong root type.
      return new PhoneInputBinding((ConstraintLayout) rootView, countryCode, divider, error, footer,
          label, layout, nationalNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
