/*
 * Wraps the date_input layout: a TextInputLayout with its TextInputEditText, plus a divider and a
 * footer, all found by id under a ConstraintLayout root. Callers inflate through either overload
 * or bind an existing tree. bind resolves all four children before constructing, so a returned
 * binding always has every field set, and a missing child raises a NullPointerException naming its
 * id.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quavitro.messenger.core.R;

public final class DateInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText dateInput;

  @NonNull
  public final View dateInputDivider;

  @NonNull
  public final TextView dateInputFooter;

  @NonNull
  public final TextInputLayout dateInputLayout;

  private DateInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText dateInput, @NonNull View dateInputDivider,
      @NonNull TextView dateInputFooter, @NonNull TextInputLayout dateInputLayout) {
    this.rootView = rootView;
    this.dateInput = dateInput;
    this.dateInputDivider = dateInputDivider;
    this.dateInputFooter = dateInputFooter;
    this.dateInputLayout = dateInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and calling addView afterwards binds the same tree either
    // way. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.date_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookup order is input, divider, footer, layout. id keeps the value of the lookup that broke
    // out, so with only the footer missing, the message names the footer's id.
    missingId: {
      id = R.id.date_input;
      TextInputEditText dateInput = rootView.findViewById(id);
      if (dateInput == null) {
        break missingId;
      }

      id = R.id.date_input_divider;
      View dateInputDivider = rootView.findViewById(id);
      if (dateInputDivider == null) {
        break missingId;
      }

      id = R.id.date_input_footer;
      TextView dateInputFooter = rootView.findViewById(id);
      if (dateInputFooter == null) {
        break missingId;
      }

      id = R.id.date_input_layout;
      TextInputLayout dateInputLayout = rootView.findViewById(id);
      if (dateInputLayout == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other type throws ClassCastException.
      return new DateInputBinding((ConstraintLayout) rootView, dateInput, dateInputDivider,
          dateInputFooter, dateInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
