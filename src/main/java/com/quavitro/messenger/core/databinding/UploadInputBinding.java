/*
 * Wraps the upload_input layout: a ConstraintLayout root with eleven child views. These are five
 * AppCompatTextViews, a header and a footer TextView, a divider view, a ProgressBar and two inner
 * ConstraintLayouts. inflate builds the tree and passes it to bind. bind resolves the eleven ids
 * one by one and only constructs the holder when all are found.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

public final class UploadInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView uploadInputCheckInProgress;

  @NonNull
  public final AppCompatTextView uploadInputConfirmed;

  /**
   * This field and uploadInputStateLayout share the ConstraintLayout type, so only their ids
   * decide which field each receives.
   */
  @NonNull
  public final ConstraintLayout uploadInputContentLayout;

  @NonNull
  public final View uploadInputDivider;

  @NonNull
  public final AppCompatTextView uploadInputDownload;

  @NonNull
  public final AppCompatTextView uploadInputError;

  @NonNull
  public final TextView uploadInputFooter;

  @NonNull
  public final TextView uploadInputHeader;

  @NonNull
  public final AppCompatTextView uploadInputLabel;

  @NonNull
  public final ProgressBar uploadInputLoader;

  @NonNull
  public final ConstraintLayout uploadInputStateLayout;

  private UploadInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView uploadInputCheckInProgress,
      @NonNull AppCompatTextView uploadInputConfirmed,
      @NonNull ConstraintLayout uploadInputContentLayout, @NonNull View uploadInputDivider,
      @NonNull AppCompatTextView uploadInputDownload,
      @NonNull AppCompatTextView uploadInputError, @NonNull TextView uploadInputFooter,
      @NonNull TextView uploadInputHeader, @NonNull AppCompatTextView uploadInputLabel,
      @NonNull ProgressBar uploadInputLoader,
      @NonNull ConstraintLayout uploadInputStateLayout) {
    this.rootView = rootView;
    this.uploadInputCheckInProgress = uploadInputCheckInProgress;
    this.uploadInputConfirmed = uploadInputConfirmed;
    this.uploadInputContentLayout = uploadInputContentLayout;
    this.uploadInputDivider = uploadInputDivider;
    this.uploadInputDownload = uploadInputDownload;
    this.uploadInputError = uploadInputError;
    this.uploadInputFooter = uploadInputFooter;
    this.uploadInputHeader = uploadInputHeader;
    this.uploadInputLabel = uploadInputLabel;
    this.uploadInputLoader = uploadInputLoader;
    this.uploadInputStateLayout = uploadInputStateLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UploadInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UploadInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning parent, so bind gets the upload_input root.
    // addView then attaches it and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.upload_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UploadInputBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // The eleven lookups run in alphabetical order of id name, and each sets id first. For
    // example, if upload_input_loader and upload_input_state_layout are both absent, the first
    // nine pass, id becomes R.id.upload_input_loader, and only that one is named.
    missingId: {
      id = R.id.upload_input_check_in_progress;
      AppCompatTextView uploadInputCheckInProgress = rootView.findViewById(id);
      if (uploadInputCheckInProgress == null) {
        break missingId;
      }

      id = R.id.upload_input_confirmed;
      AppCompatTextView uploadInputConfirmed = rootView.findViewById(id);
      if (uploadInputConfirmed == null) {
        break missingId;
      }

      id = R.id.upload_input_content_layout;
      ConstraintLayout uploadInputContentLayout = rootView.findViewById(id);
      if (uploadInputContentLayout == null) {
        break missingId;
      }

      id = R.id.upload_input_divider;
      View uploadInputDivider = rootView.findViewById(id);
      if (uploadInputDivider == null) {
        break missingId;
      }

      id = R.id.upload_input_download;
      AppCompatTextView uploadInputDownload = rootView.findViewById(id);
      if (uploadInputDownload == null) {
        break missingId;
      }

      id = R.id.upload_input_error;
      AppCompatTextView uploadInputError = rootView.findViewById(id);
      if (uploadInputError == null) {
        break missingId;
      }

      id = R.id.upload_input_footer;
      TextView uploadInputFooter = rootView.findViewById(id);
      if (uploadInputFooter == null) {
        break missingId;
      }

      id = R.id.upload_input_header;
      TextView uploadInputHeader = rootView.findViewById(id);
      if (uploadInputHeader == null) {
        break missingId;
      }

      id = R.id.upload_input_label;
      AppCompatTextView uploadInputLabel = rootView.findViewById(id);
      if (uploadInputLabel == null) {
        break missingId;
      }

      id = R.id.upload_input_loader;
      // The variable is declared as ProgressBar, so a view of another class under this id throws
      // ClassCastException at this assignment.
      ProgressBar uploadInputLoader = rootView.findViewById(id);
      if (uploadInputLoader == null) {
        break missingId;
      }

      id = R.id.upload_input_state_layout;
      ConstraintLayout uploadInputStateLayout = rootView.findViewById(id);
      if (uploadInputStateLayout == null) {
        break missingId;
      }

      // Arguments follow the lookup order, which matches the parameter order of the private
      // constructor; all are non-null at this point.
      return new UploadInputBinding((ConstraintLayout) rootView, uploadInputCheckInProgress,
          uploadInputConfirmed, uploadInputContentLayout, uploadInputDivider,
          uploadInputDownload, uploadInputError, uploadInputFooter, uploadInputHeader,
          uploadInputLabel, uploadInputLoader, uploadInputStateLayout);
    }
    // getResourceName maps the numeric id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
