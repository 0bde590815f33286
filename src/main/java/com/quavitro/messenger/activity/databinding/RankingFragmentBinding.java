/*
 * Binds the ranking_fragment layout, whose root is a SwipeRefreshLayout, to ten typed public
 * fields. rankingFragment is a ConstraintLayout found by id below the root, while
 * rankingFragmentSwipeRefreshLayout is the root itself, obtained by a cast. Either inflate
 * overload builds the tree and passes it to bind. bind resolves nine child ids in a fixed order,
 * with the root cast placed just before the last one. It returns a binding only when every lookup
 * succeeds and otherwise throws, naming the first missing id.
 */
package com.quavitro.messenger.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.quavitro.messenger.activity.R;

public final class RankingFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Found by the id ranking_fragment rather than taken from the root. It is a separate view from
   * rankingFragmentSwipeRefreshLayout.
   */
  @NonNull
  public final ConstraintLayout rankingFragment;

  /**
   * Found by id like any other child and typed as Group, the ConstraintLayout helper that refers
   * to other views of its layout by id rather than containing them.
   */
  @NonNull
  public final Group rankingFragmentEmptyGroup;

  @NonNull
  public final AppCompatImageView rankingFragmentEmptyImage;

  @NonNull
  public final TextView rankingFragmentEmptyText;

  @NonNull
  public final ProgressBar rankingFragmentLoader;

  /**
   * Typed as AppCompatSpinner, so a view of another class under ranking_fragment_mission_filter
   * fails the assignment cast in bind with ClassCastException.
   */
  @NonNull
  public final AppCompatSpinner rankingFragmentMissionFilter;

  @NonNull
  public final LinearLayout rankingFragmentMissionFilterContainer;

  @NonNull
  public final TextView rankingFragmentMissionTitle;

  /**
   * Same object as the private root and getRoot: bind assigns it by casting rootView, not by
   * lookup.
   */
  @NonNull
  public final SwipeRefreshLayout rankingFragmentSwipeRefreshLayout;

  @NonNull
  public final ViewPager rankingFragmentViewPager;

  /**
   * Several parameters share the type TextView. Swapping them here or in the call from bind
   * compiles without error but binds the wrong views, so the order must stay aligned with the
   * fields.
   */
  private RankingFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ConstraintLayout rankingFragment,
      @NonNull Group rankingFragmentEmptyGroup,
      @NonNull AppCompatImageView rankingFragmentEmptyImage,
      @NonNull TextView rankingFragmentEmptyText, @NonNull ProgressBar rankingFragmentLoader,
      @NonNull AppCompatSpinner rankingFragmentMissionFilter,
      @NonNull LinearLayout rankingFragmentMissionFilterContainer,
      @NonNull TextView rankingFragmentMissionTitle,
      @NonNull SwipeRefreshLayout rankingFragmentSwipeRefreshLayout,
      @NonNull ViewPager rankingFragmentViewPager) {
    this.rootView = rootView;
    this.rankingFragment = rankingFragment;
    this.rankingFragmentEmptyGroup = rankingFragmentEmptyGroup;
    this.rankingFragmentEmptyImage = rankingFragmentEmptyImage;
    this.rankingFragmentEmptyText = rankingFragmentEmptyText;
    this.rankingFragmentLoader = rankingFragmentLoader;
    this.rankingFragmentMissionFilter = rankingFragmentMissionFilter;
    this.rankingFragmentMissionFilterContainer = rankingFragmentMissionFilterContainer;
    this.rankingFragmentMissionTitle = rankingFragmentMissionTitle;
    this.rankingFragmentSwipeRefreshLayout = rankingFragmentSwipeRefreshLayout;
    this.rankingFragmentViewPager = rankingFragmentViewPager;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the SwipeRefreshLayout root's layout_* attributes are not resolved
   * against a container.
   */
  @NonNull
  public static RankingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching with inflate itself would return the
    // parent, so the view is added separately below and bind still gets the SwipeRefreshLayout.
    View root = inflater.inflate(R.layout.ranking_fragment, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankingFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.ranking_fragment;
      ConstraintLayout rankingFragment = rootView.findViewById(id);
      if (rankingFragment == null) {
        break missingId;
      }

      id = R.id.ranking_fragment_empty_group;
      Group rankingFragmentEmptyGroup = rootView.findViewById(id);
      if (rankingFragmentEmptyGroup == null) {
        break missingId;
      }

      id = R.id.ranking_fragment_empty_image;
      AppCompatImageView rankingFragmentEmptyImage = rootView.findViewById(id);
      if (rankingFragmentEmptyImage == null) {
        break missingId;
      }

      id = R.id.ranking_fragment_empty_text;
      TextView rankingFragmentEmptyText = rootView.findViewById(id);
      if (rankingFragmentEmptyText == null) {
        break missingId;
      }

      id = R.id.ranking_fragment_loader;
      ProgressBar rankingFragmentLoader = rootView.findViewById(id);
      if (rankingFragmentLoader == null) {
        break missingId;
      }

      id = R.id.ranking_fragment_mission_filter;
      AppCompatSpinner rankingFragmentMissionFilter = rootView.findViewById(id);
      if (rankingFragmentMissionFilter == null) {
        break missingId;
      }

      id = R.id.ranking_fragment_mission_filter_container;
      LinearLayout rankingFragmentMissionFilterContainer = rootView.findViewById(id);
      if (rankingFragmentMissionFilterContainer == null) {
        break missingId;
      }

      id = R.id.ranking_fragment_mission_title;
      TextView rankingFragmentMissionTitle = rootView.findViewById(id);
      if (rankingFragmentMissionTitle == null) {
        break missingId;
      }

      // This cast sits between lookups. If the root is not a SwipeRefreshLayout, it throws
      // ClassCastException only after the first eight lookups succeed, and the pager is never
      // searched.
      SwipeRefreshLayout rankingFragmentSwipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.ranking_fragment_view_pager;
      ViewPager rankingFragmentViewPager = rootView.findViewById(id);
      if (rankingFragmentViewPager == null) {
        break missingId;
      }

      // rootView goes in twice, as the private root and as rankingFragmentSwipeRefreshLayout, and
      // both refer to one object.
      return new RankingFragmentBinding((SwipeRefreshLayout) rootView, rankingFragment,
          rankingFragmentEmptyGroup, rankingFragmentEmptyImage, rankingFragmentEmptyText,
          rankingFragmentLoader, rankingFragmentMissionFilter, rankingFragmentMissionFilterContainer,
          rankingFragmentMissionTitle, rankingFragmentSwipeRefreshLayout, rankingFragmentViewPager);
    }
    // For example, if only the view pager is missing, the eight earlier lookups and the root cast
    // all succeed, and the message names ranking_fragment_view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
