/*
 * Wraps the view tree of the clickable_input layout and exposes its five required children as
 * typed fields. Both inflate overloads end in bind, which looks up every child by id before
 * constructing anything, so an instance never holds a missing view. A layout lacking one of them
 * fails at bind with a NullPointerException naming that id.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

public final class ClickableInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView clickableInputContent;

  @NonNull
  public final AppCompatTextView clickableInputContentLabel;

  @NonNull
  public final ConstraintLayout clickableInputContentLayout;

  @NonNull
  public final View clickableInputDivider;

  @NonNull
  public final TextView clickableInputFooter;

  private ClickableInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView clickableInputContent,
      @NonNull AppCompatTextView clickableInputContentLabel,
      @NonNull ConstraintLayout clickableInputContentLayout, @NonNull View clickableInputDivider,
      @NonNull TextView clickableInputFooter) {
    this.rootView = rootView;
    this.clickableInputContent = clickableInputContent;
    this.clickableInputContentLabel = clickableInputContentLabel;
    this.clickableInputContentLayout = clickableInputContentLayout;
    this.clickableInputDivider = clickableInputDivider;
    this.clickableInputFooter = clickableInputFooter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClickableInputBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClickableInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout params for the root. Attaching
    // is done by the addView below, so passing attachToParent as true with a null parent throws
    // there.
    View root = inflater.inflate(R.layout.clickable_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClickableInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out with id still holding that lookup's value and falls through to
    // the throw. Only the path where all five are found returns. Lookups run in this order, so if
    // the label and the footer are both missing, the label is the one reported.
    missingId: {
      id = R.id.clickable_input_content;
      AppCompatTextView clickableInputContent = rootView.findViewById(id);
      if (clickableInputContent == null) {
        break missingId;
      }

      id = R.id.clickable_input_content_label;
      AppCompatTextView clickableInputContentLabel = rootView.findViewById(id);
      if (clickableInputContentLabel == null) {
        break missingId;
      }

      id = R.id.clickable_input_content_layout;
      ConstraintLayout clickableInputContentLayout = rootView.findViewById(id);
      if (clickableInputContentLayout == null) {
        break missingId;
      }

      id = R.id.clickable_input_divider;
      View clickableInputDivider = rootView.findViewById(id);
      if (clickableInputDivider == null) {
        break missingId;
      }

      id = R.id.clickable_input_footer;
      TextView clickableInputFooter = rootView.findViewById(id);
      if (clickableInputFooter == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a tree with another root type throws
      // ClassCastException here even when every child was found.
      return new ClickableInputBinding((ConstraintLayout) rootView, clickableInputContent,
          clickableInputContentLabel, clickableInputContentLayout, clickableInputDivider,
          clickableInputFooter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
