/*
 * Gives typed access to the views of the profile_score_information_view layout: one Barrier and
 * nine TextViews for conversation, reward and satisfaction rows. inflate creates the layout and
 * forwards its root to bind. bind looks up each child by id, stops at the first that is absent and
 * throws with its resource name, and otherwise builds the binding through the private constructor.
 * Fields are final and set once, and getRoot returns the same root that bind was given.
 */
package com.quavitro.messenger.profile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.profile.R;

/**
 * Built only by bind through the private constructor, so a returned instance always has all ten
 * child fields filled from one view tree.
 */
public final class ProfileScoreInformationViewBinding implements ViewBinding {
  /**
   * The layout's top view, kept as the value of getRoot; bind's cast makes a non-ConstraintLayout
   * root fail with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Barrier, which positions itself against the edge of the widgets it
   * references so that other views can be constrained to it.
   */
  @NonNull
  public final Barrier profileScoreInformationViewBarrier;

  @NonNull
  public final TextView profileScoreInformationViewConversationPoints;

  @NonNull
  public final TextView profileScoreInformationViewConversationScore;

  @NonNull
  public final TextView profileScoreInformationViewConversationTitle;

  @NonNull
  public final TextView profileScoreInformationViewRewardPoints;

  @NonNull
  public final TextView profileScoreInformationViewRewardScore;

  @NonNull
  public final TextView profileScoreInformationViewRewardTitle;

  @NonNull
  public final TextView profileScoreInformationViewSatisfactionPoints;

  @NonNull
  public final TextView profileScoreInformationViewSatisfactionScore;

  @NonNull
  public final TextView profileScoreInformationViewSatisfactionTitle;

  /**
   * All parameters after the barrier are TextViews, so a reordering here or in bind's final call
   * compiles yet assigns text to the wrong row.
   */
  private ProfileScoreInformationViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier profileScoreInformationViewBarrier,
      @NonNull TextView profileScoreInformationViewConversationPoints,
      @NonNull TextView profileScoreInformationViewConversationScore,
      @NonNull TextView profileScoreInformationViewConversationTitle,
      @NonNull TextView profileScoreInformationViewRewardPoints,
      @NonNull TextView profileScoreInformationViewRewardScore,
      @NonNull TextView profileScoreInformationViewRewardTitle,
      @NonNull TextView profileScoreInformationViewSatisfactionPoints,
      @NonNull TextView profileScoreInformationViewSatisfactionScore,
      @NonNull TextView profileScoreInformationViewSatisfactionTitle) {
    this.rootView = rootView;
    this.profileScoreInformationViewBarrier = profileScoreInformationViewBarrier;
    this.profileScoreInformationViewConversationPoints = profileScoreInformationViewConversationPoints;
    this.profileScoreInformationViewConversationScore = profileScoreInformationViewConversationScore;
    this.profileScoreInformationViewConversationTitle = profileScoreInformationViewConversationTitle;
    this.profileScoreInformationViewRewardPoints = profileScoreInformationViewRewardPoints;
    this.profileScoreInformationViewRewardScore = profileScoreInformationViewRewardScore;
    this.profileScoreInformationViewRewardTitle = profileScoreInformationViewRewardTitle;
    this.profileScoreInformationViewSatisfactionPoints = profileScoreInformationViewSatisfactionPoints;
    this.profileScoreInformationViewSatisfactionScore = profileScoreInformationViewSatisfactionScore;
    this.profileScoreInformationViewSatisfactionTitle = profileScoreInformationViewSatisfactionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileScoreInformationViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout attributes have no container to produce
    // LayoutParams and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileScoreInformationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root; with true it would
    // return parent, and bind would then cast and search the parent.
    View root = inflater.inflate(R.layout.profile_score_information_view, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookup happens after attaching, so a missing child throws while the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ProfileScoreInformationViewBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Only a break leaves this block without returning; id then holds the id of the view that was
    // not found, which the code after the block turns into the error.
    missingId: {
      // Checks run in this fixed order, so if the barrier and a title are both missing, only the
      // barrier's id is reported.
      id = R.id.profile_score_information_view_barrier;
      Barrier profileScoreInformationViewBarrier = rootView.findViewById(id);
      if (profileScoreInformationViewBarrier == null) {
        break missingId;
      }

      id = R.id.profile_score_information_view_conversation_points;
      TextView profileScoreInformationViewConversationPoints = rootView.findViewById(id);
      if (profileScoreInformationViewConversationPoints == null) {
        break missingId;
      }

      id = R.id.profile_score_information_view_conversation_score;
      TextView profileScoreInformationViewConversationScore = rootView.findViewById(id);
      if (profileScoreInformationViewConversationScore == null) {
        break missingId;
      }

      id = R.id.profile_score_information_view_conversation_title;
      TextView profileScoreInformationViewConversationTitle = rootView.findViewById(id);
      if (profileScoreInformationViewConversationTitle == null) {
        break missingId;
      }

      id = R.id.profile_score_information_view_reward_points;
      TextView profileScoreInformationViewRewardPoints = rootView.findViewById(id);
      if (profileScoreInformationViewRewardPoints == null) {
        break missingId;
      }

      id = R.id.profile_score_information_view_reward_score;
      TextView profileScoreInformationViewRewardScore = rootView.findViewById(id);
      if (profileScoreInformationViewRewardScore == null) {
        break missingId;
      }

      id = R.id.profile_score_information_view_reward_title;
      TextView profileScoreInformationViewRewardTitle = rootView.findViewById(id);
      if (profileScoreInformationViewRewardTitle == null) {
        break missingId;
      }

      id = R.id.profile_score_information_view_satisfaction_points;
      TextView profileScoreInformationViewSatisfactionPoints = rootView.findViewById(id);
      if (profileScoreInformationViewSatisfactionPoints == null) {
        break missingId;
      }

      id = R.id.profile_score_information_view_satisfaction_score;
      TextView profileScoreInformationViewSatisfactionScore = rootView.findViewById(id);
      if (profileScoreInformationViewSatisfactionScore == null) {
        break missingId;
      }

      id = R.id.profile_score_information_view_satisfaction_title;
      TextView profileScoreInformationViewSatisfactionTitle = rootView.findViewById(id);
      if (profileScoreInformationViewSatisfactionTitle == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the cast is the last point where a
      // wrong root type can still fail.
      return new ProfileScoreInformationViewBinding((ConstraintLayout) rootView,
          profileScoreInformationViewBarrier, profileScoreInformationViewConversationPoints,
          profileScoreInformationViewConversationScore,
          profileScoreInformationViewConversationTitle, profileScoreInformationViewRewardPoints,
          profileScoreInformationViewRewardScore, profileScoreInformationViewRewardTitle,
          profileScoreInformationViewSatisfactionPoints,
          profileScoreInformationViewSatisfactionScore,
          profileScoreInformationViewSatisfactionTitle);
    }
    // Resolves the numeric id to its resource name, so the message reads like package:id/entry
    // instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
