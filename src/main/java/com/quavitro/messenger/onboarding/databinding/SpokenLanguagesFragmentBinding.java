/*
 * Binds the spoken_languages_fragment layout. inflate builds the tree, and bind looks up the
 * loader, bottom layout, list, search view and its parent, button shadow and toolbar by id, in
 * that order. The first missing view makes bind throw a NullPointerException naming its id. The
 * root view is stored twice, as rootView and as languageInformationFragment. The bottom layout is
 * kept as its own OnboardingBottomLayoutBinding rather than as a plain view.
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

public final class SpokenLanguagesFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout languageInformationFragment;

  @NonNull
  public final ProgressBar loader;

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

  private SpokenLanguagesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout languageInformationFragment, @NonNull ProgressBar loader,
      @NonNull OnboardingBottomLayoutBinding onboardingBottomLayout,
      @NonNull RecyclerView recyclerView, @NonNull SearchView searchView,
      @NonNull ConstraintLayout searchViewParent, @NonNull View submitButtonShadow,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.languageInformationFragment = languageInformationFragment;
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
  public static SpokenLanguagesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpokenLanguagesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params. With attachToParent true it must be non-null, because the
    // root is added to it by hand.
    View root = inflater.inflate(R.layout.spoken_languages_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpokenLanguagesFragmentBinding bind(@NonNull View rootView) {
    // id holds the view id that was looked up last, for the error message.
    int id;
    missingId: {
      // languageInformationFragment is the root itself rather than a child lookup, so it needs no
      // id check. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout languageInformationFragment = (ConstraintLayout) rootView;

      id = R.id.loader;
      ProgressBar loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.onboarding_bottom_layout;
      // Only the presence of the included layout's root view is checked in this block.
      View onboardingBottomLayout = rootView.findViewById(id);
      if (onboardingBottomLayout == null) {
        break missingId;
      }
      // The included layout's root is handed to its own binding class, and this binding keeps that
      // wrapper instead of the raw view.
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

      // rootView appears both as the root and, through languageInformationFragment, as a public
      // field, so both refer to one view object.
      return new SpokenLanguagesFragmentBinding((ConstraintLayout) rootView,
          languageInformationFragment, loader, binding_onboardingBottomLayout, recyclerView,
          searchView, searchViewParent, submitButtonShadow, toolbar);
    }
    // getResourceName turns the failed id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
