/*
 * Binds the check_input layout: a ConstraintLayout root with a content text, a footer text and an
 * icon. bind finds the three children in order and builds the holder only when all exist.
 * Otherwise it throws, naming the first missing ID.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

public final class CheckInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatTextView, while the footer is a plain TextView. The lookup's result is
   * assigned to whichever type the field declares.
   */
  @NonNull
  public final AppCompatTextView checkInputContent;

  @NonNull
  public final TextView checkInputFooter;

  /**
   * An AppCompatImageView, found last in bind's order.
   */
  @NonNull
  public final AppCompatImageView checkInputIcon;

  private CheckInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView checkInputContent, @NonNull TextView checkInputFooter,
      @NonNull AppCompatImageView checkInputIcon) {
    this.rootView = rootView;
    this.checkInputContent = checkInputContent;
    this.checkInputFooter = checkInputFooter;
    this.checkInputIcon = checkInputIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false. The branch below does the attaching and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.check_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckInputBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the break path can report which view was not
    // found.
    int id;
    missingId: {
      // Lookups run content, footer, then icon. With both footer and icon absent, only the
      // footer's ID is reported.
      id = R.id.check_input_content;
      AppCompatTextView checkInputContent = rootView.findViewById(id);
      if (checkInputContent == null) {
        break missingId;
      }

      id = R.id.check_input_footer;
      TextView checkInputFooter = rootView.findViewById(id);
      if (checkInputFooter == null) {
        break missingId;
      }

      id = R.id.check_input_icon;
      AppCompatImageView checkInputIcon = rootView.findViewById(id);
      if (checkInputIcon == null) {
        break missingId;
      }

      // Reached only after all three children were found. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new CheckInputBinding((ConstraintLayout) rootView, checkInputContent,
          checkInputFooter, checkInputIcon);
    }
    // getResourceName gives the ID's full resource name for the message, or throws
    // Resources.NotFoundException for an ID it cannot resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
