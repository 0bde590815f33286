/*
 * Gives typed access to the views of the profile_fragment layout, including a ProfileHeaderView, a
 * RewardsComponent, a ProgressBar, a ScrollView and several TextViews. inflate builds the view
 * tree and passes its root to bind, which also accepts a root that already exists. bind checks
 * nine child IDs in a fixed order and throws NullPointerException at the first missing one, so a
 * binding is returned only when every field is non-null.
 */
package com.quavitro.messenger.profile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.rewards.ui.components.RewardsComponent;
import com.quavitro.messenger.profile.R;
import com.quavitro.messenger.profile.ui.views.ProfileHeaderView;

public final class ProfileFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; the constructor receives the root twice.
   */
  @NonNull
  public final ConstraintLayout profileFragment;

  @NonNull
  public final TextView profileFragmentBiography;

  @NonNull
  public final TextView profileFragmentBiographyTitle;

  @NonNull
  public final ConstraintLayout profileFragmentContent;

  @NonNull
  public final TextView profileFragmentCreatedDate;

  @NonNull
  public final ProfileHeaderView profileFragmentHeader;

  @NonNull
  public final ProgressBar profileFragmentLoader;

  @NonNull
  public final RewardsComponent profileFragmentRewards;

  @NonNull
  public final TextView profileFragmentRewardsTitle;

  @NonNull
  public final ScrollView profileFragmentScrollView;

  private ProfileFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout profileFragment, @NonNull TextView profileFragmentBiography,
      @NonNull TextView profileFragmentBiographyTitle,
      @NonNull ConstraintLayout profileFragmentContent,
      @NonNull TextView profileFragmentCreatedDate, @NonNull ProfileHeaderView profileFragmentHeader,
      @NonNull ProgressBar profileFragmentLoader, @NonNull RewardsComponent profileFragmentRewards,
      @NonNull TextView profileFragmentRewardsTitle,
      @NonNull ScrollView profileFragmentScrollView) {
    this.rootView = rootView;
    this.profileFragment = profileFragment;
    this.profileFragmentBiography = profileFragmentBiography;
    this.profileFragmentBiographyTitle = profileFragmentBiographyTitle;
    this.profileFragmentContent = profileFragmentContent;
    this.profileFragmentCreatedDate = profileFragmentCreatedDate;
    this.profileFragmentHeader = profileFragmentHeader;
    this.profileFragmentLoader = profileFragmentLoader;
    this.profileFragmentRewards = profileFragmentRewards;
    this.profileFragmentRewardsTitle = profileFragmentRewardsTitle;
    this.profileFragmentScrollView = profileFragmentScrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The binding must wrap the layout root, so inflation never attaches directly; attachToParent
    // true then adds it to parent, which must be non-null.
    View root = inflater.inflate(R.layout.profile_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileFragmentBinding bind(@NonNull View rootView) {
    // id holds the first required view that could not be found
    int id;
    missingId: {
      // Casting assumes profile_fragment has a ConstraintLayout at its root; any other root type
      // fails here with ClassCastException.
      ConstraintLayout profileFragment = (ConstraintLayout) rootView;

      // Lookups run in this fixed order, so when several views are missing the error names the
      // first in sequence, e.g. a missing biography is reported even if the loader is also absent.
      id = R.id.profile_fragment_biography;
      TextView profileFragmentBiography = rootView.findViewById(id);
      if (profileFragmentBiography == null) {
        break missingId;
      }

      id = R.id.profile_fragment_biography_title;
      TextView profileFragmentBiographyTitle = rootView.findViewById(id);
      if (profileFragmentBiographyTitle == null) {
        break missingId;
      }

      id = R.id.profile_fragment_content;
      ConstraintLayout profileFragmentContent = rootView.findViewById(id);
      if (profileFragmentContent == null) {
        break missingId;
      }

      id = R.id.profile_fragment_created_date;
      TextView profileFragmentCreatedDate = rootView.findViewById(id);
      if (profileFragmentCreatedDate == null) {
        break missingId;
      }

      id = R.id.profile_fragment_header;
      // findViewById is generic, so assigning to ProfileHeaderView casts the result; a view with
      // this ID of another type throws ClassCastException instead of reaching the missing-view
      // error.
      ProfileHeaderView profileFragmentHeader = rootView.findViewById(id);
      if (profileFragmentHeader == null) {
        break missingId;
      }

      id = R.id.profile_fragment_loader;
      ProgressBar profileFragmentLoader = rootView.findViewById(id);
      if (profileFragmentLoader == null) {
        break missingId;
      }

      id = R.id.profile_fragment_rewards;
      RewardsComponent profileFragmentRewards = rootView.findViewById(id);
      if (profileFragmentRewards == null) {
        break missingId;
      }

      id = R.id.profile_fragment_rewards_title;
      TextView profileFragmentRewardsTitle = rootView.findViewById(id);
      if (profileFragmentRewardsTitle == null) {
        break missingId;
      }

      // findViewById searches all descendants, so this and the other children can sit at any depth
      // below the root.
      id = R.id.profile_fragment_scroll_view;
      ScrollView profileFragmentScrollView = rootView.findViewById(id);
      if (profileFragmentScrollView == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view.
      return new ProfileFragmentBinding((ConstraintLayout) rootView, profileFragment,
          profileFragmentBiography, profileFragmentBiographyTitle, profileFragmentContent,
          profileFragmentCreatedDate, profileFragmentHeader, profileFragmentLoader,
          profileFragmentRewards, profileFragmentRewardsTitle, profileFragmentScrollView);
    }
    // id still holds the failed lookup, and getResourceName turns it into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
