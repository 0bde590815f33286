/*
 * Binds the canned answers fragment layout to final, typed fields for its root and four child
 * views. Each inflate overload turns the layout resource into a view tree, may add it to a parent,
 * and then passes it to bind. bind looks up every child by id and builds an instance only when all
 * of them are found. Because every route to an instance goes through bind, a layout that lacks one
 * of the ids fails right away with that id's resource name, instead of leaving a null field that
 * would fail later.
 */
package com.quavitro.messenger.canned_answers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavitro.messenger.canned_answers.R;

public final class CannedAnswersFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to CoordinatorLayout, so the layout's top
   * element must be one.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout cannedAnswersFragment;

  @NonNull
  public final FloatingActionButton cannedAnswersFragmentFloatingActionButton;

  @NonNull
  public final ProgressBar cannedAnswersFragmentLoader;

  @NonNull
  public final RecyclerView cannedAnswersFragmentRecycler;

  private CannedAnswersFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout cannedAnswersFragment,
      @NonNull FloatingActionButton cannedAnswersFragmentFloatingActionButton,
      @NonNull ProgressBar cannedAnswersFragmentLoader,
      @NonNull RecyclerView cannedAnswersFragmentRecycler) {
    this.rootView = rootView;
    this.cannedAnswersFragment = cannedAnswersFragment;
    this.cannedAnswersFragmentFloatingActionButton = cannedAnswersFragmentFloatingActionButton;
    this.cannedAnswersFragmentLoader = cannedAnswersFragmentLoader;
    this.cannedAnswersFragmentRecycler = cannedAnswersFragmentRecycler;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CannedAnswersFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the view is not attached, and no parent supplies its layout
    // params; the caller adds getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CannedAnswersFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added by hand. When LayoutInflater attaches a view
    // it returns the parent rather than the new view, and bind needs the new view itself.
    View root = inflater.inflate(R.layout.canned_answers_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CannedAnswersFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    // id is reassigned before each lookup, and the lookups run in a fixed order, so after a break
    // it names the first absent view. For example, if the loader is absent, id holds the loader id
    // and the recycler is never searched.
    missingId: {
      id = R.id.canned_answers_fragment;
      ConstraintLayout cannedAnswersFragment = rootView.findViewById(id);
      if (cannedAnswersFragment == null) {
        break missingId;
      }

      id = R.id.canned_answers_fragment_floating_action_button;
      FloatingActionButton cannedAnswersFragmentFloatingActionButton = rootView.findViewById(id);
      if (cannedAnswersFragmentFloatingActionButton == null) {
        break missingId;
      }

      id = R.id.canned_answers_fragment_loader;
      ProgressBar cannedAnswersFragmentLoader = rootView.findViewById(id);
      if (cannedAnswersFragmentLoader == null) {
        break missingId;
      }

      id = R.id.canned_answers_fragment_recycler;
      RecyclerView cannedAnswersFragmentRecycler = rootView.findViewById(id);
      if (cannedAnswersFragmentRecycler == null) {
        break missingId;
      }

      // The root is cast only after all four lookups have succeeded.
      return new CannedAnswersFragmentBinding((CoordinatorLayout) rootView, cannedAnswersFragment,
          cannedAnswersFragmentFloatingActionButton, cannedAnswersFragmentLoader,
          cannedAnswersFragmentRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
