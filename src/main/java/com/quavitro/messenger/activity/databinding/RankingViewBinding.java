/*
 * Inflates or wraps the ranking_view layout and keeps typed references to its ConstraintLayout
 * root, a ProgressBar and a RecyclerView. Both inflate overloads end in bind, so every instance
 * goes through the same lookup of both child views. Every instance also fails the same way when
 * one of them is absent.
 */
package com.quavitro.messenger.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.activity.R;

public final class RankingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar rankingViewLoader;

  @NonNull
  public final RecyclerView rankingViewRecyclerView;

  private RankingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar rankingViewLoader, @NonNull RecyclerView rankingViewRecyclerView) {
    this.rootView = rootView;
    this.rankingViewLoader = rankingViewLoader;
    this.rankingViewRecyclerView = rankingViewRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params from
    // that parent without attaching it. Attaching is done by hand below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.ranking_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankingViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is stored before its lookup, so a break leaves id at the first view that was not
    // found. The loader is checked before the recycler view, so if both are absent the message
    // names the loader.
    missingId: {
      id = R.id.ranking_view_loader;
      ProgressBar rankingViewLoader = rootView.findViewById(id);
      if (rankingViewLoader == null) {
        break missingId;
      }

      id = R.id.ranking_view_recycler_view;
      RecyclerView rankingViewRecyclerView = rootView.findViewById(id);
      if (rankingViewRecyclerView == null) {
        break missingId;
      }

      return new RankingViewBinding((ConstraintLayout) rootView, rankingViewLoader,
          rankingViewRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
