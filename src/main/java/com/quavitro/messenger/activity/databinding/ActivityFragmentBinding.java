/*
 * Binds the activity_fragment layout, a ConstraintLayout root holding a TabLayout and a
 * NonSwipeableViewPager, to two public fields. The inflate overloads build the tree and call bind.
 * bind looks up the tab layout first and the pager second, and throws with the id of whichever is
 * missing first. The class only holds references and does not connect the tabs to the pager.
 */
package com.quavitro.messenger.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.quavitro.messenger.activity.R;
import com.quavitro.messenger.core.common.ui.views.NonSwipeableViewPager;

public final class ActivityFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TabLayout activityFragmentTabLayout;

  /**
   * Typed as NonSwipeableViewPager, so the view under this id must be that class or a subclass. A
   * view of another class under this id fails the assignment cast in bind with ClassCastException.
   */
  @NonNull
  public final NonSwipeableViewPager activityFragmentViewPager;

  private ActivityFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TabLayout activityFragmentTabLayout,
      @NonNull NonSwipeableViewPager activityFragmentViewPager) {
    this.rootView = rootView;
    this.activityFragmentTabLayout = activityFragmentTabLayout;
    this.activityFragmentViewPager = activityFragmentViewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching is left to addView below, so bind receives
    // the ConstraintLayout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_fragment, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.activity_fragment_tab_layout;
      TabLayout activityFragmentTabLayout = rootView.findViewById(id);
      if (activityFragmentTabLayout == null) {
        break missingId;
      }

      id = R.id.activity_fragment_view_pager;
      NonSwipeableViewPager activityFragmentViewPager = rootView.findViewById(id);
      if (activityFragmentViewPager == null) {
        break missingId;
      }

      // The root cast runs after both lookups, so a non-ConstraintLayout root throws
      // ClassCastException only when both children exist.
      return new ActivityFragmentBinding((ConstraintLayout) rootView, activityFragmentTabLayout,
          activityFragmentViewPager);
    }
    // If the tab layout is absent, the pager is never searched, and the message carries the tab
    // layout's full resource name in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
