/*
 * Binds the expert layout: inflate creates the view unattached and adds it to the parent only on
 * request. bind then finds the child with id toolbar, wraps it in its own ToolbarBinding, and
 * casts the root to LinearLayout.
 */
package com.quavitro.messenger.livefeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.databinding.ToolbarBinding;
import com.quavitro.messenger.livefeed.R;

public final class ExpertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested ToolbarBinding made from the view with id toolbar, not the view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ExpertBinding(@NonNull LinearLayout rootView, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Here parent only supplies layout params; if attachToParent is true, parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.expert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpertBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view reaches ToolbarBinding.bind only after it is found, so a null view is
      // never passed on.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ExpertBinding((LinearLayout) rootView, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
