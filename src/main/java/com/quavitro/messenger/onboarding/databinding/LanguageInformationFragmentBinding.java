/*
 * Binds the language information screen, holding a scroll view, a SelectInputLayout for spoken
 * languages, a loader, a toolbar and the included bottom bar. inflate creates the tree and bind
 * resolves each required child by id, wrapping the bottom bar through
 * OnboardingBottomLayoutBinding.bind. The root ConstraintLayout is reachable through both getRoot
 * and languageInformationFragment. A missing child aborts bind with a NullPointerException naming
 * its resource, so a caller gets either every field set or an exception.
 */
package com.quavitro.messenger.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.onboarding.R;
import com.quavitro.messenger.onboarding.views.SelectInputLayout;

public final class LanguageInformationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout languageInformationFragment;

  @NonNull
  public final ProgressBar loader;

  /**
   * Nested binding for the included bottom bar; its buttons and step text are reached through this
   * field.
   */
  @NonNull
  public final OnboardingBottomLayoutBinding onboardingBottomLayout;

  @NonNull
  public final ScrollView scrollView;

  /**
   * A view found under spoken_languages that is not a SelectInputLayout causes a
   * ClassCastException at the assignment in bind, not the missing-view exception.
   */
  @NonNull
  public final SelectInputLayout spokenLanguages;

  @NonNull
  public final View submitButtonShadow;

  @NonNull
  public final Toolbar toolbar;

  private LanguageInformationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout languageInformationFragment, @NonNull ProgressBar loader,
      @NonNull OnboardingBottomLayoutBinding onboardingBottomLayout,
      @NonNull ScrollView scrollView, @NonNull SelectInputLayout spokenLanguages,
      @NonNull View submitButtonShadow, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.languageInformationFragment = languageInformationFragment;
    this.loader = loader;
    this.onboardingBottomLayout = onboardingBottomLayout;
    this.scrollView = scrollView;
    this.spokenLanguages = spokenLanguages;
    this.submitButtonShadow = submitButtonShadow;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageInformationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageInformationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with false supplies layout params without attaching; attachment
    // happens below only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.language_information_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageInformationFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // The root doubles as languageInformationFragment; a root of another type throws
      // ClassCastException before any lookup.
      ConstraintLayout languageInformationFragment = (ConstraintLayout) rootView;

      id = R.id.loader;
      ProgressBar loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.onboarding_bottom_layout;
      View onboardingBottomLayout = rootView.findViewById(id);
      if (onboardingBottomLayout == null) {
        break missingId;
      }
      // Any missing child inside the included bar makes this nested bind throw with that child's
      // id, before scroll_view is checked.
      OnboardingBottomLayoutBinding binding_onboardingBottomLayout = OnboardingBottomLayoutBinding.bind(onboardingBottomLayout);

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spoken_languages;
      SelectInputLayout spokenLanguages = rootView.findViewById(id);
      if (spokenLanguages == null) {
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

      return new LanguageInformationFragmentBinding((ConstraintLayout) rootView,
          languageInformationFragment, loader, binding_onboardingBottomLayout, scrollView,
          spokenLanguages, submitButtonShadow, toolbar);
    }
    // id holds the value set just before the failing lookup; for example, a missing
    // spoken_languages view yields a message naming that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
