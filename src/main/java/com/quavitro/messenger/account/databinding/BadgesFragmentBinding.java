/*
 * Binds the badges_fragment layout, a RelativeLayout holding an EmptyGridView and an included
 * empty-state layout. bind finds the included layout's root by ID and hands it to
 * BadgesEmptyViewBinding.bind, so the nested binding is exposed as a field instead of a raw view.
 * A missing ID ends in a NullPointerException that names it.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;
import com.quavitro.messenger.core.common.ui.views.EmptyGridView;

public final class BadgesFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding for the included layout; its root is the view that carries the
   * badges_fragment_empty_layout ID.
   */
  @NonNull
  public final BadgesEmptyViewBinding badgesFragmentEmptyLayout;

  @NonNull
  public final EmptyGridView badgesGrid;

  private BadgesFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull BadgesEmptyViewBinding badgesFragmentEmptyLayout,
      @NonNull EmptyGridView badgesGrid) {
    this.rootView = rootView;
    this.badgesFragmentEmptyLayout = badgesFragmentEmptyLayout;
    this.badgesGrid = badgesGrid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.badges_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgesFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badges_fragment_empty_layout;
      View badgesFragmentEmptyLayout = rootView.findViewById(id);
      if (badgesFragmentEmptyLayout == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind never sees null. That bind casts the
      // found view to LinearLayout, so a different root type in the included layout throws
      // ClassCastException.
      BadgesEmptyViewBinding binding_badgesFragmentEmptyLayout = BadgesEmptyViewBinding.bind(badgesFragmentEmptyLayout);

      id = R.id.badges_grid;
      EmptyGridView badgesGrid = rootView.findViewById(id);
      if (badgesGrid == null) {
        break missingId;
      }

      return new BadgesFragmentBinding((RelativeLayout) rootView,
          binding_badgesFragmentEmptyLayout, badgesGrid);
    }
    // id still holds the failed lookup, for example badges_grid when the empty layout was found
    // but the grid was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
