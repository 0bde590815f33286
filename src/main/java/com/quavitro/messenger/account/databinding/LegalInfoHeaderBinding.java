/*
 * Binds the legal info header layout, a ConstraintLayout root holding an image and two text views,
 * to final typed fields. inflate builds the view tree and delegates to bind. bind checks the three
 * children in order and builds the binding, or throws NullPointerException naming the first absent
 * one.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;

public final class LegalInfoHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set from the root itself by a cast, so it is the same object getRoot returns and needs no ID
   * lookup.
   */
  @NonNull
  public final ConstraintLayout legalInfoHeader;

  @NonNull
  public final AppCompatImageView legalInfoHeaderImage;

  /**
   * The two text fields share one class, so only their IDs keep them apart; the type check cannot
   * catch them being swapped in the layout.
   */
  @NonNull
  public final AppCompatTextView legalInfoHeaderText;

  @NonNull
  public final AppCompatTextView legalInfoHeaderTextLink;

  private LegalInfoHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout legalInfoHeader,
      @NonNull AppCompatImageView legalInfoHeaderImage,
      @NonNull AppCompatTextView legalInfoHeaderText,
      @NonNull AppCompatTextView legalInfoHeaderTextLink) {
    this.rootView = rootView;
    this.legalInfoHeader = legalInfoHeader;
    this.legalInfoHeaderImage = legalInfoHeaderImage;
    this.legalInfoHeaderText = legalInfoHeaderText;
    this.legalInfoHeaderTextLink = legalInfoHeaderTextLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegalInfoHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegalInfoHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here. Passing true for attachToParent with a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.legal_info_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegalInfoHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // This cast runs first, so a root of any other class fails with ClassCastException before
      // any child is checked.
      ConstraintLayout legalInfoHeader = (ConstraintLayout) rootView;

      id = R.id.legal_info_header_image;
      AppCompatImageView legalInfoHeaderImage = rootView.findViewById(id);
      if (legalInfoHeaderImage == null) break missingId;

      id = R.id.legal_info_header_text;
      AppCompatTextView legalInfoHeaderText = rootView.findViewById(id);
      if (legalInfoHeaderText == null) break missingId;

      id = R.id.legal_info_header_text_link;
      AppCompatTextView legalInfoHeaderTextLink = rootView.findViewById(id);
      if (legalInfoHeaderTextLink == null) break missingId;

      return new LegalInfoHeaderBinding((ConstraintLayout) rootView, legalInfoHeader,
          legalInfoHeaderImage, legalInfoHeaderText, legalInfoHeaderTextLink);
    }
    // id holds the last lookup attempted. For example, it is the link text's ID when the image and
    // plain text were found but the link was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
