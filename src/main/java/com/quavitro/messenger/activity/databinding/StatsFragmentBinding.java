/*
 * Binds the stats_fragment layout: fourteen child references under a ConstraintLayout root.
 * Thirteen of them are views and one is a nested StatsEmptyViewBinding for a sub-layout. Both
 * inflate overloads pass the inflated root to bind, which looks up each child by id in a fixed
 * order. bind builds the nested binding as soon as its container is found and calls the private
 * constructor only after every lookup succeeds. A missing view stops the sequence with a
 * NullPointerException naming it.
 */
package com.quavitro.messenger.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.quavitro.messenger.activity.R;
import com.quavitro.messenger.activity.stats.ui.components.chart.LineChartView;
import com.quavitro.messenger.activity.stats.ui.components.coverflow.PagerContainer;

public final class StatsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout statsCardContainer;

  @NonNull
  public final Space statsCardContainerBottomRightSpace;

  @NonNull
  public final Space statsCardContainerTopLeftSpace;

  @NonNull
  public final PagerContainer statsCardPagerContainer;

  @NonNull
  public final ViewPager statsCardViewPager;

  @NonNull
  public final LineChartView statsChart;

  @NonNull
  public final RelativeLayout statsChartContainer;

  @NonNull
  public final ProgressBar statsChartLoadingSpinner;

  @NonNull
  public final TextView statsChartTitle;

  /**
   * Declared as a plain View, so any view type placed at stats_divider is accepted.
   */
  @NonNull
  public final View statsDivider;

  /**
   * Holds a binding, not a view. Its getRoot is the sub-view found at stats_empty_layout, and
   * emptyImage and emptyText are reached through it.
   */
  @NonNull
  public final StatsEmptyViewBinding statsEmptyLayout;

  @NonNull
  public final AppCompatImageButton statsGranularityButton;

  @NonNull
  public final SwipeRefreshLayout statsRefreshLayout;

  @NonNull
  public final AppCompatSpinner statsWebsiteFilter;

  /**
   * Private and called only from bind. The fifteen arguments are positional, so their order must
   * match the call there exactly.
   */
  private StatsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout statsCardContainer,
      @NonNull Space statsCardContainerBottomRightSpace,
      @NonNull Space statsCardContainerTopLeftSpace, @NonNull PagerContainer statsCardPagerContainer,
      @NonNull ViewPager statsCardViewPager, @NonNull LineChartView statsChart,
      @NonNull RelativeLayout statsChartContainer, @NonNull ProgressBar statsChartLoadingSpinner,
      @NonNull TextView statsChartTitle, @NonNull View statsDivider,
      @NonNull StatsEmptyViewBinding statsEmptyLayout,
      @NonNull AppCompatImageButton statsGranularityButton,
      @NonNull SwipeRefreshLayout statsRefreshLayout, @NonNull AppCompatSpinner statsWebsiteFilter) {
    this.rootView = rootView;
    this.statsCardContainer = statsCardContainer;
    this.statsCardContainerBottomRightSpace = statsCardContainerBottomRightSpace;
    this.statsCardContainerTopLeftSpace = statsCardContainerTopLeftSpace;
    this.statsCardPagerContainer = statsCardPagerContainer;
    this.statsCardViewPager = statsCardViewPager;
    this.statsChart = statsChart;
    this.statsChartContainer = statsChartContainer;
    this.statsChartLoadingSpinner = statsChartLoadingSpinner;
    this.statsChartTitle = statsChartTitle;
    this.statsDivider = statsDivider;
    this.statsEmptyLayout = statsEmptyLayout;
    this.statsGranularityButton = statsGranularityButton;
    this.statsRefreshLayout = statsRefreshLayout;
    this.statsWebsiteFilter = statsWebsiteFilter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent for layout params but not attached. It is added only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.stats_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatsFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup assigns id first, so a break leaves id at the first absent view. The order is
    // card container, its two spaces, pager container, view pager, chart, chart container,
    // spinner, title, divider, empty layout, granularity button, refresh layout, website filter.
    missingId: {
      id = R.id.stats_card_container;
      ConstraintLayout statsCardContainer = rootView.findViewById(id);
      if (statsCardContainer == null) {
        break missingId;
      }

      id = R.id.stats_card_container_bottom_right_space;
      Space statsCardContainerBottomRightSpace = rootView.findViewById(id);
      if (statsCardContainerBottomRightSpace == null) {
        break missingId;
      }

      id = R.id.stats_card_container_top_left_space;
      Space statsCardContainerTopLeftSpace = rootView.findViewById(id);
      if (statsCardContainerTopLeftSpace == null) {
        break missingId;
      }

      id = R.id.stats_card_pager_container;
      // findViewById is generic, so assigning to PagerContainer, ViewPager or LineChartView casts
      // the found view. A view of another class at this id throws ClassCastException rather than
      // reaching the missing-view path.
      PagerContainer statsCardPagerContainer = rootView.findViewById(id);
      if (statsCardPagerContainer == null) {
        break missingId;
      }

      id = R.id.stats_card_view_pager;
      ViewPager statsCardViewPager = rootView.findViewById(id);
      if (statsCardViewPager == null) {
        break missingId;
      }

      id = R.id.stats_chart;
      LineChartView statsChart = rootView.findViewById(id);
      if (statsChart == null) {
        break missingId;
      }

      id = R.id.stats_chart_container;
      RelativeLayout statsChartContainer = rootView.findViewById(id);
      if (statsChartContainer == null) {
        break missingId;
      }

      id = R.id.stats_chart_loading_spinner;
      ProgressBar statsChartLoadingSpinner = rootView.findViewById(id);
      if (statsChartLoadingSpinner == null) {
        break missingId;
      }

      id = R.id.stats_chart_title;
      TextView statsChartTitle = rootView.findViewById(id);
      if (statsChartTitle == null) {
        break missingId;
      }

      id = R.id.stats_divider;
      View statsDivider = rootView.findViewById(id);
      if (statsDivider == null) {
        break missingId;
      }

      id = R.id.stats_empty_layout;
      // Found as a plain View because it is handed whole to the nested binding rather than stored
      // directly.
      View statsEmptyLayout = rootView.findViewById(id);
      if (statsEmptyLayout == null) {
        break missingId;
      }
      // The nested bind checks empty_image and empty_text inside this sub-view and casts it to
      // ConstraintLayout. If either child is absent, the exception thrown there names that child
      // and bypasses the handler below. It is also raised before any of the lookups that follow.
      StatsEmptyViewBinding binding_statsEmptyLayout = StatsEmptyViewBinding.bind(statsEmptyLayout);

      id = R.id.stats_granularity_button;
      AppCompatImageButton statsGranularityButton = rootView.findViewById(id);
      if (statsGranularityButton == null) {
        break missingId;
      }

      id = R.id.stats_refresh_layout;
      SwipeRefreshLayout statsRefreshLayout = rootView.findViewById(id);
      if (statsRefreshLayout == null) {
        break missingId;
      }

      id = R.id.stats_website_filter;
      AppCompatSpinner statsWebsiteFilter = rootView.findViewById(id);
      if (statsWebsiteFilter == null) {
        break missingId;
      }

      // Reached only when all lookups and the nested bind have succeeded. The root itself must be
      // a ConstraintLayout or the cast throws.
      return new StatsFragmentBinding((ConstraintLayout) rootView, statsCardContainer,
          statsCardContainerBottomRightSpace, statsCardContainerTopLeftSpace,
          statsCardPagerContainer, statsCardViewPager, statsChart, statsChartContainer,
          statsChartLoadingSpinner, statsChartTitle, statsDivider, binding_statsEmptyLayout,
          statsGranularityButton, statsRefreshLayout, statsWebsiteFilter);
    }
    // Only a break reaches here, so id is the last one assigned. getResourceName makes it readable
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
