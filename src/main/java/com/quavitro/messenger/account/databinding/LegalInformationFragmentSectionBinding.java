/*
 * Holds typed references to the views of the legal_information_fragment_section layout, so callers
 * reach them through fields instead of repeated ID lookups. Either inflate overload creates the
 * layout and hands its root to bind. bind looks up nine child views by ID in a fixed order, stops
 * at the first one that is absent and throws an exception naming it. Otherwise it builds the
 * object through the private constructor. Every field is final and set once, so an instance always
 * holds all nine views.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;

public final class LegalInformationFragmentSectionBinding implements ViewBinding {
  /**
   * The layout's root, kept private and handed out only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView legalInformationFragmentGeneralTitle;

  @NonNull
  public final ImageView legalInformationSectionBadge;

  /**
   * A constraint helper rather than a content view; it is held like the others, so a layout
   * without it fails bind just as a missing button would.
   */
  @NonNull
  public final Barrier legalInformationSectionButtonsBarrier;

  @NonNull
  public final TextView legalInformationSectionDesc;

  @NonNull
  public final View legalInformationSectionDisableBackground;

  @NonNull
  public final View legalInformationSectionDivider;

  @NonNull
  public final Button legalInformationSectionEditButton;

  @NonNull
  public final Button legalInformationSectionFillButton;

  @NonNull
  public final ImageView legalInformationSectionIcon;

  /**
   * Private, so instances come only from bind, which has already checked that each argument is
   * non-null.
   */
  private LegalInformationFragmentSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView legalInformationFragmentGeneralTitle,
      @NonNull ImageView legalInformationSectionBadge,
      @NonNull Barrier legalInformationSectionButtonsBarrier,
      @NonNull TextView legalInformationSectionDesc,
      @NonNull View legalInformationSectionDisableBackground,
      @NonNull View legalInformationSectionDivider, @NonNull Button legalInformationSectionEditButton,
      @NonNull Button legalInformationSectionFillButton,
      @NonNull ImageView legalInformationSectionIcon) {
    this.rootView = rootView;
    this.legalInformationFragmentGeneralTitle = legalInformationFragmentGeneralTitle;
    this.legalInformationSectionBadge = legalInformationSectionBadge;
    this.legalInformationSectionButtonsBarrier = legalInformationSectionButtonsBarrier;
    this.legalInformationSectionDesc = legalInformationSectionDesc;
    this.legalInformationSectionDisableBackground = legalInformationSectionDisableBackground;
    this.legalInformationSectionDivider = legalInformationSectionDivider;
    this.legalInformationSectionEditButton = legalInformationSectionEditButton;
    this.legalInformationSectionFillButton = legalInformationSectionFillButton;
    this.legalInformationSectionIcon = legalInformationSectionIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegalInformationFragmentSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegalInformationFragmentSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so the returned view is the layout root and not the parent. The
    // parent, when given, still serves as the context for the root's layout params.
    View root = inflater.inflate(R.layout.legal_information_fragment_section, parent, false);
    // Attaching is done by hand, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegalInformationFragmentSectionBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it is the ID of the first view found
    // missing.
    int id;
    // Labelled block: every failed lookup breaks out to the throw below, and only the path where
    // all nine lookups succeed returns from inside it.
    missingId: {
      id = R.id.legal_information_fragment_general_title;
      // findViewById searches the root and its descendants. The checks run in this order, so if
      // both the title and the icon are missing, the error names the title.
      TextView legalInformationFragmentGeneralTitle = rootView.findViewById(id);
      if (legalInformationFragmentGeneralTitle == null) {
        break missingId;
      }

      id = R.id.legal_information_section_badge;
      ImageView legalInformationSectionBadge = rootView.findViewById(id);
      if (legalInformationSectionBadge == null) {
        break missingId;
      }

      id = R.id.legal_information_section_buttons_barrier;
      Barrier legalInformationSectionButtonsBarrier = rootView.findViewById(id);
      if (legalInformationSectionButtonsBarrier == null) {
        break missingId;
      }

      id = R.id.legal_information_section_desc;
      TextView legalInformationSectionDesc = rootView.findViewById(id);
      if (legalInformationSectionDesc == null) {
        break missingId;
      }

      id = R.id.legal_information_section_disable_background;
      View legalInformationSectionDisableBackground = rootView.findViewById(id);
      if (legalInformationSectionDisableBackground == null) {
        break missingId;
      }

      id = R.id.legal_information_section_divider;
      View legalInformationSectionDivider = rootView.findViewById(id);
      if (legalInformationSectionDivider == null) {
        break missingId;
      }

      id = R.id.legal_information_section_edit_button;
      Button legalInformationSectionEditButton = rootView.findViewById(id);
      if (legalInformationSectionEditButton == null) {
        break missingId;
      }

      id = R.id.legal_information_section_fill_button;
      Button legalInformationSectionFillButton = rootView.findViewById(id);
      if (legalInformationSectionFillButton == null) {
        break missingId;
      }

      id = R.id.legal_information_section_icon;
      ImageView legalInformationSectionIcon = rootView.findViewById(id);
      if (legalInformationSectionIcon == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose root is not a ConstraintLayout fails
      // here with a ClassCastException instead of the missing-view error.
      return new LegalInformationFragmentSectionBinding((ConstraintLayout) rootView,
          legalInformationFragmentGeneralTitle, legalInformationSectionBadge,
          legalInformationSectionButtonsBarrier, legalInformationSectionDesc,
          legalInformationSectionDisableBackground, legalInformationSectionDivider,
          legalInformationSectionEditButton, legalInformationSectionFillButton,
          legalInformationSectionIcon);
    }
    // getResourceName gives the full name in the form package:id/entry. For example, if the icon
    // is the first absent view, the message ends in id/legal_information_section_icon.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
