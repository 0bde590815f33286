/*
 * Turns the onboarding_success_fragment layout into a holder with typed references to its
 * ScrollView root and eighteen child views, so callers reach them as fields instead of calling
 * findViewById themselves. Both inflate overloads end in bind. bind looks up every child by id in
 * a fixed order and builds the holder only when each lookup succeeds; otherwise it throws an
 * exception that names the first absent id. Every field is final and set once by the private
 * constructor, so a binding keeps the views that were in the tree at bind time.
 */
package com.quavitro.messenger.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.onboarding.R;

public final class OnboardingSuccessFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final LinearLayout expertiseFragment;

  @NonNull
  public final Button takeQuizButton;

  @NonNull
  public final TextView thankYou;

  @NonNull
  public final TextView thankYouExplanation;

  @NonNull
  public final AppCompatImageView thankYouImage;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final TextView whatSNext;

  @NonNull
  public final TextView whatSNext1;

  @NonNull
  public final TextView whatSNext1Icon;

  @NonNull
  public final LinearLayout whatSNext1Layout;

  @NonNull
  public final TextView whatSNext2;

  @NonNull
  public final TextView whatSNext2Icon;

  @NonNull
  public final LinearLayout whatSNext2Layout;

  @NonNull
  public final TextView whatSNext3;

  @NonNull
  public final TextView whatSNext3Icon;

  @NonNull
  public final LinearLayout whatSNext3Layout;

  @NonNull
  public final LinearLayout whatSNextLayout;

  private OnboardingSuccessFragmentBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout bottomLayout, @NonNull LinearLayout expertiseFragment,
      @NonNull Button takeQuizButton, @NonNull TextView thankYou,
      @NonNull TextView thankYouExplanation, @NonNull AppCompatImageView thankYouImage,
      @NonNull ConstraintLayout topLayout, @NonNull TextView whatSNext,
      @NonNull TextView whatSNext1, @NonNull TextView whatSNext1Icon,
      @NonNull LinearLayout whatSNext1Layout, @NonNull TextView whatSNext2,
      @NonNull TextView whatSNext2Icon, @NonNull LinearLayout whatSNext2Layout,
      @NonNull TextView whatSNext3, @NonNull TextView whatSNext3Icon,
      @NonNull LinearLayout whatSNext3Layout, @NonNull LinearLayout whatSNextLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.expertiseFragment = expertiseFragment;
    this.takeQuizButton = takeQuizButton;
    this.thankYou = thankYou;
    this.thankYouExplanation = thankYouExplanation;
    this.thankYouImage = thankYouImage;
    this.topLayout = topLayout;
    this.whatSNext = whatSNext;
    this.whatSNext1 = whatSNext1;
    this.whatSNext1Icon = whatSNext1Icon;
    this.whatSNext1Layout = whatSNext1Layout;
    this.whatSNext2 = whatSNext2;
    this.whatSNext2Icon = whatSNext2Icon;
    this.whatSNext2Layout = whatSNext2Layout;
    this.whatSNext3 = whatSNext3;
    this.whatSNext3Icon = whatSNext3Icon;
    this.whatSNext3Layout = whatSNext3Layout;
    this.whatSNextLayout = whatSNextLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and is not attached,
    // so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so LayoutInflater can build LayoutParams of the
    // parent's type for the root, while attaching is left to the explicit step below.
    View root = inflater.inflate(R.layout.onboarding_success_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run on the inflated tree in the same way whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static OnboardingSuccessFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // A break anywhere in this block skips the return and lands on the throw below, so the
    // exception is reached only when some lookup came back null.
    missingId: {
      // The order of these lookups sets which id gets reported. For example, if thank_you is
      // absent but the four views before it are present, id holds R.id.thank_you at the break, and
      // the views after it are never checked.
      id = R.id.bottom_layout;
      // Assigning the generic findViewById result to a typed local casts it, so a view that has
      // this id but a different class fails with ClassCastException rather than with the
      // missing-view exception.
      ConstraintLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.expertise_fragment;
      LinearLayout expertiseFragment = rootView.findViewById(id);
      if (expertiseFragment == null) {
        break missingId;
      }

      id = R.id.take_quiz_button;
      Button takeQuizButton = rootView.findViewById(id);
      if (takeQuizButton == null) {
        break missingId;
      }

      id = R.id.thank_you;
      TextView thankYou = rootView.findViewById(id);
      if (thankYou == null) {
        break missingId;
      }

      id = R.id.thank_you_explanation;
      TextView thankYouExplanation = rootView.findViewById(id);
      if (thankYouExplanation == null) {
        break missingId;
      }

      id = R.id.thank_you_image;
      AppCompatImageView thankYouImage = rootView.findViewById(id);
      if (thankYouImage == null) {
        break missingId;
      }

      id = R.id.top_layout;
      ConstraintLayout topLayout = rootView.findViewById(id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.what_s_next;
      TextView whatSNext = rootView.findViewById(id);
      if (whatSNext == null) {
        break missingId;
      }

      id = R.id.what_s_next_1;
      TextView whatSNext1 = rootView.findViewById(id);
      if (whatSNext1 == null) {
        break missingId;
      }

      id = R.id.what_s_next_1_icon;
      TextView whatSNext1Icon = rootView.findViewById(id);
      if (whatSNext1Icon == null) {
        break missingId;
      }

      id = R.id.what_s_next_1_layout;
      LinearLayout whatSNext1Layout = rootView.findViewById(id);
      if (whatSNext1Layout == null) {
        break missingId;
      }

      id = R.id.what_s_next_2;
      TextView whatSNext2 = rootView.findViewById(id);
      if (whatSNext2 == null) {
        break missingId;
      }

      id = R.id.what_s_next_2_icon;
      TextView whatSNext2Icon = rootView.findViewById(id);
      if (whatSNext2Icon == null) {
        break missingId;
      }

      id = R.id.what_s_next_2_layout;
      LinearLayout whatSNext2Layout = rootView.findViewById(id);
      if (whatSNext2Layout == null) {
        break missingId;
      }

      id = R.id.what_s_next_3;
      TextView whatSNext3 = rootView.findViewById(id);
      if (whatSNext3 == null) {
        break missingId;
      }

      id = R.id.what_s_next_3_icon;
      TextView whatSNext3Icon = rootView.findViewById(id);
      if (whatSNext3Icon == null) {
        break missingId;
      }

      id = R.id.what_s_next_3_layout;
      LinearLayout whatSNext3Layout = rootView.findViewById(id);
      if (whatSNext3Layout == null) {
        break missingId;
      }

      id = R.id.what_s_next_layout;
      LinearLayout whatSNextLayout = rootView.findViewById(id);
      if (whatSNextLayout == null) {
        break missingId;
      }

      // The root is cast only here, after every child was found, so a missing child is reported
      // before a root of the wrong type would raise ClassCastException.
      return new OnboardingSuccessFragmentBinding((ScrollView) rootView, bottomLayout,
          expertiseFragment, takeQuizButton, thankYou, thankYouExplanation, thankYouImage, topLayout,
          whatSNext, whatSNext1, whatSNext1Icon, whatSNext1Layout, whatSNext2, whatSNext2Icon,
          whatSNext2Layout, whatSNext3, whatSNext3Icon, whatSNext3Layout, whatSNextLayout);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // points at the layout id rather than at a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
