/*
 * Wraps the filled_text_input layout: a TextInputLayout with its TextInputEditText, and a header
 * and a footer text view, under a ConstraintLayout root. Both inflate overloads create the tree
 * unattached, attach it only if asked, and end in bind. bind resolves all four children by id
 * before constructing, so any returned binding has every field non-null.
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

public final class FilledTextInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText textInput;

  @NonNull
  public final TextView textInputFooter;

  @NonNull
  public final TextView textInputHeader;

  @NonNull
  public final TextInputLayout textInputLayout;

  private FilledTextInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText textInput, @NonNull TextView textInputFooter,
      @NonNull TextView textInputHeader, @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.textInput = textInput;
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
  public static FilledTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not derived from any container, and the caller
    // must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilledTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.filled_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilledTextInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null from any lookup breaks to the throw with id left at that lookup's value. Order is
    // input, footer, header, layout, so if the header and the layout are both missing, the header
    // is reported.
    missingId: {
      id = R.id.text_input;
      TextInputEditText textInput = rootView.findViewById(id);
      if (textInput == null) {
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

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FilledTextInputBinding((ConstraintLayout) rootView, textInput, textInputFooter,
          textInputHeader, textInputLayout);
    }
    // getResourceName expands the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
