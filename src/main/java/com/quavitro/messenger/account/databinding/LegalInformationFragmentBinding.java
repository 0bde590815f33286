/*
 * Binds the legal information fragment layout, whose root is a ScrollView, to typed fields: four
 * section layouts, a header, two Groups with a button and a text, and the scroll view itself. bind
 * checks each child by ID in a fixed order. It hands the header view to
 * LegalInformationFragmentHeaderBinding.bind, so the header's seven children are validated within
 * the same call. Any absent view, at either level, ends binding with a NullPointerException
 * carrying that view's resource name.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;
import com.quavitro.messenger.account.legal.information.ui.components.LegalInformationSectionLayout;

public final class LegalInformationFragmentBinding implements ViewBinding {
  /**
   * Same object as legalInformationFragmentScrollView; both come from casting the view passed to
   * bind.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The four section fields share one class, so sections with swapped IDs would bind without
   * error; only the field names distinguish them.
   */
  @NonNull
  public final LegalInformationSectionLayout legalInformationFragmentDocumentsSection;

  @NonNull
  public final LegalInformationSectionLayout legalInformationFragmentGeneralInfoSection;

  /**
   * A nested binding, not a view. The header's root is its getRoot, and its children are reached
   * through its own fields.
   */
  @NonNull
  public final LegalInformationFragmentHeaderBinding legalInformationFragmentHeader;

  @NonNull
  public final LegalInformationSectionLayout legalInformationFragmentInvoiceInfoSection;

  @NonNull
  public final LegalInformationSectionLayout legalInformationFragmentPaymentInfoSection;

  @NonNull
  public final ScrollView legalInformationFragmentScrollView;

  /**
   * ConstraintLayout Group helpers, each applying a visibility change to every view it references.
   */
  @NonNull
  public final Group legalInformationFrenchGroup;

  @NonNull
  public final Button legalInformationNonFrenchButton;

  @NonNull
  public final Group legalInformationNonFrenchGroup;

  @NonNull
  public final TextView legalInformationNonFrenchText;

  private LegalInformationFragmentBinding(@NonNull ScrollView rootView,
      @NonNull LegalInformationSectionLayout legalInformationFragmentDocumentsSection,
      @NonNull LegalInformationSectionLayout legalInformationFragmentGeneralInfoSection,
      @NonNull LegalInformationFragmentHeaderBinding legalInformationFragmentHeader,
      @NonNull LegalInformationSectionLayout legalInformationFragmentInvoiceInfoSection,
      @NonNull LegalInformationSectionLayout legalInformationFragmentPaymentInfoSection,
      @NonNull ScrollView legalInformationFragmentScrollView,
      @NonNull Group legalInformationFrenchGroup, @NonNull Button legalInformationNonFrenchButton,
      @NonNull Group legalInformationNonFrenchGroup, @NonNull TextView legalInformationNonFrenchText) {
    this.rootView = rootView;
    this.legalInformationFragmentDocumentsSection = legalInformationFragmentDocumentsSection;
    this.legalInformationFragmentGeneralInfoSection = legalInformationFragmentGeneralInfoSection;
    this.legalInformationFragmentHeader = legalInformationFragmentHeader;
    this.legalInformationFragmentInvoiceInfoSection = legalInformationFragmentInvoiceInfoSection;
    this.legalInformationFragmentPaymentInfoSection = legalInformationFragmentPaymentInfoSection;
    this.legalInformationFragmentScrollView = legalInformationFragmentScrollView;
    this.legalInformationFrenchGroup = legalInformationFrenchGroup;
    this.legalInformationNonFrenchButton = legalInformationNonFrenchButton;
    this.legalInformationNonFrenchGroup = legalInformationNonFrenchGroup;
    this.legalInformationNonFrenchText = legalInformationNonFrenchText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LegalInformationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegalInformationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent gives the root layout params while the returned view stays the ScrollView.
    // With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.legal_information_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegalInformationFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.legal_information_fragment_documents_section;
      LegalInformationSectionLayout legalInformationFragmentDocumentsSection = rootView.findViewById(id);
      if (legalInformationFragmentDocumentsSection == null) break missingId;

      id = R.id.legal_information_fragment_general_info_section;
      LegalInformationSectionLayout legalInformationFragmentGeneralInfoSection = rootView.findViewById(id);
      if (legalInformationFragmentGeneralInfoSection == null) break missingId;

      id = R.id.legal_information_fragment_header;
      View legalInformationFragmentHeader = rootView.findViewById(id);
      if (legalInformationFragmentHeader == null) break missingId;
      // If the header view exists but one of its own children is missing, the nested bind throws
      // here. The message then names that child, not the header.
      LegalInformationFragmentHeaderBinding legalInformationFragmentHeaderBinding = LegalInformationFragmentHeaderBinding.bind(legalInformationFragmentHeader);

      id = R.id.legal_information_fragment_invoice_info_section;
      LegalInformationSectionLayout legalInformationFragmentInvoiceInfoSection = rootView.findViewById(id);
      if (legalInformationFragmentInvoiceInfoSection == null) break missingId;

      id = R.id.legal_information_fragment_payment_info_section;
      LegalInformationSectionLayout legalInformationFragmentPaymentInfoSection = rootView.findViewById(id);
      if (legalInformationFragmentPaymentInfoSection == null) break missingId;

      // Not looked up: the root itself is the scroll view. Because this cast follows five lookups,
      // an earlier missing view is reported first. A wrong-class root with those views present
      // fails here with ClassCastException.
      ScrollView legalInformationFragmentScrollView = (ScrollView) rootView;

      id = R.id.legal_information_french_group;
      // A view with this ID but another class fails with ClassCastException at assignment, not
      // with the missing-view message.
      Group legalInformationFrenchGroup = rootView.findViewById(id);
      if (legalInformationFrenchGroup == null) break missingId;

      id = R.id.legal_information_non_french_button;
      Button legalInformationNonFrenchButton = rootView.findViewById(id);
      if (legalInformationNonFrenchButton == null) break missingId;

      id = R.id.legal_information_non_french_group;
      Group legalInformationNonFrenchGroup = rootView.findViewById(id);
      if (legalInformationNonFrenchGroup == null) break missingId;

      id = R.id.legal_information_non_french_text;
      TextView legalInformationNonFrenchText = rootView.findViewById(id);
      if (legalInformationNonFrenchText == null) break missingId;

      // Reached only when nine ID lookups and the nested header bind all succeed.
      return new LegalInformationFragmentBinding((ScrollView) rootView,
          legalInformationFragmentDocumentsSection, legalInformationFragmentGeneralInfoSection,
          legalInformationFragmentHeaderBinding, legalInformationFragmentInvoiceInfoSection,
          legalInformationFragmentPaymentInfoSection, legalInformationFragmentScrollView,
          legalInformationFrenchGroup, legalInformationNonFrenchButton,
          legalInformationNonFrenchGroup, legalInformationNonFrenchText);
    }
    // For example, a layout lacking only the non-French text reports that view's full resource
    // name, ending in id/legal_information_non_french_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
