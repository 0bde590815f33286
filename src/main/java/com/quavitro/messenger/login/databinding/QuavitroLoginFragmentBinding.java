/*
 * Binds the quavitro_login_fragment layout to typed fields: email and password inputs with their
 * TextInputLayout views, a login button, a forgot-password text view, a logo and five Space views.
 * Either inflate method builds the layout and passes its root to bind. bind resolves each child by
 * ID in a fixed order and fails on the first one missing. The root is a ConstraintLayout,
 * reachable both through getRoot and as loginFragment.
 */
package com.quavitro.messenger.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quavitro.messenger.login.R;

public final class QuavitroLoginFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * emailInput and emailInputLayout are found under separate IDs, so both must exist in the layout
   * for bind to succeed.
   */
  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final TextView forgotPasswordLink;

  @NonNull
  public final Button loginButton;

  /**
   * Same object as rootView, assigned in bind without a lookup, so it can never be the missing
   * view.
   */
  @NonNull
  public final ConstraintLayout loginFragment;

  @NonNull
  public final Space loginFragmentBottomLeftSpace;

  /**
   * bind requires a Space with this ID. Removing it from the layout, or changing its class, makes
   * binding throw.
   */
  @NonNull
  public final Space loginFragmentBottomLeftZigouigouiSpace;

  @NonNull
  public final ImageView loginFragmentLogo;

  @NonNull
  public final Space loginFragmentTopLeftSpace;

  @NonNull
  public final Space loginFragmentTopRightSpace;

  @NonNull
  public final Space loginFragmentTopRightZigouigouiSpace;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  /**
   * Private, so instances come only from bind, after all twelve lookups have returned views.
   */
  private QuavitroLoginFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText emailInput, @NonNull TextInputLayout emailInputLayout,
      @NonNull TextView forgotPasswordLink, @NonNull Button loginButton,
      @NonNull ConstraintLayout loginFragment, @NonNull Space loginFragmentBottomLeftSpace,
      @NonNull Space loginFragmentBottomLeftZigouigouiSpace, @NonNull ImageView loginFragmentLogo,
      @NonNull Space loginFragmentTopLeftSpace, @NonNull Space loginFragmentTopRightSpace,
      @NonNull Space loginFragmentTopRightZigouigouiSpace,
      @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout passwordInputLayout) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.emailInputLayout = emailInputLayout;
    this.forgotPasswordLink = forgotPasswordLink;
    this.loginButton = loginButton;
    this.loginFragment = loginFragment;
    this.loginFragmentBottomLeftSpace = loginFragmentBottomLeftSpace;
    this.loginFragmentBottomLeftZigouigouiSpace = loginFragmentBottomLeftZigouigouiSpace;
    this.loginFragmentLogo = loginFragmentLogo;
    this.loginFragmentTopLeftSpace = loginFragmentTopLeftSpace;
    this.loginFragmentTopRightSpace = loginFragmentTopRightSpace;
    this.loginFragmentTopRightZigouigouiSpace = loginFragmentTopRightZigouigouiSpace;
    this.passwordInput = passwordInput;
    this.passwordInputLayout = passwordInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuavitroLoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuavitroLoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's LayoutParams. attachToRoot is false, so the
    // returned view is the layout root, not the parent.
    View root = inflater.inflate(R.layout.quavitro_login_fragment, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findViewById returns the view cast to each local's type. A view with the right ID but the
   * wrong class therefore throws ClassCastException instead of the missing-view error below.
   */
  @NonNull
  public static QuavitroLoginFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // id is reassigned before each of the twelve lookups, so at a break it names the first absent
    // view in this order, and none after it are checked.
    missingId: {
      id = R.id.email_input;
      TextInputEditText emailInput = rootView.findViewById(id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.email_input_layout;
      TextInputLayout emailInputLayout = rootView.findViewById(id);
      if (emailInputLayout == null) {
        break missingId;
      }

      id = R.id.forgot_password_link;
      TextView forgotPasswordLink = rootView.findViewById(id);
      if (forgotPasswordLink == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      // Taken from the root itself, so no ID is checked here and id keeps its previous value until
      // the next lookup.
      ConstraintLayout loginFragment = (ConstraintLayout) rootView;

      id = R.id.login_fragment_bottom_left_space;
      Space loginFragmentBottomLeftSpace = rootView.findViewById(id);
      if (loginFragmentBottomLeftSpace == null) {
        break missingId;
      }

      id = R.id.login_fragment_bottom_left_zigouigoui_space;
      Space loginFragmentBottomLeftZigouigouiSpace = rootView.findViewById(id);
      if (loginFragmentBottomLeftZigouigouiSpace == null) {
        break missingId;
      }

      id = R.id.login_fragment_logo;
      ImageView loginFragmentLogo = rootView.findViewById(id);
      if (loginFragmentLogo == null) {
        break missingId;
      }

      id = R.id.login_fragment_top_left_space;
      Space loginFragmentTopLeftSpace = rootView.findViewById(id);
      if (loginFragmentTopLeftSpace == null) {
        break missingId;
      }

      id = R.id.login_fragment_top_right_space;
      Space loginFragmentTopRightSpace = rootView.findViewById(id);
      if (loginFragmentTopRightSpace == null) {
        break missingId;
      }

      id = R.id.login_fragment_top_right_zigouigoui_space;
      Space loginFragmentTopRightZigouigouiSpace = rootView.findViewById(id);
      if (loginFragmentTopRightZigouigouiSpace == null) {
        break missingId;
      }

      id = R.id.password_input;
      TextInputEditText passwordInput = rootView.findViewById(id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      TextInputLayout passwordInputLayout = rootView.findViewById(id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      // The cast to ConstraintLayout fails with ClassCastException if rootView is another type,
      // even though every child was found.
      return new QuavitroLoginFragmentBinding((ConstraintLayout) rootView, emailInput,
          emailInputLayout, forgotPasswordLink, loginButton, loginFragment,
          loginFragmentBottomLeftSpace, loginFragmentBottomLeftZigouigouiSpace, loginFragmentLogo,
          loginFragmentTopLeftSpace, loginFragmentTopRightSpace,
          loginFragmentTopRightZigouigouiSpace, passwordInput, passwordInputLayout);
    }
    // For example, if only password_input_layout is missing, the eleven lookups before it succeed,
    // id holds R.id.password_input_layout, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
