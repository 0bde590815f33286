/*
 * Binds the widgets of the profile_header_view layout to typed fields, so callers reach them
 * without doing their own id lookups. Either inflate overload inflates the layout and passes its
 * root to bind. bind finds each required child by id, fails with the resource name of the first
 * one it cannot find, and otherwise hands every view to the private constructor. The constructor
 * only stores references, so all fields point into one inflated tree, and getRoot returns that
 * tree's top view.
 */
package com.quavitro.messenger.profile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.profile.R;

/**
 * Instances come only from bind, because the constructor is private, so a returned binding
 * guarantees that every field refers to a view found under the same root.
 */
public final class ProfileHeaderViewBinding implements ViewBinding {
  /**
   * Top of the bound tree; bind casts the given view to ConstraintLayout, so a root of any other
   * type fails with ClassCastException instead of producing a binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView profileAvatar;

  @NonNull
  public final ImageView profileAvatarBubble;

  /**
   * A ConstraintLayout Group, which applies visibility changes to all the widgets it references at
   * once.
   */
  @NonNull
  public final Group profileCommunityScore;

  @NonNull
  public final TextView profileConversationCount;

  @NonNull
  public final ImageView profileConversationCountBubble;

  @NonNull
  public final TextView profileConversationCountLabel;

  @NonNull
  public final TextView profileConversationCountLabelDetail;

  @NonNull
  public final View profileConversationSatisfactionSeparator;

  @NonNull
  public final View profileDotSeparator;

  @NonNull
  public final ImageView profileEdit;

  @NonNull
  public final TextView profileFullName;

  /**
   * Not a looked-up child: bind stores the root view itself here, so this is the same object as
   * rootView and the value of getRoot().
   */
  @NonNull
  public final ConstraintLayout profileHeader;

  @NonNull
  public final TextView profileLevel;

  @NonNull
  public final TextView profileLevelName;

  @NonNull
  public final ProgressBar profileLevelProgressBar;

  @NonNull
  public final TextView profileSatisfactionAverage;

  @NonNull
  public final ImageView profileSatisfactionAverageBubble;

  @NonNull
  public final TextView profileSatisfactionAverageLabel;

  @NonNull
  public final TextView profileSatisfactionAverageLabelDetail;

  @NonNull
  public final TextView profileTotalScore;

  @NonNull
  public final AppCompatImageButton profileTotalScoreDetailsButton;

  /**
   * Argument order must match the call at the end of bind; many parameters share a type, so
   * swapping two of them still compiles but silently binds the wrong widget.
   */
  private ProfileHeaderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView profileAvatar, @NonNull ImageView profileAvatarBubble,
      @NonNull Group profileCommunityScore, @NonNull TextView profileConversationCount,
      @NonNull ImageView profileConversationCountBubble,
      @NonNull TextView profileConversationCountLabel,
      @NonNull TextView profileConversationCountLabelDetail,
      @NonNull View profileConversationSatisfactionSeparator, @NonNull View profileDotSeparator,
      @NonNull ImageView profileEdit, @NonNull TextView profileFullName,
      @NonNull ConstraintLayout profileHeader, @NonNull TextView profileLevel,
      @NonNull TextView profileLevelName, @NonNull ProgressBar profileLevelProgressBar,
      @NonNull TextView profileSatisfactionAverage,
      @NonNull ImageView profileSatisfactionAverageBubble,
      @NonNull TextView profileSatisfactionAverageLabel,
      @NonNull TextView profileSatisfactionAverageLabelDetail,
      @NonNull TextView profileTotalScore,
      @NonNull AppCompatImageButton profileTotalScoreDetailsButton) {
    this.rootView = rootView;
    this.profileAvatar = profileAvatar;
    this.profileAvatarBubble = profileAvatarBubble;
    this.profileCommunityScore = profileCommunityScore;
    this.profileConversationCount = profileConversationCount;
    this.profileConversationCountBubble = profileConversationCountBubble;
    this.profileConversationCountLabel = profileConversationCountLabel;
    this.profileConversationCountLabelDetail = profileConversationCountLabelDetail;
    this.profileConversationSatisfactionSeparator = profileConversationSatisfactionSeparator;
    this.profileDotSeparator = profileDotSeparator;
    this.profileEdit = profileEdit;
    this.profileFullName = profileFullName;
    this.profileHeader = profileHeader;
    this.profileLevel = profileLevel;
    this.profileLevelName = profileLevelName;
    this.profileLevelProgressBar = profileLevelProgressBar;
    this.profileSatisfactionAverage = profileSatisfactionAverage;
    this.profileSatisfactionAverageBubble = profileSatisfactionAverageBubble;
    this.profileSatisfactionAverageLabel = profileSatisfactionAverageLabel;
    this.profileSatisfactionAverageLabelDetail = profileSatisfactionAverageLabelDetail;
    this.profileTotalScore = profileTotalScore;
    this.profileTotalScoreDetailsButton = profileTotalScoreDetailsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build LayoutParams for the layout's root
    // from, so that root's own layout attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches afterwards because inflate with true returns
    // the parent, and bind would then search and cast the parent instead of this layout's root.
    View root = inflater.inflate(R.layout.profile_header_view, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the root has been added, so a missing view throws while the root is
    // already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ProfileHeaderViewBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The only normal exit is the return inside the block; control falls past it only through a
    // break. For example, if profile_avatar_bubble is absent, id still holds
    // R.id.profile_avatar_bubble when the block is left, and the error names that resource.
    missingId: {
      // Lookups run in a fixed order, so when several views are absent only the first in this
      // order is reported; findViewById searches the root itself and its descendants at any depth.
      id = R.id.profile_avatar;
      ImageView profileAvatar = rootView.findViewById(id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.profile_avatar_bubble;
      ImageView profileAvatarBubble = rootView.findViewById(id);
      if (profileAvatarBubble == null) {
        break missingId;
      }

      id = R.id.profile_community_score;
      Group profileCommunityScore = rootView.findViewById(id);
      if (profileCommunityScore == null) {
        break missingId;
      }

      id = R.id.profile_conversation_count;
      TextView profileConversationCount = rootView.findViewById(id);
      if (profileConversationCount == null) {
        break missingId;
      }

      id = R.id.profile_conversation_count_bubble;
      ImageView profileConversationCountBubble = rootView.findViewById(id);
      if (profileConversationCountBubble == null) {
        break missingId;
      }

      id = R.id.profile_conversation_count_label;
      TextView profileConversationCountLabel = rootView.findViewById(id);
      if (profileConversationCountLabel == null) {
        break missingId;
      }

      id = R.id.profile_conversation_count_label_detail;
      TextView profileConversationCountLabelDetail = rootView.findViewById(id);
      if (profileConversationCountLabelDetail == null) {
        break missingId;
      }

      id = R.id.profile_conversation_satisfaction_separator;
      View profileConversationSatisfactionSeparator = rootView.findViewById(id);
      if (profileConversationSatisfactionSeparator == null) {
        break missingId;
      }

      id = R.id.profile_dot_separator;
      View profileDotSeparator = rootView.findViewById(id);
      if (profileDotSeparator == null) {
        break missingId;
      }

      id = R.id.profile_edit;
      ImageView profileEdit = rootView.findViewById(id);
      if (profileEdit == null) {
        break missingId;
      }

      id = R.id.profile_full_name;
      TextView profileFullName = rootView.findViewById(id);
      if (profileFullName == null) {
        break missingId;
      }

      // No lookup here: the header is the root view itself, and id keeps the previous value, so a
      // root that is not a ConstraintLayout fails with ClassCastException, not the missing-view
      // error.
      ConstraintLayout profileHeader = (ConstraintLayout) rootView;

      id = R.id.profile_level;
      TextView profileLevel = rootView.findViewById(id);
      if (profileLevel == null) {
        break missingId;
      }

      id = R.id.profile_level_name;
      TextView profileLevelName = rootView.findViewById(id);
      if (profileLevelName == null) {
        break missingId;
      }

      id = R.id.profile_level_progress_bar;
      ProgressBar profileLevelProgressBar = rootView.findViewById(id);
      if (profileLevelProgressBar == null) {
        break missingId;
      }

      id = R.id.profile_satisfaction_average;
      TextView profileSatisfactionAverage = rootView.findViewById(id);
      if (profileSatisfactionAverage == null) {
        break missingId;
      }

      id = R.id.profile_satisfaction_average_bubble;
      ImageView profileSatisfactionAverageBubble = rootView.findViewById(id);
      if (profileSatisfactionAverageBubble == null) {
        break missingId;
      }

      id = R.id.profile_satisfaction_average_label;
      TextView profileSatisfactionAverageLabel = rootView.findViewById(id);
      if (profileSatisfactionAverageLabel == null) {
        break missingId;
      }

      id = R.id.profile_satisfaction_average_label_detail;
      TextView profileSatisfactionAverageLabelDetail = rootView.findViewById(id);
      if (profileSatisfactionAverageLabelDetail == null) {
        break missingId;
      }

      id = R.id.profile_total_score;
      TextView profileTotalScore = rootView.findViewById(id);
      if (profileTotalScore == null) {
        break missingId;
      }

      id = R.id.profile_total_score_details_button;
      AppCompatImageButton profileTotalScoreDetailsButton = rootView.findViewById(id);
      if (profileTotalScoreDetailsButton == null) {
        break missingId;
      }

      // Reaching this point means every lookup returned non-null, which backs the NonNull
      // annotations on all fields.
      return new ProfileHeaderViewBinding((ConstraintLayout) rootView, profileAvatar,
          profileAvatarBubble, profileCommunityScore, profileConversationCount,
          profileConversationCountBubble, profileConversationCountLabel,
          profileConversationCountLabelDetail, profileConversationSatisfactionSeparator,
          profileDotSeparator, profileEdit, profileFullName, profileHeader, profileLevel,
          profileLevelName, profileLevelProgressBar, profileSatisfactionAverage,
          profileSatisfactionAverageBubble, profileSatisfactionAverageLabel,
          profileSatisfactionAverageLabelDetail, profileTotalScore, profileTotalScoreDetailsButton);
    }
    // getResources().getResourceName turns the numeric id into its package:type/entry name, so the
    // message is readable rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException with the resolved name appended; callers see this instead
    // of a later null dereference on a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
