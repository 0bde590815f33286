/*
 * Turns the personal_information_fragment layout into a holder with typed references to its
 * ConstraintLayout root, the form inputs, a switch with its divider, a loader, a scroll view, a
 * toolbar and a nested binding for one included section. inflate creates the tree and passes it to
 * bind. bind looks up each id in turn, hands the included section's view to
 * OnboardingBottomLayoutBinding.bind, and either builds the holder or throws an exception that
 * names the first id it could not find. The root and personalInformationFragment refer to the same
 * view.
 */
package com.quavitro.messenger.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.components.form.FilledTextInputLayout;
import com.quavitro.messenger.core.components.form.SpinnerDialogInputLayout;
import com.quavitro.messenger.core.components.form.SpinnerDropdownInputLayout;
import com.quavitro.messenger.onboarding.R;
import com.quavitro.messenger.onboarding.views.PhoneInputLayout;

public final class PersonalInformationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SpinnerDialogInputLayout countryOfResidence;

  @NonNull
  public final FilledTextInputLayout displayedNameTextInputLayout;

  @NonNull
  public final FilledTextInputLayout firstNameTextInputLayout;

  @NonNull
  public final FilledTextInputLayout lastNameTextInputLayout;

  @NonNull
  public final SpinnerDropdownInputLayout legalStatusType;

  @NonNull
  public final SwitchCompat legalStatusTypeSwitch;

  /**
   * Typed as plain View, so any kind of view carrying this id is accepted; only its presence is
   * checked.
   */
  @NonNull
  public final View legalStatusTypeSwitchDivider;

  @NonNull
  public final ProgressBar loader;

  /**
   * Holds a binding object rather than a view, so the included section's children are reached
   * through this object instead of through fields of this class.
   */
  @NonNull
  public final OnboardingBottomLayoutBinding onboardingBottomLayout;

  /**
   * Not looked up by id: bind assigns the cast root here, so this field and getRoot() return the
   * same object.
   */
  @NonNull
  public final ConstraintLayout personalInformationFragment;

  @NonNull
  public final PhoneInputLayout phoneInputLayout;

  @NonNull
  public final TextView requiredFieldExplanation;

  @NonNull
  public final AppCompatTextView screenExplanationMessage;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View submitButtonShadow;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; instances come only from bind, once every required view and the nested binding are in
   * hand.
   */
  private PersonalInformationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull SpinnerDialogInputLayout countryOfResidence,
      @NonNull FilledTextInputLayout displayedNameTextInputLayout,
      @NonNull FilledTextInputLayout firstNameTextInputLayout,
      @NonNull FilledTextInputLayout lastNameTextInputLayout,
      @NonNull SpinnerDropdownInputLayout legalStatusType,
      @NonNull SwitchCompat legalStatusTypeSwitch, @NonNull View legalStatusTypeSwitchDivider,
      @NonNull ProgressBar loader, @NonNull OnboardingBottomLayoutBinding onboardingBottomLayout,
      @NonNull ConstraintLayout personalInformationFragment,
      @NonNull PhoneInputLayout phoneInputLayout, @NonNull TextView requiredFieldExplanation,
      @NonNull AppCompatTextView screenExplanationMessage, @NonNull ScrollView scrollView,
      @NonNull View submitButtonShadow, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.countryOfResidence = countryOfResidence;
    this.displayedNameTextInputLayout = displayedNameTextInputLayout;
    this.firstNameTextInputLayout = firstNameTextInputLayout;
    this.lastNameTextInputLayout = lastNameTextInputLayout;
    this.legalStatusType = legalStatusType;
    this.legalStatusTypeSwitch = legalStatusTypeSwitch;
    this.legalStatusTypeSwitchDivider = legalStatusTypeSwitchDivider;
    this.loader = loader;
    this.onboardingBottomLayout = onboardingBottomLayout;
    this.personalInformationFragment = personalInformationFragment;
    this.phoneInputLayout = phoneInputLayout;
    this.requiredFieldExplanation = requiredFieldExplanation;
    this.screenExplanationMessage = screenExplanationMessage;
    this.scrollView = scrollView;
    this.submitButtonShadow = submitButtonShadow;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalInformationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalInformationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here; attaching happens below and only on
    // request.
    View root = inflater.inflate(R.layout.personal_information_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalInformationFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // A break leaves this block and falls through to the throw; the only normal exit is the return
    // at its end.
    missingId: {
      id = R.id.country_of_residence;
      SpinnerDialogInputLayout countryOfResidence = rootView.findViewById(id);
      if (countryOfResidence == null) {
        break missingId;
      }

      id = R.id.displayed_name_text_input_layout;
      FilledTextInputLayout displayedNameTextInputLayout = rootView.findViewById(id);
      if (displayedNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.first_name_text_input_layout;
      FilledTextInputLayout firstNameTextInputLayout = rootView.findViewById(id);
      if (firstNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.last_name_text_input_layout;
      FilledTextInputLayout lastNameTextInputLayout = rootView.findViewById(id);
      if (lastNameTextInputLayout == null) {
        break missingId;
      }

      id = R.id.legal_status_type;
      SpinnerDropdownInputLayout legalStatusType = rootView.findViewById(id);
      if (legalStatusType == null) {
        break missingId;
      }

      id = R.id.legal_status_type_switch;
      SwitchCompat legalStatusTypeSwitch = rootView.findViewById(id);
      if (legalStatusTypeSwitch == null) {
        break missingId;
      }

      // Declared as View, so no cast can fail here; a null result is the only failure.
      id = R.id.legal_status_type_switch_divider;
      View legalStatusTypeSwitchDivider = rootView.findViewById(id);
      if (legalStatusTypeSwitchDivider == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      // The included section is first found by its own id in this layout, so a missing include is
      // reported under onboarding_bottom_layout.
      id = R.id.onboarding_bottom_layout;
      View onboardingBottomLayout = rootView.findViewById(id);
      if (onboardingBottomLayout == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates out of this method unchanged, and the
      // lookups after this point never run.
      OnboardingBottomLayoutBinding bindingOnboardingBottomLayout = OnboardingBottomLayoutBinding.bind(onboardingBottomLayout);

      // The root is cast in the middle of the sequence, so if it is not a ConstraintLayout,
      // ClassCastException is raised after the first nine lookups succeed and before
      // phone_input_layout is checked.
      ConstraintLayout personalInformationFragment = (ConstraintLayout) rootView;

      id = R.id.phone_input_layout;
      PhoneInputLayout phoneInputLayout = rootView.findViewById(id);
      if (phoneInputLayout == null) {
        break missingId;
      }

      id = R.id.required_field_explanation;
      TextView requiredFieldExplanation = rootView.findViewById(id);
      if (requiredFieldExplanation == null) {
        break missingId;
      }

      id = R.id.screen_explanation_message;
      AppCompatTextView screenExplanationMessage = rootView.findViewById(id);
      if (screenExplanationMessage == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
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

      // The same cast root is passed twice, once as the root and once as
      // personalInformationFragment.
      return new PersonalInformationFragmentBinding((ConstraintLayout) rootView, countryOfResidence,
          displayedNameTextInputLayout, firstNameTextInputLayout, lastNameTextInputLayout,
          legalStatusType, legalStatusTypeSwitch, legalStatusTypeSwitchDivider, loader,
          bindingOnboardingBottomLayout, personalInformationFragment, phoneInputLayout,
          requiredFieldExplanation, screenExplanationMessage, scrollView, submitButtonShadow,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
