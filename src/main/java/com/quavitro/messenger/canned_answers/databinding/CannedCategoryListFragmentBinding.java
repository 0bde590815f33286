/*
 * Binds the canned category list fragment layout: a CoordinatorLayout root plus a constraint
 * container, a floating action button and a recycler. inflate builds the tree from the layout
 * resource, adds it to a parent only on request, and delegates to bind. bind resolves the three
 * children by id in a fixed order and either returns a fully populated instance or throws, so no
 * field is ever null.
 */
package com.quavitro.messenger.canned_answers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavitro.messenger.canned_answers.R;

public final class CannedCategoryListFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout cannedCategoryListFragment;

  @NonNull
  public final FloatingActionButton cannedCategoryListFragmentFloatingActionButton;

  @NonNull
  public final RecyclerView cannedCategoryListFragmentRecycler;

  private CannedCategoryListFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout cannedCategoryListFragment,
      @NonNull FloatingActionButton cannedCategoryListFragmentFloatingActionButton,
      @NonNull RecyclerView cannedCategoryListFragmentRecycler) {
    this.rootView = rootView;
    this.cannedCategoryListFragment = cannedCategoryListFragment;
    // All fields are final, so the binding always refers to the views found at bind time, even if
    // the tree is changed later.
    this.cannedCategoryListFragmentFloatingActionButton = cannedCategoryListFragmentFloatingActionButton;
    this.cannedCategoryListFragmentRecycler = cannedCategoryListFragmentRecycler;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CannedCategoryListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CannedCategoryListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps the parent's layout params during
    // inflation while still giving bind the inflated root, not the parent.
    View root = inflater.inflate(R.layout.canned_category_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CannedCategoryListFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // The container is checked first and the recycler last, so a layout missing both reports the
    // container id.
    missingId: {
      id = R.id.canned_category_list_fragment;
      ConstraintLayout cannedCategoryListFragment = rootView.findViewById(id);
      if (cannedCategoryListFragment == null) {
        break missingId;
      }

      id = R.id.canned_category_list_fragment_floating_action_button;
      FloatingActionButton cannedCategoryListFragmentFloatingActionButton = rootView.findViewById(id);
      if (cannedCategoryListFragmentFloatingActionButton == null) {
        break missingId;
      }

      id = R.id.canned_category_list_fragment_recycler;
      RecyclerView cannedCategoryListFragmentRecycler = rootView.findViewById(id);
      if (cannedCategoryListFragmentRecycler == null) {
        break missingId;
      }

      // The CoordinatorLayout cast happens only on success; a root of another type throws
      // ClassCastException rather than the missing-view exception.
      return new CannedCategoryListFragmentBinding((CoordinatorLayout) rootView,
          cannedCategoryListFragment, cannedCategoryListFragmentFloatingActionButton,
          cannedCategoryListFragmentRecycler);
    }
    // getResourceName gives the package:type/entry form of the id, so the message names the view,
    // not just a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
