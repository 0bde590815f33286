/*
 * Gives typed access to the views of the login screen layout through one object, so callers never
 * look them up by id themselves. Both inflate overloads build the view tree from the layout
 * resource and pass its root to bind. bind looks up each required child in the order the fields
 * are declared and throws on the first one it cannot find. If all are found, bind hands the
 * references to the private constructor. The root must be a ConstraintLayout and is exposed both
 * by getRoot and by the loginFragment field.
 */
package com.quavitro.messenger.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quavitro.messenger.login.R;

/**
 * Objects are made only by bind, directly or through inflate, so any existing instance has every
 * field set to a view that was actually found.
 */
public final class LoginFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes this same object into loginFragment as well.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final Space bottomRightSpace;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final TextView forgotPasswordLink;

  @NonNull
  public final Button loginAppleButton;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final Button loginFacebookButton;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so loginFragment ==
   * getRoot().
   */
  @NonNull
  public final ConstraintLayout loginFragment;

  @NonNull
  public final Button loginGoogleButton;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final TextView orSeparator;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final Button signUpButton;

  @NonNull
  public final TextView signUpText;

  /**
   * A ConstraintLayout Group, which applies its own visibility and elevation to the views it
   * references.
   */
  @NonNull
  public final Group socialButtonGroup;

  @NonNull
  public final View submitButtonShadow;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Does no checks of its own and relies on bind having rejected nulls; the argument order is the
   * root first, then the fields in declaration order.
   */
  private LoginFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull Space bottomRightSpace,
      @NonNull TextInputEditText emailInput, @NonNull TextInputLayout emailInputLayout,
      @NonNull TextView forgotPasswordLink, @NonNull Button loginAppleButton,
      @NonNull Button loginButton, @NonNull Button loginFacebookButton,
      @NonNull ConstraintLayout loginFragment, @NonNull Button loginGoogleButton,
      @NonNull AppCompatImageView logo, @NonNull TextView orSeparator,
      @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout passwordInputLayout,
      @NonNull Button signUpButton, @NonNull TextView signUpText,
      @NonNull Group socialButtonGroup, @NonNull View submitButtonShadow,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.bottomRightSpace = bottomRightSpace;
    this.emailInput = emailInput;
    this.emailInputLayout = emailInputLayout;
    this.forgotPasswordLink = forgotPasswordLink;
    this.loginAppleButton = loginAppleButton;
    this.loginButton = loginButton;
    this.loginFacebookButton = loginFacebookButton;
    this.loginFragment = loginFragment;
    this.loginGoogleButton = loginGoogleButton;
    this.logo = logo;
    this.orSeparator = orSeparator;
    this.passwordInput = passwordInput;
    this.passwordInputLayout = passwordInputLayout;
    this.signUpButton = signUpButton;
    this.signUpText = signUpText;
    this.socialButtonGroup = socialButtonGroup;
    this.submitButtonShadow = submitButtonShadow;
    this.toolbar = toolbar;
  }

  /**
   * Narrows the View return type of ViewBinding.getRoot to ConstraintLayout, so callers can use
   * layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater builds no layout params for the root from a container, and the
   * caller must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so inflate returns the layout root rather than the
    // parent; a non-null parent still lets the inflater build layout params for the root.
    View root = inflater.inflate(R.layout.login_fragment, parent, false);
    // Attaching is done by hand here, so parent must be non-null whenever attachToParent is true,
    // or this call throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginFragmentBinding bind(@NonNull View rootView) {
    // The first view that is not found breaks out with its id for the error message.
    int id;
    // id is set before each lookup, so after a break it holds the missing view's id; if
    // email_input is absent, bottom_layout and bottom_right_space are found, id becomes
    // R.id.email_input, and no later lookup runs.
    missingId: {
      id = R.id.bottom_layout;
      // findViewById checks rootView itself and all its descendants, returning the first match in
      // that tree.
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.bottom_right_space;
      Space bottomRightSpace = rootView.findViewById(id);
      if (bottomRightSpace == null) {
        break missingId;
      }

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

      id = R.id.login_apple_button;
      Button loginAppleButton = rootView.findViewById(id);
      if (loginAppleButton == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_facebook_button;
      Button loginFacebookButton = rootView.findViewById(id);
      if (loginFacebookButton == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a ConstraintLayout throws
      // ClassCastException here, and only after the first eight lookups succeed.
      ConstraintLayout loginFragment = (ConstraintLayout) rootView;

      id = R.id.login_google_button;
      Button loginGoogleButton = rootView.findViewById(id);
      if (loginGoogleButton == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.or_separator;
      TextView orSeparator = rootView.findViewById(id);
      if (orSeparator == null) {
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

      id = R.id.sign_up_button;
      Button signUpButton = rootView.findViewById(id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.sign_up_text;
      TextView signUpText = rootView.findViewById(id);
      if (signUpText == null) {
        break missingId;
      }

      id = R.id.social_button_group;
      Group socialButtonGroup = rootView.findViewById(id);
      if (socialButtonGroup == null) {
        break missingId;
      }

      id = R.id.submit_button_shadow;
      View submitButtonShadow = rootView.findViewById(id);
      if (submitButtonShadow == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // loginFragment fills two arguments, once as rootView and once as the loginFragment field.
      return new LoginFragmentBinding(loginFragment, bottomLayout, bottomRightSpace,
          emailInput, emailInputLayout, forgotPasswordLink, loginAppleButton, loginButton,
          loginFacebookButton, loginFragment, loginGoogleButton, logo, orSeparator, passwordInput,
          passwordInputLayout, signUpButton, signUpText, socialButtonGroup, submitButtonShadow,
          toolbar);
    }
    // getResourceName gives the fully qualified package:type/entry form, so the message names the
    // view's id entry rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as NullPointerException, so callers that want to handle a layout
    // missing a view must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
