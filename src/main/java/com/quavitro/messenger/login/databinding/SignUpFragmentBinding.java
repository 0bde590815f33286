/*
 * Wraps the sign_up_fragment layout in one object whose final fields hold direct references to its
 * views, so callers reach each view without repeated lookups. Control runs from inflate to bind to
 * the private constructor. inflate builds the view tree from R.layout.sign_up_fragment, bind finds
 * every required view under the root by id, and the constructor only stores what bind found. bind
 * stops at the first id that finds nothing and throws a NullPointerException naming that id, so a
 * returned binding never holds a null field. The root returned by getRoot must be a
 * ConstraintLayout.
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
import com.quavitro.messenger.login.views.CheckTextView;

/**
 * Every field is public and final and is set once by the constructor; the class keeps no other
 * state and does not change the views it references.
 */
public final class SignUpFragmentBinding implements ViewBinding {
  /**
   * Also exposed as signUpFragment; both fields point to the same ConstraintLayout that bind
   * received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckTextView atLeast10CharactersMessage;

  @NonNull
  public final CheckTextView atLeast1LowercaseMessage;

  @NonNull
  public final CheckTextView atLeast1NumberMessage;

  @NonNull
  public final CheckTextView atLeast1SpecialCharacterMessage;

  @NonNull
  public final CheckTextView atLeast1UppercaseMessage;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final Space bottomRightSpace;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailInputLayout;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final TextView orSeparator;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final Button signUpAppleButton;

  @NonNull
  public final Button signUpButton;

  @NonNull
  public final Button signUpFacebookButton;

  /**
   * Not looked up by id: bind casts the root view itself, so this is the same object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout signUpFragment;

  @NonNull
  public final Button signUpGoogleButton;

  /**
   * A ConstraintLayout Group is a helper that references other views by id rather than containing
   * them; here it is bound like any other view.
   */
  @NonNull
  public final Group socialButtonGroup;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View submitButtonShadow;

  @NonNull
  public final TextView termsOfService;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor only assigns and does no checks of its own.
   */
  private SignUpFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckTextView atLeast10CharactersMessage,
      @NonNull CheckTextView atLeast1LowercaseMessage,
      @NonNull CheckTextView atLeast1NumberMessage,
      @NonNull CheckTextView atLeast1SpecialCharacterMessage,
      @NonNull CheckTextView atLeast1UppercaseMessage, @NonNull ConstraintLayout bottomLayout,
      @NonNull Space bottomRightSpace, @NonNull TextInputEditText emailInput,
      @NonNull TextInputLayout emailInputLayout, @NonNull Button loginButton,
      @NonNull TextView loginText, @NonNull AppCompatImageView logo, @NonNull TextView orSeparator,
      @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout passwordInputLayout,
      @NonNull Button signUpAppleButton, @NonNull Button signUpButton,
      @NonNull Button signUpFacebookButton, @NonNull ConstraintLayout signUpFragment,
      @NonNull Button signUpGoogleButton, @NonNull Group socialButtonGroup,
      @NonNull View submitButtonShadow, @NonNull TextView termsOfService,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.atLeast10CharactersMessage = atLeast10CharactersMessage;
    this.atLeast1LowercaseMessage = atLeast1LowercaseMessage;
    this.atLeast1NumberMessage = atLeast1NumberMessage;
    this.atLeast1SpecialCharacterMessage = atLeast1SpecialCharacterMessage;
    this.atLeast1UppercaseMessage = atLeast1UppercaseMessage;
    this.bottomLayout = bottomLayout;
    this.bottomRightSpace = bottomRightSpace;
    this.emailInput = emailInput;
    this.emailInputLayout = emailInputLayout;
    this.loginButton = loginButton;
    this.loginText = loginText;
    this.logo = logo;
    this.orSeparator = orSeparator;
    this.passwordInput = passwordInput;
    this.passwordInputLayout = passwordInputLayout;
    this.signUpAppleButton = signUpAppleButton;
    this.signUpButton = signUpButton;
    this.signUpFacebookButton = signUpFacebookButton;
    this.signUpFragment = signUpFragment;
    this.signUpGoogleButton = signUpGoogleButton;
    this.socialButtonGroup = socialButtonGroup;
    this.submitButtonShadow = submitButtonShadow;
    this.termsOfService = termsOfService;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that was passed to bind, whether or not inflate attached it to a
    // parent.
    return rootView;
  }

  @NonNull
  public static SignUpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes produce no LayoutParams until the
    // caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SignUpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, even when attaching, so the parent only supplies LayoutParams for
    // the root. Attaching is done by addView below, which lets bind run on the inflated root
    // rather than on the parent that inflate would return with true.
    View root = inflater.inflate(R.layout.sign_up_fragment, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; a null parent throws
      // NullPointerException here before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SignUpFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, and any null result breaks out of this
    // labeled block to the throw below, skipping the return, so id names the first missing view.
    // For example, if only email_input is absent, the seven lookups before it succeed, the eighth
    // returns null, and the error names email_input. findViewById also matches the root itself,
    // and a view of the wrong type under a listed id fails with ClassCastException rather than
    // with this message.
    missingId: {
      id = R.id.at_least_10_characters_message;
      CheckTextView atLeast10CharactersMessage = rootView.findViewById(id);
      if (atLeast10CharactersMessage == null) {
        break missingId;
      }

      id = R.id.at_least_1_lowercase_message;
      CheckTextView atLeast1LowercaseMessage = rootView.findViewById(id);
      if (atLeast1LowercaseMessage == null) {
        break missingId;
      }

      id = R.id.at_least_1_number_message;
      CheckTextView atLeast1NumberMessage = rootView.findViewById(id);
      if (atLeast1NumberMessage == null) {
        break missingId;
      }

      id = R.id.at_least_1_special_character_message;
      CheckTextView atLeast1SpecialCharacterMessage = rootView.findViewById(id);
      if (atLeast1SpecialCharacterMessage == null) {
        break missingId;
      }

      id = R.id.at_least_1_uppercase_message;
      CheckTextView atLeast1UppercaseMessage = rootView.findViewById(id);
      if (atLeast1UppercaseMessage == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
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

      id = R.id.login_button;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_text;
      TextView loginText = rootView.findViewById(id);
      if (loginText == null) {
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

      id = R.id.sign_up_apple_button;
      Button signUpAppleButton = rootView.findViewById(id);
      if (signUpAppleButton == null) {
        break missingId;
      }

      id = R.id.sign_up_button;
      Button signUpButton = rootView.findViewById(id);
      if (signUpButton == null) {
        break missingId;
      }

      id = R.id.sign_up_facebook_button;
      Button signUpFacebookButton = rootView.findViewById(id);
      if (signUpFacebookButton == null) {
        break missingId;
      }

      // A checked cast rather than a lookup: a root that is not a ConstraintLayout throws
      // ClassCastException here, but only after all earlier lookups have succeeded.
      ConstraintLayout signUpFragment = (ConstraintLayout) rootView;

      id = R.id.sign_up_google_button;
      Button signUpGoogleButton = rootView.findViewById(id);
      if (signUpGoogleButton == null) {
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

      id = R.id.terms_of_service;
      TextView termsOfService = rootView.findViewById(id);
      if (termsOfService == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the root is cast again for the rootView
      // field.
      return new SignUpFragmentBinding((ConstraintLayout) rootView, atLeast10CharactersMessage,
          atLeast1LowercaseMessage, atLeast1NumberMessage, atLeast1SpecialCharacterMessage,
          atLeast1UppercaseMessage, bottomLayout, bottomRightSpace, emailInput, emailInputLayout,
          loginButton, loginText, logo, orSeparator, passwordInput, passwordInputLayout,
          signUpAppleButton, signUpButton, signUpFacebookButton, signUpFragment,
          signUpGoogleButton, socialButtonGroup, submitButtonShadow, termsOfService, toolbar);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
