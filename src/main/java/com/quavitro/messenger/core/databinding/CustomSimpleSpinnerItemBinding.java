/*
 * Binds the custom_simple_spinner_item layout, a LinearLayout holding an arrow image and a text
 * view found by id. The inflate overloads inflate unattached, add the root to the parent only on
 * request, and pass the tree to bind. bind refuses to build the object unless both children exist.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

public final class CustomSimpleSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView spinnerItemArrow;

  @NonNull
  public final TextView spinnerItemText;

  private CustomSimpleSpinnerItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView spinnerItemArrow, @NonNull TextView spinnerItemText) {
    this.rootView = rootView;
    this.spinnerItemArrow = spinnerItemArrow;
    this.spinnerItemText = spinnerItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomSimpleSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomSimpleSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only sets the root's layout params here; attaching happens through
    // addView below.
    View root = inflater.inflate(R.layout.custom_simple_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomSimpleSpinnerItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The arrow is looked up first, so when both children are missing the arrow's id is the one
    // named in the exception.
    missingId: {
      id = R.id.spinner_item_arrow;
      ImageView spinnerItemArrow = rootView.findViewById(id);
      if (spinnerItemArrow == null) {
        break missingId;
      }

      id = R.id.spinner_item_text;
      TextView spinnerItemText = rootView.findViewById(id);
      if (spinnerItemText == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new CustomSimpleSpinnerItemBinding((LinearLayout) rootView, spinnerItemArrow,
          spinnerItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
