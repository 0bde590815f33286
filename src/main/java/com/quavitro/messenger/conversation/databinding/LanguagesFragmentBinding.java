/*
 * Binds the languages_fragment layout, whose ConstraintLayout root is exposed both as rootView and
 * as languagesFragment, together with a RecyclerView and an androidx SearchView found by id.
 * inflate creates and optionally attaches the root. bind then resolves the children in order and
 * either returns one instance or throws for the first missing one.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.conversation.R;

public final class LanguagesFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout languagesFragment;

  @NonNull
  public final RecyclerView languagesRecycler;

  @NonNull
  public final SearchView searchView;

  private LanguagesFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout languagesFragment, @NonNull RecyclerView languagesRecycler,
      @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.languagesFragment = languagesFragment;
    this.languagesRecycler = languagesRecycler;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguagesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the returned root is detached and its layout
    // attributes are not resolved against a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguagesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.languages_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguagesFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // Cast up front, so unlike the lookups below, a root that is not a ConstraintLayout fails
      // with ClassCastException, not the missing-view error.
      ConstraintLayout languagesFragment = (ConstraintLayout) rootView;

      id = R.id.languages_recycler;
      RecyclerView languagesRecycler = rootView.findViewById(id);
      if (languagesRecycler == null) {
        break missingId;
      }

      id = R.id.search_view;
      // Declared as the appcompat SearchView; a view of another type under search_view would throw
      // ClassCastException here.
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      return new LanguagesFragmentBinding((ConstraintLayout) rootView, languagesFragment,
          languagesRecycler, searchView);
    }
    // For example, the message names languages_recycler if the recycler is absent, whether or not
    // the search view exists.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
