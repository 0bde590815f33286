/*
 * Gives typed access to the views of the reset-password success screen layout through one object.
 * The inflate overloads inflate the layout resource and pass its root to bind. bind finds five
 * children by id in field order, throws on the first missing one, and otherwise casts the root to
 * ConstraintLayout and builds the object.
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

import com.quavitro.messenger.login.R;

/**
 * Instances come only from bind, so each field holds a view that was found in the tree.
 */
public final class ResetPasswordSuccessFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView forgotPasswordSuccessFragmentBackButton;

  @NonNull
  public final ImageView forgotPasswordSuccessFragmentLogo;

  @NonNull
  public final TextView forgotPasswordSuccessFragmentMessage;

  @NonNull
  public final Button forgotPasswordSuccessFragmentResetButton;

  @NonNull
  public final TextView forgotPasswordSuccessFragmentTitle;

  /**
   * Performs no null checks itself; bind has already rejected any missing view.
   */
  private ResetPasswordSuccessFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView forgotPasswordSuccessFragmentBackButton,
      @NonNull ImageView forgotPasswordSuccessFragmentLogo,
      @NonNull TextView forgotPasswordSuccessFragmentMessage,
      @NonNull Button forgotPasswordSuccessFragmentResetButton,
      @NonNull TextView forgotPasswordSuccessFragmentTitle) {
    this.rootView = rootView;
    this.forgotPasswordSuccessFragmentBackButton = forgotPasswordSuccessFragmentBackButton;
    this.forgotPasswordSuccessFragmentLogo = forgotPasswordSuccessFragmentLogo;
    this.forgotPasswordSuccessFragmentMessage = forgotPasswordSuccessFragmentMessage;
    this.forgotPasswordSuccessFragmentResetButton = forgotPasswordSuccessFragmentResetButton;
    this.forgotPasswordSuccessFragmentTitle = forgotPasswordSuccessFragmentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container, leaving the root without parent-derived layout params and
   * unattached.
   */
  @NonNull
  public static ResetPasswordSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater, so this returns the layout root; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.reset_password_success_fragment, parent, false);
    // Requires a non-null parent here, since addView on null throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordSuccessFragmentBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    // id is assigned before each lookup, so a break leaves it naming the missing view; if the
    // message view is absent, the back button and logo are found and id ends as
    // R.id.forgot_password_success_fragment_message.
    missingId: {
      id = R.id.forgot_password_success_fragment_back_button;
      ImageView forgotPasswordSuccessFragmentBackButton = rootView.findViewById(id);
      if (forgotPasswordSuccessFragmentBackButton == null) {
        break missingId;
      }

      id = R.id.forgot_password_success_fragment_logo;
      ImageView forgotPasswordSuccessFragmentLogo = rootView.findViewById(id);
      if (forgotPasswordSuccessFragmentLogo == null) {
        break missingId;
      }

      id = R.id.forgot_password_success_fragment_message;
      TextView forgotPasswordSuccessFragmentMessage = rootView.findViewById(id);
      if (forgotPasswordSuccessFragmentMessage == null) {
        break missingId;
      }

      id = R.id.forgot_password_success_fragment_reset_button;
      Button forgotPasswordSuccessFragmentResetButton = rootView.findViewById(id);
      if (forgotPasswordSuccessFragmentResetButton == null) {
        break missingId;
      }

      id = R.id.forgot_password_success_fragment_title;
      TextView forgotPasswordSuccessFragmentTitle = rootView.findViewById(id);
      if (forgotPasswordSuccessFragmentTitle == null) {
        break missingId;
      }

      // The cast runs only after all five lookups succeed; a non-ConstraintLayout root throws
      // ClassCastException here.
      return new ResetPasswordSuccessFragmentBinding((ConstraintLayout) rootView,
          forgotPasswordSuccessFragmentBackButton, forgotPasswordSuccessFragmentLogo,
          forgotPasswordSuccessFragmentMessage, forgotPasswordSuccessFragmentResetButton,
          forgotPasswordSuccessFragmentTitle);
    }
    // getResourceName yields the package:type/entry form, so the exception names the id entry
    // instead of its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
