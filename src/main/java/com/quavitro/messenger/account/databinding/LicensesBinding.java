/*
 * Binds the licenses layout: a LinearLayout root holding a licensesContainer LinearLayout and the
 * nested toolbar. inflate creates the layout and defers to bind. bind looks up the container, then
 * the toolbar, and passes the toolbar to ToolbarBinding.bind. It throws an exception naming the
 * first ID that is absent.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;
import com.quavitro.messenger.core.databinding.ToolbarBinding;

public final class LicensesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout licensesContainer;

  /**
   * Holds what ToolbarBinding.bind returned for the view with ID toolbar, not that view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private; bind is the only caller, and it calls it only after both lookups succeed.
   */
  private LicensesBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout licensesContainer,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.licensesContainer = licensesContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicensesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the result detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LicensesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates without attaching, so the returned view is the layout root. Any attach is
    // done next.
    View root = inflater.inflate(R.layout.licenses, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicensesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The container is checked first, so if both views are missing the error names
      // licenses_container.
      id = R.id.licenses_container;
      LinearLayout licensesContainer = rootView.findViewById(id);
      if (licensesContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Reached only with a non-null toolbar view. Failures inside ToolbarBinding.bind propagate
      // to the caller.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast unchecked, so a root that is not a LinearLayout throws a
      // ClassCastException here.
      return new LicensesBinding((LinearLayout) rootView, licensesContainer, binding_toolbar);
    }
    // id still holds the failed lookup, and its resource name, in the form package:id/entry,
    // becomes part of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
