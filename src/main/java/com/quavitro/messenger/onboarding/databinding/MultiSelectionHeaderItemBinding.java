/*
 * Wraps the header row layout of a multi-selection list, whose root is a TextView. bind checks the
 * root for null, casts it and exposes it both as getRoot and as header.
 */
package com.quavitro.messenger.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.onboarding.R;

public final class MultiSelectionHeaderItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same TextView as rootView; text set through either field shows on the same view.
   */
  @NonNull
  public final TextView header;

  private MultiSelectionHeaderItemBinding(@NonNull TextView rootView, @NonNull TextView header) {
    this.rootView = rootView;
    this.header = header;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiSelectionHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiSelectionHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; addView below attaches on request and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.multi_selection_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiSelectionHeaderItemBinding bind(@NonNull View rootView) {
    // A null root gives a NullPointerException labelled rootView; a non-TextView root fails at the
    // cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView header = (TextView) rootView;

    return new MultiSelectionHeaderItemBinding((TextView) rootView, header);
  }
}
