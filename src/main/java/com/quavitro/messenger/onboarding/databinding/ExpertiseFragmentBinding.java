/*
 * Binds the expertise screen's layout to typed view fields. inflate builds the view tree and
 * passes its root to bind. bind looks up each required child by id, wraps the included bottom bar
 * in its own OnboardingBottomLayoutBinding, and returns a holder whose fields are all final. If
 * any lookup comes back null, bind throws instead of returning a partly filled object.
 */
package com.quavitro.messenger.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.onboarding.R;

public final class ExpertiseFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout expertiseFragment;

  @NonNull
  public final ProgressBar loader;

  /**
   * Holds a nested binding rather than a plain View, so the bottom bar's buttons are reached as
   * onboardingBottomLayout.nextButton and its sibling fields.
   */
  @NonNull
  public final OnboardingBottomLayoutBinding onboardingBottomLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ConstraintLayout searchViewParent;

  @NonNull
  public final View submitButtonShadow;

  @NonNull
  public final Toolbar toolbar;

  private ExpertiseFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout expertiseFragment, @NonNull ProgressBar loader,
      @NonNull OnboardingBottomLayoutBinding onboardingBottomLayout,
      @NonNull RecyclerView recyclerView, @NonNull SearchView searchView,
      @NonNull ConstraintLayout searchViewParent, @NonNull View submitButtonShadow,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.expertiseFragment = expertiseFragment;
    this.loader = loader;
    this.onboardingBottomLayout = onboardingBottomLayout;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.searchViewParent = searchViewParent;
    this.submitButtonShadow = submitButtonShadow;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpertiseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and the caller must
    // attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpertiseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView below lets the parent supply layout params while
    // attachment stays under the attachToParent flag; attachToParent true with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.expertise_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpertiseFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // expertiseFragment and rootView end up as the same object; a root that is not a
      // ConstraintLayout throws ClassCastException here, before any child lookup.
      ConstraintLayout expertiseFragment = (ConstraintLayout) rootView;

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
      // Binding the included layout at once means a child missing inside it makes
      // OnboardingBottomLayoutBinding.bind throw, with a message naming that inner id.
      OnboardingBottomLayoutBinding binding_onboardingBottomLayout = OnboardingBottomLayoutBinding.bind(onboardingBottomLayout);

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.search_view_parent;
      ConstraintLayout searchViewParent = rootView.findViewById(id);
      if (searchViewParent == null) {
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

      return new ExpertiseFragmentBinding((ConstraintLayout) rootView, expertiseFragment, loader,
          binding_onboardingBottomLayout, recyclerView, searchView, searchViewParent,
          submitButtonShadow, toolbar);
    }
    // id still holds the last value assigned before the break, so the message names the first
    // missing view; with loader present but recycler_view absent, it names recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
