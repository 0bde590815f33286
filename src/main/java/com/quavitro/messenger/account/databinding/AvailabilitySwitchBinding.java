/*
 * Binds the availability_switch layout, a ConstraintLayout root holding a SwitchCompat and a
 * divider view, and exposes both children as final fields. inflate builds the tree and passes its
 * root to bind. bind looks up the switch first and then the divider, and throws with the resource
 * name of the first ID not found.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;

public final class AvailabilitySwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat availabilitySwitch;

  @NonNull
  public final View availabilitySwitchDivider;

  private AvailabilitySwitchBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat availabilitySwitch, @NonNull View availabilitySwitchDivider) {
    this.rootView = rootView;
    this.availabilitySwitch = availabilitySwitch;
    this.availabilitySwitchDivider = availabilitySwitchDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvailabilitySwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvailabilitySwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the ConstraintLayout root and not parent;
    // attachToParent then adds it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.availability_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvailabilitySwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.availability_switch;
      SwitchCompat availabilitySwitch = rootView.findViewById(id);
      if (availabilitySwitch == null) {
        break missingId;
      }

      id = R.id.availability_switch_divider;
      View availabilitySwitchDivider = rootView.findViewById(id);
      if (availabilitySwitchDivider == null) {
        break missingId;
      }

      // The root cast comes after both lookups, so a root of another type with both children
      // present fails with ClassCastException rather than the missing-ID error.
      return new AvailabilitySwitchBinding((ConstraintLayout) rootView, availabilitySwitch,
          availabilitySwitchDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
