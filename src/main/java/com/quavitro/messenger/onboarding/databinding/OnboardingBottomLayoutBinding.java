/*
 * Binds the bottom navigation bar with next, previous and skip buttons and a step label. It can be
 * inflated on its own, and ExpertiseFragmentBinding and LanguageInformationFragmentBinding call
 * its bind on the bar included in their layouts. bind resolves each child by id and throws a
 * NullPointerException naming the first one missing, so a failure here also fails the enclosing
 * screen's bind.
 */
package com.quavitro.messenger.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.onboarding.R;

public final class OnboardingBottomLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind fills both from one cast of the root.
   */
  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button previousButton;

  @NonNull
  public final Button skipButton;

  /**
   * TextView under the step id; bind requires it, like each of the three buttons.
   */
  @NonNull
  public final TextView step;

  private OnboardingBottomLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull Button nextButton,
      @NonNull Button previousButton, @NonNull Button skipButton, @NonNull TextView step) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.nextButton = nextButton;
    this.previousButton = previousButton;
    this.skipButton = skipButton;
    this.step = step;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false avoids attaching during inflation; addView below attaches only when attachToParent is
    // true, so a null parent there fails.
    View root = inflater.inflate(R.layout.onboarding_bottom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingBottomLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before the button
      // lookups run.
      ConstraintLayout bottomLayout = (ConstraintLayout) rootView;

      id = R.id.next_button;
      Button nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.previous_button;
      Button previousButton = rootView.findViewById(id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.skip_button;
      Button skipButton = rootView.findViewById(id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.step;
      TextView step = rootView.findViewById(id);
      if (step == null) {
        break missingId;
      }

      return new OnboardingBottomLayoutBinding((ConstraintLayout) rootView, bottomLayout,
          nextButton, previousButton, skipButton, step);
    }
    // When an enclosing screen calls this bind on its included bar, this message names the missing
    // inner id, such as skip_button, rather than an id from the enclosing layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
