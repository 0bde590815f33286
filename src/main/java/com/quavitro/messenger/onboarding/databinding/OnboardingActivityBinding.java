/*
 * Binds the onboarding activity layout: a ConstraintLayout root holding a FragmentContainerView.
 * inflate builds the tree and bind checks for the container before building the holder. A missing
 * container makes bind throw a NullPointerException naming the resource, so the returned object
 * always has navHostFragment set.
 */
package com.quavitro.messenger.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.onboarding.R;

public final class OnboardingActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The FragmentContainerView that fragments are placed into; bind requires it under
   * nav_host_fragment.
   */
  @NonNull
  public final FragmentContainerView navHostFragment;

  private OnboardingActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView navHostFragment) {
    this.rootView = rootView;
    this.navHostFragment = navHostFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means the inflater only borrows the parent's layout params; attachment happens below
    // and requires a non-null parent.
    View root = inflater.inflate(R.layout.onboarding_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.nav_host_fragment;
      // A view under this id that is not a FragmentContainerView causes a ClassCastException at
      // this assignment rather than the missing-view exception.
      FragmentContainerView navHostFragment = rootView.findViewById(id);
      if (navHostFragment == null) {
        break missingId;
      }

      // The root is cast only after the lookup succeeds; a non-ConstraintLayout root fails here
      // with ClassCastException.
      return new OnboardingActivityBinding((ConstraintLayout) rootView, navHostFragment);
    }
    // id can only be R.id.nav_host_fragment at this point, since there is a single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
