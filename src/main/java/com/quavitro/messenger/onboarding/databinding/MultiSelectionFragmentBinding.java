/*
 * Binds a selection screen built from a toolbar, a search field inside its own container and a
 * RecyclerView. inflate produces the tree and bind resolves each child by id into final fields.
 * The root ConstraintLayout is also exposed through countrySelectionFragment. bind checks the
 * children in declaration order and throws a NullPointerException naming the first one it cannot
 * find.
 */
package com.quavitro.messenger.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.onboarding.R;

public final class MultiSelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind fills both from a single cast of the root.
   */
  @NonNull
  public final ConstraintLayout countrySelectionFragment;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * searchView and searchViewParent are looked up separately by id from the root, so each must be
   * present for bind to succeed.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ConstraintLayout searchViewParent;

  @NonNull
  public final Toolbar toolbar;

  private MultiSelectionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout countrySelectionFragment, @NonNull RecyclerView recyclerView,
      @NonNull SearchView searchView, @NonNull ConstraintLayout searchViewParent,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.countrySelectionFragment = countrySelectionFragment;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.searchViewParent = searchViewParent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching; addView below attaches only when asked, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.multi_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiSelectionFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before any child
      // lookup runs.
      ConstraintLayout countrySelectionFragment = (ConstraintLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.search_view_parent;
      ConstraintLayout searchViewParent = rootView.findViewById(id);
      if (searchViewParent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new MultiSelectionFragmentBinding((ConstraintLayout) rootView,
          countrySelectionFragment, recyclerView, searchView, searchViewParent, toolbar);
    }
    // Example: with recycler_view and search_view found but search_view_parent missing, id is
    // R.id.search_view_parent and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
