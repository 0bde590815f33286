/*
 * Wraps the text_input layout: a ConstraintLayout root with a Material TextInputLayout, a
 * TextInputEditText, a header and a footer TextView, and a divider view. inflate produces the tree
 * and passes it to bind. bind resolves all five children by id before building the holder, so a
 * returned holder never lacks a child.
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

public final class TextInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText textInput;

  @NonNull
  public final View textInputDivider;

  @NonNull
  public final TextView textInputFooter;

  @NonNull
  public final TextView textInputHeader;

  @NonNull
  public final TextInputLayout textInputLayout;

  private TextInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText textInput, @NonNull View textInputDivider,
      @NonNull TextView textInputFooter, @NonNull TextView textInputHeader,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.textInput = textInput;
    this.textInputDivider = textInputDivider;
    this.textInputFooter = textInputFooter;
    this.textInputHeader = textInputHeader;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand so that bind gets the layout root. With
    // attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // Lookups follow the order text_input, divider, footer, header, layout, and the first absent
    // one stops the search. For example, with header and layout both missing, only
    // text_input_header is reported.
    missingId: {
      id = R.id.text_input;
      TextInputEditText textInput = rootView.findViewById(id);
      if (textInput == null) {
        break missingId;
      }

      id = R.id.text_input_divider;
      View textInputDivider = rootView.findViewById(id);
      if (textInputDivider == null) {
        break missingId;
      }

      id = R.id.text_input_footer;
      TextView textInputFooter = rootView.findViewById(id);
      if (textInputFooter == null) {
        break missingId;
      }

      id = R.id.text_input_header;
      TextView textInputHeader = rootView.findViewById(id);
      if (textInputHeader == null) {
        break missingId;
      }

      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = rootView.findViewById(id);
      if (textInputLayout == null) {
        break missingId;
      }

      return new TextInputBinding((ConstraintLayout) rootView, textInput, textInputDivider,
          textInputFooter, textInputHeader, textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
