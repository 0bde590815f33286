/*
 * Turns the selection_fragment layout into a holder with typed references to its ConstraintLayout
 * root, a RecyclerView, an appcompat SearchView with its parent layout, and a Toolbar. inflate
 * builds the tree and passes it to bind. bind casts the root, then looks up the other four views
 * in order, throwing an exception that names the first id it could not find.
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

public final class SelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not found by id: bind assigns the cast root here, so this field is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout countrySelectionFragment;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ConstraintLayout searchViewParent;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private; built only by bind once the cast and all four lookups have succeeded.
   */
  private SelectionFragmentBinding(@NonNull ConstraintLayout rootView,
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
  public static SelectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent and no parent-derived layout params until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's LayoutParams, while attaching happens only below.
    View root = inflater.inflate(R.layout.selection_fragment, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectionFragmentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout raises
      // ClassCastException before any missing child could be reported.
      ConstraintLayout countrySelectionFragment = (ConstraintLayout) rootView;

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_view;
      // The local is the appcompat SearchView, so a view with this id of another SearchView class
      // fails the cast that the assignment implies.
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

      // The same cast root is passed as both the root and countrySelectionFragment.
      return new SelectionFragmentBinding((ConstraintLayout) rootView, countrySelectionFragment,
          recyclerView, searchView, searchViewParent, toolbar);
    }
    // getResourceName gives the full resource name of whichever of the four ids was being looked
    // up at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
