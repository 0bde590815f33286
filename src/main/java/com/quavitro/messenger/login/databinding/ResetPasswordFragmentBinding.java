/*
 * Gives typed access to the views of the reset-password screen layout through one object. The
 * inflate overloads create the view tree from the layout resource and hand the root to bind. bind
 * looks up ten children in field order, stops at the first missing one, and throws with that
 * view's resource name. Only if all ten are found does bind cast the root to ConstraintLayout and
 * build the object.
 */
package com.quavitro.messenger.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quavitro.messenger.login.R;

/**
 * Instances exist only through bind, so each field refers to a view that was found in the tree.
 */
public final class ResetPasswordFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the root passed to bind, cast, not a view looked up by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView forgotPasswordFragmentAlreadyMemberMessage;

  @NonNull
  public final ImageView forgotPasswordFragmentBackButton;

  /**
   * This is the TextInputLayout; the editable text field is held separately in
   * forgotPasswordFragmentEmailInput.
   */
  @NonNull
  public final TextInputLayout forgotPasswordFragmentEmail;

  @NonNull
  public final TextInputEditText forgotPasswordFragmentEmailInput;

  @NonNull
  public final TextView forgotPasswordFragmentErrorMessage;

  @NonNull
  public final TextView forgotPasswordFragmentLoginLink;

  @NonNull
  public final ImageView forgotPasswordFragmentLogo;

  @NonNull
  public final TextView forgotPasswordFragmentMessage;

  @NonNull
  public final Button forgotPasswordFragmentResetButton;

  @NonNull
  public final TextView forgotPasswordFragmentTitle;

  /**
   * Trusts bind to have checked every argument for null; the root comes first, then the fields in
   * declaration order.
   */
  private ResetPasswordFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView forgotPasswordFragmentAlreadyMemberMessage,
      @NonNull ImageView forgotPasswordFragmentBackButton,
      @NonNull TextInputLayout forgotPasswordFragmentEmail,
      @NonNull TextInputEditText forgotPasswordFragmentEmailInput,
      @NonNull TextView forgotPasswordFragmentErrorMessage,
      @NonNull TextView forgotPasswordFragmentLoginLink,
      @NonNull ImageView forgotPasswordFragmentLogo,
      @NonNull TextView forgotPasswordFragmentMessage,
      @NonNull Button forgotPasswordFragmentResetButton,
      @NonNull TextView forgotPasswordFragmentTitle) {
    this.rootView = rootView;
    this.forgotPasswordFragmentAlreadyMemberMessage = forgotPasswordFragmentAlreadyMemberMessage;
    this.forgotPasswordFragmentBackButton = forgotPasswordFragmentBackButton;
    this.forgotPasswordFragmentEmail = forgotPasswordFragmentEmail;
    this.forgotPasswordFragmentEmailInput = forgotPasswordFragmentEmailInput;
    this.forgotPasswordFragmentErrorMessage = forgotPasswordFragmentErrorMessage;
    this.forgotPasswordFragmentLoginLink = forgotPasswordFragmentLoginLink;
    this.forgotPasswordFragmentLogo = forgotPasswordFragmentLogo;
    this.forgotPasswordFragmentMessage = forgotPasswordFragmentMessage;
    this.forgotPasswordFragmentResetButton = forgotPasswordFragmentResetButton;
    this.forgotPasswordFragmentTitle = forgotPasswordFragmentTitle;
  }

  /**
   * Returns the ConstraintLayout type, narrowing the View declared by ViewBinding.getRoot.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so the root gets no layout params from a parent until the caller
   * adds it to one.
   */
  @NonNull
  public static ResetPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the result is always the layout root; passing parent only
    // supplies layout params for it.
    View root = inflater.inflate(R.layout.reset_password_fragment, parent, false);
    // Attaching happens by hand; a null parent with attachToParent true throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordFragmentBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    // Each lookup first stores its id, so a break leaves id naming the missing view; if only
    // forgot_password_fragment_logo is absent, the first six lookups succeed and id ends as
    // R.id.forgot_password_fragment_logo.
    missingId: {
      id = R.id.forgot_password_fragment_already_member_message;
      TextView forgotPasswordFragmentAlreadyMemberMessage = rootView.findViewById(id);
      if (forgotPasswordFragmentAlreadyMemberMessage == null) {
        break missingId;
      }

      id = R.id.forgot_password_fragment_back_button;
      ImageView forgotPasswordFragmentBackButton = rootView.findViewById(id);
      if (forgotPasswordFragmentBackButton == null) {
        break missingId;
      }

      id = R.id.forgot_password_fragment_email;
      TextInputLayout forgotPasswordFragmentEmail = rootView.findViewById(id);
      if (forgotPasswordFragmentEmail == null) {
        break missingId;
      }

      id = R.id.forgot_password_fragment_email_input;
      TextInputEditText forgotPasswordFragmentEmailInput = rootView.findViewById(id);
      if (forgotPasswordFragmentEmailInput == null) {
        break missingId;
      }

      id = R.id.forgot_password_fragment_error_message;
      TextView forgotPasswordFragmentErrorMessage = rootView.findViewById(id);
      if (forgotPasswordFragmentErrorMessage == null) {
        break missingId;
      }

      id = R.id.forgot_password_fragment_login_link;
      TextView forgotPasswordFragmentLoginLink = rootView.findViewById(id);
      if (forgotPasswordFragmentLoginLink == null) {
        break missingId;
      }

      id = R.id.forgot_password_fragment_logo;
      ImageView forgotPasswordFragmentLogo = rootView.findViewById(id);
      if (forgotPasswordFragmentLogo == null) {
        break missingId;
      }

      id = R.id.forgot_password_fragment_message;
      TextView forgotPasswordFragmentMessage = rootView.findViewById(id);
      if (forgotPasswordFragmentMessage == null) {
        break missingId;
      }

      id = R.id.forgot_password_fragment_reset_button;
      Button forgotPasswordFragmentResetButton = rootView.findViewById(id);
      if (forgotPasswordFragmentResetButton == null) {
        break missingId;
      }

      id = R.id.forgot_password_fragment_title;
      TextView forgotPasswordFragmentTitle = rootView.findViewById(id);
      if (forgotPasswordFragmentTitle == null) {
        break missingId;
      }

      // The root's type is checked only here, after all ten lookups, so a missing child is
      // reported before a root of the wrong type causes ClassCastException.
      return new ResetPasswordFragmentBinding((ConstraintLayout) rootView,
          forgotPasswordFragmentAlreadyMemberMessage, forgotPasswordFragmentBackButton,
          forgotPasswordFragmentEmail, forgotPasswordFragmentEmailInput,
          forgotPasswordFragmentErrorMessage, forgotPasswordFragmentLoginLink,
          forgotPasswordFragmentLogo, forgotPasswordFragmentMessage,
          forgotPasswordFragmentResetButton, forgotPasswordFragmentTitle);
    }
    // Turns the integer id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
