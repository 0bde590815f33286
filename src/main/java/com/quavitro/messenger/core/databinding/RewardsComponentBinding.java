/*
 * Wraps the rewards_component layout. Its ConstraintLayout root is also exposed as
 * rewardsComponent, alongside an error message, a header Group with title and see-all TextViews, a
 * RecyclerView list and a ProgressBar loader. bind casts the root first, then looks up the six
 * children in a fixed order, leaving at the first one absent and throwing with its resource name.
 * Each inflate overload ends in bind, so freshly inflated and existing views are handled alike.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

public final class RewardsComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same view as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final ConstraintLayout rewardsComponent;

  @NonNull
  public final TextView rewardsComponentErrorMessage;

  @NonNull
  public final Group rewardsComponentHeaderGroup;

  @NonNull
  public final TextView rewardsComponentHeaderSeeAllButton;

  @NonNull
  public final TextView rewardsComponentHeaderTitle;

  @NonNull
  public final RecyclerView rewardsComponentList;

  @NonNull
  public final ProgressBar rewardsComponentLoader;

  private RewardsComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rewardsComponent, @NonNull TextView rewardsComponentErrorMessage,
      @NonNull Group rewardsComponentHeaderGroup,
      @NonNull TextView rewardsComponentHeaderSeeAllButton,
      @NonNull TextView rewardsComponentHeaderTitle, @NonNull RecyclerView rewardsComponentList,
      @NonNull ProgressBar rewardsComponentLoader) {
    this.rootView = rootView;
    this.rewardsComponent = rewardsComponent;
    this.rewardsComponentErrorMessage = rewardsComponentErrorMessage;
    this.rewardsComponentHeaderGroup = rewardsComponentHeaderGroup;
    this.rewardsComponentHeaderSeeAllButton = rewardsComponentHeaderSeeAllButton;
    this.rewardsComponentHeaderTitle = rewardsComponentHeaderTitle;
    this.rewardsComponentList = rewardsComponentList;
    this.rewardsComponentLoader = rewardsComponentLoader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false, so the inflater only borrows the parent's layout params. The addView below
    // attaches the view once when asked and needs a non-null parent then.
    View root = inflater.inflate(R.layout.rewards_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsComponentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported by resource name.
    ConstraintLayout rewardsComponent = (ConstraintLayout) rootView;

    // Unlike the other bind methods that look up children, this one casts the root before any
    // lookup. A root of the wrong class therefore throws ClassCastException before a missing child
    // could be reported. A null root casts without error and then fails at the first findViewById.
    int id;
    missingId: {
      id = R.id.rewards_component_error_message;
      TextView rewardsComponentErrorMessage = rootView.findViewById(id);
      if (rewardsComponentErrorMessage == null) {
        break missingId;
      }

      id = R.id.rewards_component_header_group;
      Group rewardsComponentHeaderGroup = rootView.findViewById(id);
      if (rewardsComponentHeaderGroup == null) {
        break missingId;
      }

      id = R.id.rewards_component_header_see_all_button;
      TextView rewardsComponentHeaderSeeAllButton = rootView.findViewById(id);
      if (rewardsComponentHeaderSeeAllButton == null) {
        break missingId;
      }

      id = R.id.rewards_component_header_title;
      TextView rewardsComponentHeaderTitle = rootView.findViewById(id);
      if (rewardsComponentHeaderTitle == null) {
        break missingId;
      }

      id = R.id.rewards_component_list;
      RecyclerView rewardsComponentList = rootView.findViewById(id);
      if (rewardsComponentList == null) {
        break missingId;
      }

      // The loader is checked last. When several children are missing, the message names whichever
      // comes first in this order, for example the error message before the list.
      id = R.id.rewards_component_loader;
      ProgressBar rewardsComponentLoader = rootView.findViewById(id);
      if (rewardsComponentLoader == null) {
        break missingId;
      }

      // The repeated cast yields the same object as rewardsComponent, so getRoot and
      // rewardsComponent return one view.
      return new RewardsComponentBinding((ConstraintLayout) rootView, rewardsComponent,
          rewardsComponentErrorMessage, rewardsComponentHeaderGroup,
          rewardsComponentHeaderSeeAllButton, rewardsComponentHeaderTitle, rewardsComponentList,
          rewardsComponentLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
