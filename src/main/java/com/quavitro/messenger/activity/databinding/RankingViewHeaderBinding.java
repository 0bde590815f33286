/*
 * Binds the ranking_view_header layout, exposing nine child views under a ConstraintLayout root:
 * one ImageView, five TextViews, two AppCompatImageButtons and a ConstraintLayout Group. Instances
 * come only from bind, which both inflate overloads call after inflating, so every public field is
 * non-null once a binding exists. The binding holds no state beyond these references.
 */
package com.quavitro.messenger.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.activity.R;

public final class RankingViewHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView rankingViewHeaderAvatar;

  @NonNull
  public final TextView rankingViewHeaderDate;

  @NonNull
  public final AppCompatImageButton rankingViewHeaderLeftArrow;

  @NonNull
  public final TextView rankingViewHeaderNotPartOfRanking;

  @NonNull
  public final TextView rankingViewHeaderPositionBadge;

  @NonNull
  public final TextView rankingViewHeaderPositionLabel;

  /**
   * A Group has no children of its own; it references other views of the same ConstraintLayout by
   * id. Setting its visibility changes the visibility of every view it references.
   */
  @NonNull
  public final Group rankingViewHeaderProfileContent;

  @NonNull
  public final AppCompatImageButton rankingViewHeaderRightArrow;

  @NonNull
  public final TextView rankingViewHeaderWeek;

  /**
   * Private, so the argument order here must match the single call in bind. The arguments are
   * stored as given.
   */
  private RankingViewHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView rankingViewHeaderAvatar, @NonNull TextView rankingViewHeaderDate,
      @NonNull AppCompatImageButton rankingViewHeaderLeftArrow,
      @NonNull TextView rankingViewHeaderNotPartOfRanking,
      @NonNull TextView rankingViewHeaderPositionBadge,
      @NonNull TextView rankingViewHeaderPositionLabel,
      @NonNull Group rankingViewHeaderProfileContent,
      @NonNull AppCompatImageButton rankingViewHeaderRightArrow,
      @NonNull TextView rankingViewHeaderWeek) {
    this.rootView = rootView;
    this.rankingViewHeaderAvatar = rankingViewHeaderAvatar;
    this.rankingViewHeaderDate = rankingViewHeaderDate;
    this.rankingViewHeaderLeftArrow = rankingViewHeaderLeftArrow;
    this.rankingViewHeaderNotPartOfRanking = rankingViewHeaderNotPartOfRanking;
    this.rankingViewHeaderPositionBadge = rankingViewHeaderPositionBadge;
    this.rankingViewHeaderPositionLabel = rankingViewHeaderPositionLabel;
    this.rankingViewHeaderProfileContent = rankingViewHeaderProfileContent;
    this.rankingViewHeaderRightArrow = rankingViewHeaderRightArrow;
    this.rankingViewHeaderWeek = rankingViewHeaderWeek;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankingViewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankingViewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params generated by parent but is not attached by the inflater. addView
    // attaches it only when asked, and a null parent with attachToParent true fails at that call.
    View root = inflater.inflate(R.layout.ranking_view_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankingViewHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The nine lookups run in field order, avatar first and week last. Each one writes id before
    // searching, so the first lookup to return null breaks out with id naming that view. For
    // example, if only the date and week views are absent, the message names the date id.
    missingId: {
      id = R.id.ranking_view_header_avatar;
      ImageView rankingViewHeaderAvatar = rootView.findViewById(id);
      if (rankingViewHeaderAvatar == null) {
        break missingId;
      }

      id = R.id.ranking_view_header_date;
      TextView rankingViewHeaderDate = rootView.findViewById(id);
      if (rankingViewHeaderDate == null) {
        break missingId;
      }

      id = R.id.ranking_view_header_left_arrow;
      AppCompatImageButton rankingViewHeaderLeftArrow = rootView.findViewById(id);
      if (rankingViewHeaderLeftArrow == null) {
        break missingId;
      }

      id = R.id.ranking_view_header_not_part_of_ranking;
      TextView rankingViewHeaderNotPartOfRanking = rootView.findViewById(id);
      if (rankingViewHeaderNotPartOfRanking == null) {
        break missingId;
      }

      id = R.id.ranking_view_header_position_badge;
      TextView rankingViewHeaderPositionBadge = rootView.findViewById(id);
      if (rankingViewHeaderPositionBadge == null) {
        break missingId;
      }

      id = R.id.ranking_view_header_position_label;
      TextView rankingViewHeaderPositionLabel = rootView.findViewById(id);
      if (rankingViewHeaderPositionLabel == null) {
        break missingId;
      }

      // The Group is found like any other view because it sits in the layout tree under its own
      // id.
      id = R.id.ranking_view_header_profile_content;
      Group rankingViewHeaderProfileContent = rootView.findViewById(id);
      if (rankingViewHeaderProfileContent == null) {
        break missingId;
      }

      id = R.id.ranking_view_header_right_arrow;
      AppCompatImageButton rankingViewHeaderRightArrow = rootView.findViewById(id);
      if (rankingViewHeaderRightArrow == null) {
        break missingId;
      }

      id = R.id.ranking_view_header_week;
      TextView rankingViewHeaderWeek = rootView.findViewById(id);
      if (rankingViewHeaderWeek == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The root cast requires the given view to be a
      // ConstraintLayout; otherwise ClassCastException is thrown instead of the missing-view
      // error.
      return new RankingViewHeaderBinding((ConstraintLayout) rootView, rankingViewHeaderAvatar,
          rankingViewHeaderDate, rankingViewHeaderLeftArrow, rankingViewHeaderNotPartOfRanking,
          rankingViewHeaderPositionBadge, rankingViewHeaderPositionLabel,
          rankingViewHeaderProfileContent, rankingViewHeaderRightArrow, rankingViewHeaderWeek);
    }
    // getResourceName turns the integer id into its full package, type and entry name for the
    // message. This happens only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
