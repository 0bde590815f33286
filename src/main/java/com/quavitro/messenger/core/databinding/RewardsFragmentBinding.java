/*
 * Wraps the rewards_fragment layout, whose root is itself a RecyclerView, and exposes it both as
 * the root and as rewardsFragmentList.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

public final class RewardsFragmentBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rewardsFragmentList;

  private RewardsFragmentBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rewardsFragmentList) {
    this.rootView = rootView;
    this.rewardsFragmentList = rewardsFragmentList;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rewards_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsFragmentBinding bind(@NonNull View rootView) {
    // With no child lookup, this check is the only guard against a null root. Casting null would
    // not throw and would leave both fields null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    RecyclerView rewardsFragmentList = (RecyclerView) rootView;

    // Passing the same object twice means getRoot and rewardsFragmentList refer to one view, so a
    // change made through either is seen through the other.
    return new RewardsFragmentBinding(rewardsFragmentList, rewardsFragmentList);
  }
}
