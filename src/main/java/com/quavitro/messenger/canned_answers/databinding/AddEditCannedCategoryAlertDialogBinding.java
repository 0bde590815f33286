/*
 * Binds the dialog layout for entering a category name: a ConstraintLayout root containing a
 * material TextInputLayout and its TextInputEditText. inflate builds the view tree and defers to
 * bind. bind resolves the edit text first and then its layout by id, and throws a
 * NullPointerException naming the first missing one, so a returned binding has both fields set.
 */
package com.quavitro.messenger.canned_answers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quavitro.messenger.canned_answers.R;

public final class AddEditCannedCategoryAlertDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the editable field itself, distinct from the wrapping layout below, which carries the
   * hint and error decoration.
   */
  @NonNull
  public final TextInputEditText addEditCannedCategoryAlertDialogTextInput;

  @NonNull
  public final TextInputLayout addEditCannedCategoryAlertDialogTextInputLayout;

  private AddEditCannedCategoryAlertDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText addEditCannedCategoryAlertDialogTextInput,
      @NonNull TextInputLayout addEditCannedCategoryAlertDialogTextInputLayout) {
    this.rootView = rootView;
    this.addEditCannedCategoryAlertDialogTextInput = addEditCannedCategoryAlertDialogTextInput;
    this.addEditCannedCategoryAlertDialogTextInputLayout = addEditCannedCategoryAlertDialogTextInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddEditCannedCategoryAlertDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddEditCannedCategoryAlertDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here so the inflater returns the root itself. Attaching is done by hand
    // below when requested.
    View root = inflater.inflate(R.layout.add_edit_canned_category_alert_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddEditCannedCategoryAlertDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.add_edit_canned_category_alert_dialog_text_input;
      TextInputEditText addEditCannedCategoryAlertDialogTextInput = rootView.findViewById(id);
      if (addEditCannedCategoryAlertDialogTextInput == null) {
        break missingId;
      }

      id = R.id.add_edit_canned_category_alert_dialog_text_input_layout;
      TextInputLayout addEditCannedCategoryAlertDialogTextInputLayout = rootView.findViewById(id);
      if (addEditCannedCategoryAlertDialogTextInputLayout == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose top view is not a
      // ConstraintLayout fails here with ClassCastException.
      return new AddEditCannedCategoryAlertDialogBinding((ConstraintLayout) rootView,
          addEditCannedCategoryAlertDialogTextInput,
          addEditCannedCategoryAlertDialogTextInputLayout);
    }
    // id still holds the failing lookup and is resolved to its resource name. For example, if only
    // the edit text was found, it holds the layout's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
