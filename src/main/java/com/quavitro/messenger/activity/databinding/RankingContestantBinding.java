/*
 * Binds one ranking_contestant layout to seventeen typed public fields. These are a
 * ConstraintLayout, two plain View separators, and a mix of TextViews and ImageViews. The root
 * ConstraintLayout is returned both by getRoot and through the rankingContestant field. Either
 * inflate overload builds the tree from the layout resource and passes it to bind. bind casts the
 * root, then resolves the sixteen child ids in alphabetical order of their names, and either
 * returns a binding with every field set or throws naming the first missing id. The class only
 * keeps references; filling in text and images is left to code that holds the binding.
 */
package com.quavitro.messenger.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.activity.R;

public final class RankingContestantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the root itself, not a child: bind takes it by casting rootView, so it and getRoot
   * return the same object.
   */
  @NonNull
  public final ConstraintLayout rankingContestant;

  @NonNull
  public final ImageView rankingContestantAvatar;

  @NonNull
  public final TextView rankingContestantConversationCount;

  @NonNull
  public final ImageView rankingContestantConversationCountBubble;

  @NonNull
  public final TextView rankingContestantConversationCountLabel;

  /**
   * Typed only as View, so any view class under this id binds. bind checks only that the view is
   * present, not its type.
   */
  @NonNull
  public final View rankingContestantConversationSatisfactionSeparator;

  @NonNull
  public final TextView rankingContestantLevel;

  @NonNull
  public final TextView rankingContestantLevelName;

  @NonNull
  public final TextView rankingContestantName;

  @NonNull
  public final ImageView rankingContestantRewardBubble;

  @NonNull
  public final TextView rankingContestantRewardCount;

  @NonNull
  public final TextView rankingContestantRewardLabel;

  @NonNull
  public final TextView rankingContestantSatisfaction;

  @NonNull
  public final ImageView rankingContestantSatisfactionBubble;

  @NonNull
  public final TextView rankingContestantSatisfactionLabel;

  /**
   * Like the other separator, this is typed as plain View, so only its presence is checked.
   */
  @NonNull
  public final View rankingContestantSatisfactionRewardSeparator;

  @NonNull
  public final TextView rankingContestantTotalScore;

  /**
   * Many parameters share the type TextView or ImageView. Swapping two of them here or in the call
   * from bind still compiles but puts the wrong view in a field, so the argument order must match
   * the field order exactly.
   */
  private RankingContestantBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rankingContestant, @NonNull ImageView rankingContestantAvatar,
      @NonNull TextView rankingContestantConversationCount,
      @NonNull ImageView rankingContestantConversationCountBubble,
      @NonNull TextView rankingContestantConversationCountLabel,
      @NonNull View rankingContestantConversationSatisfactionSeparator,
      @NonNull TextView rankingContestantLevel, @NonNull TextView rankingContestantLevelName,
      @NonNull TextView rankingContestantName, @NonNull ImageView rankingContestantRewardBubble,
      @NonNull TextView rankingContestantRewardCount, @NonNull TextView rankingContestantRewardLabel,
      @NonNull TextView rankingContestantSatisfaction,
      @NonNull ImageView rankingContestantSatisfactionBubble,
      @NonNull TextView rankingContestantSatisfactionLabel,
      @NonNull View rankingContestantSatisfactionRewardSeparator,
      @NonNull TextView rankingContestantTotalScore) {
    this.rootView = rootView;
    this.rankingContestant = rankingContestant;
    this.rankingContestantAvatar = rankingContestantAvatar;
    this.rankingContestantConversationCount = rankingContestantConversationCount;
    this.rankingContestantConversationCountBubble = rankingContestantConversationCountBubble;
    this.rankingContestantConversationCountLabel = rankingContestantConversationCountLabel;
    this.rankingContestantConversationSatisfactionSeparator = rankingContestantConversationSatisfactionSeparator;
    this.rankingContestantLevel = rankingContestantLevel;
    this.rankingContestantLevelName = rankingContestantLevelName;
    this.rankingContestantName = rankingContestantName;
    this.rankingContestantRewardBubble = rankingContestantRewardBubble;
    this.rankingContestantRewardCount = rankingContestantRewardCount;
    this.rankingContestantRewardLabel = rankingContestantRewardLabel;
    this.rankingContestantSatisfaction = rankingContestantSatisfaction;
    this.rankingContestantSatisfactionBubble = rankingContestantSatisfactionBubble;
    this.rankingContestantSatisfactionLabel = rankingContestantSatisfactionLabel;
    this.rankingContestantSatisfactionRewardSeparator = rankingContestantSatisfactionRewardSeparator;
    this.rankingContestantTotalScore = rankingContestantTotalScore;
  }

  /**
   * Narrows ViewBinding.getRoot's View return type to ConstraintLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankingContestantBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_* attributes are not resolved against a
    // container. This form suits a contestant view created before it is placed anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankingContestantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. With attach set to true, inflate would return the
    // parent, and every lookup in bind would then run against the wrong tree.
    View root = inflater.inflate(R.layout.ranking_contestant, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankingContestantBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException immediately, and no missing-view check runs at all.
      ConstraintLayout rankingContestant = (ConstraintLayout) rootView;

      id = R.id.ranking_contestant_avatar;
      ImageView rankingContestantAvatar = rootView.findViewById(id);
      if (rankingContestantAvatar == null) {
        break missingId;
      }

      id = R.id.ranking_contestant_conversation_count;
      TextView rankingContestantConversationCount = rootView.findViewById(id);
      if (rankingContestantConversationCount == null) {
        break missingId;
      }

      id = R.id.ranking_contestant_conversation_count_bubble;
      // findViewById's generic result is cast to ImageView on assignment. A view of another class
      // under this id therefore throws ClassCastException rather than breaking out as missing.
      ImageView rankingContestantConversationCountBubble = rootView.findViewById(id);
      if (rankingContestantConversationCountBubble == null) {
        break missingId;
      }

      id = R.id.ranking_contestant_conversation_count_label;
      TextView rankingContestantConversationCountLabel = rootView.findViewById(id);
      if (rankingContestantConversationCountLabel == null) {
        break missingId;
      }

      id = R.id.ranking_contestant_conversation_satisfaction_separator;
      View rankingContestantConversationSatisfactionSeparator = rootView.findViewById(id);
      if (rankingContestantConversationSatisfactionSeparator == null) {
        break missingId;
      }

      id = R.id.ranking_contestant_level;
      TextView rankingContestantLevel = rootView.findViewById(id);
      if (rankingContestantLevel == null) {
        break missingId;
      }

      id = R.id.ranking_contestant_level_name;
      TextView rankingContestantLevelName = rootView.findViewById(id);
      if (rankingContestantLevelName == null) {
        break missingId;
      }

      id = R.id.ranking_contestant_name;
      TextView rankingContestantName = rootView.findViewById(id);
      if (rankingContestantName == null) {
        break missingId;
      }

      id = R.id.ranking_contestant_reward_bubble;
      ImageView rankingContestantRewardBubble = rootView.findViewById(id);
      if (rankingContestantRewardBubble == null) {
        break missingId;
      }

      id = R.id.ranking_contestant_reward_count;
      TextView rankingContestantRewardCount = rootView.findViewById(id);
      if (rankingContestantRewardCount == null) {
        break missingId;
      }

      id = R.id.ranking_contestant_reward_label;
      TextView rankingContestantRewardLabel = rootView.findViewById(id);
      if (rankingContestantRewardLabel == null) {
        break missingId;
      }

      id = R.id.ranking_contestant_satisfaction;
      TextView rankingContestantSatisfaction = rootView.findViewById(id);
      if (rankingContestantSatisfaction == null) {
        break missingId;
      }

      id = R.id.ranking_contestant_satisfaction_bubble;
      ImageView rankingContestantSatisfactionBubble = rootView.findViewById(id);
      if (rankingContestantSatisfactionBubble == null) {
        break missingId;
      }

      id = R.id.ranking_contestant_satisfaction_label;
      TextView rankingContestantSatisfactionLabel = rootView.findViewById(id);
      if (rankingContestantSatisfactionLabel == null) {
        break missingId;
      }

      id = R.id.ranking_contestant_satisfaction_reward_separator;
      View rankingContestantSatisfactionRewardSeparator = rootView.findViewById(id);
      if (rankingContestantSatisfactionRewardSeparator == null) {
        break missingId;
      }

      id = R.id.ranking_contestant_total_score;
      TextView rankingContestantTotalScore = rootView.findViewById(id);
      if (rankingContestantTotalScore == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as rankingContestant. Both
      // arguments refer to the same ConstraintLayout.
      return new RankingContestantBinding((ConstraintLayout) rootView, rankingContestant,
          rankingContestantAvatar, rankingContestantConversationCount,
          rankingContestantConversationCountBubble, rankingContestantConversationCountLabel,
          rankingContestantConversationSatisfactionSeparator, rankingContestantLevel,
          rankingContestantLevelName, rankingContestantName, rankingContestantRewardBubble,
          rankingContestantRewardCount, rankingContestantRewardLabel,
          rankingContestantSatisfaction, rankingContestantSatisfactionBubble,
          rankingContestantSatisfactionLabel, rankingContestantSatisfactionRewardSeparator,
          rankingContestantTotalScore);
    }
    // For example, if ranking_contestant_level and ranking_contestant_name are both absent,
    // lookups stop at level. The message names ranking_contestant_level, and name is never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
