/*
 * Binds one expertise list row. bind finds the count, name, select-icon and selected-count views
 * under a ConstraintLayout root and stores them, with the root, in a holder whose fields are all
 * final. inflate creates a fresh row; bind alone wraps an existing row view. A missing child makes
 * bind throw a NullPointerException that names the first absent id in lookup order.
 */
package com.quavitro.messenger.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.onboarding.R;

public final class ExpertiseItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView expertisesCount;

  /**
   * Refers to the same object as rootView, since bind casts the root to fill both.
   */
  @NonNull
  public final ConstraintLayout layout_2;

  @NonNull
  public final TextView name;

  @NonNull
  public final View selectIcon;

  @NonNull
  public final TextView selectedExpertisesCount;

  private ExpertiseItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView expertisesCount, @NonNull ConstraintLayout layout2, @NonNull TextView name,
      @NonNull View selectIcon, @NonNull TextView selectedExpertisesCount) {
    this.rootView = rootView;
    this.expertisesCount = expertisesCount;
    this.layout_2 = layout2;
    this.name = name;
    this.selectIcon = selectIcon;
    this.selectedExpertisesCount = selectedExpertisesCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpertiseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpertiseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent false is allowed; attachToParent true needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.expertise_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpertiseItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.expertises_count;
      TextView expertisesCount = rootView.findViewById(id);
      if (expertisesCount == null) {
        break missingId;
      }

      // This cast runs after the expertises_count lookup, so a root lacking that child throws
      // NullPointerException even if its type is wrong; otherwise a non-ConstraintLayout root
      // throws ClassCastException here.
      ConstraintLayout layout2 = (ConstraintLayout) rootView;

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.select_icon;
      View selectIcon = rootView.findViewById(id);
      if (selectIcon == null) {
        break missingId;
      }

      id = R.id.selected_expertises_count;
      TextView selectedExpertisesCount = rootView.findViewById(id);
      if (selectedExpertisesCount == null) {
        break missingId;
      }

      return new ExpertiseItemBinding((ConstraintLayout) rootView, expertisesCount, layout2, name,
          selectIcon, selectedExpertisesCount);
    }
    // Example: if name is found but select_icon is not, id is left at R.id.select_icon and the
    // message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
