/*
 * Gives typed access to the form views of the legal_invoice_information_activity layout. These are
 * a header, a scroll view, six text inputs, a VAT rate dropdown, a submit button and a nested
 * toolbar binding. inflate creates the layout and passes its root to bind. bind checks each child
 * ID in a fixed order and throws on the first one absent; otherwise it builds the holder, whose
 * fields are all final. The root is exposed twice, through getRoot and as
 * legalInvoiceInformationActivity. The toolbar is kept as the result of ToolbarBinding.bind rather
 * than as a plain view.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;
import com.quavitro.messenger.account.legal.information.ui.components.LegalInfoHeaderLayout;
import com.quavitro.messenger.core.components.buttons.SubmitButton;
import com.quavitro.messenger.core.components.form.SpinnerDropdownInputLayout;
import com.quavitro.messenger.core.components.form.TextInputLayout;
import com.quavitro.messenger.core.databinding.ToolbarBinding;

public final class LegalInvoiceInformationActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as legalInvoiceInformationActivity.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by ID: bind assigns the cast root to this field, so it always equals rootView.
   */
  @NonNull
  public final ConstraintLayout legalInvoiceInformationActivity;

  @NonNull
  public final TextInputLayout legalInvoiceInformationActivityAddress;

  @NonNull
  public final TextInputLayout legalInvoiceInformationActivityCity;

  @NonNull
  public final LegalInfoHeaderLayout legalInvoiceInformationActivityHeader;

  @NonNull
  public final TextInputLayout legalInvoiceInformationActivityName;

  @NonNull
  public final TextInputLayout legalInvoiceInformationActivityRegistrationNumber;

  @NonNull
  public final ScrollView legalInvoiceInformationActivityScrollView;

  @NonNull
  public final SubmitButton legalInvoiceInformationActivitySubmitButton;

  @NonNull
  public final TextInputLayout legalInvoiceInformationActivityVatNumber;

  @NonNull
  public final SpinnerDropdownInputLayout legalInvoiceInformationActivityVatRate;

  @NonNull
  public final TextInputLayout legalInvoiceInformationActivityZip;

  /**
   * Holds what ToolbarBinding.bind returned for the view with ID toolbar, not that view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so the only way to get an instance is through bind, after every required view has
   * been found.
   */
  private LegalInvoiceInformationActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout legalInvoiceInformationActivity,
      @NonNull TextInputLayout legalInvoiceInformationActivityAddress,
      @NonNull TextInputLayout legalInvoiceInformationActivityCity,
      @NonNull LegalInfoHeaderLayout legalInvoiceInformationActivityHeader,
      @NonNull TextInputLayout legalInvoiceInformationActivityName,
      @NonNull TextInputLayout legalInvoiceInformationActivityRegistrationNumber,
      @NonNull ScrollView legalInvoiceInformationActivityScrollView,
      @NonNull SubmitButton legalInvoiceInformationActivitySubmitButton,
      @NonNull TextInputLayout legalInvoiceInformationActivityVatNumber,
      @NonNull SpinnerDropdownInputLayout legalInvoiceInformationActivityVatRate,
      @NonNull TextInputLayout legalInvoiceInformationActivityZip, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.legalInvoiceInformationActivity = legalInvoiceInformationActivity;
    this.legalInvoiceInformationActivityAddress = legalInvoiceInformationActivityAddress;
    this.legalInvoiceInformationActivityCity = legalInvoiceInformationActivityCity;
    this.legalInvoiceInformationActivityHeader = legalInvoiceInformationActivityHeader;
    this.legalInvoiceInformationActivityName = legalInvoiceInformationActivityName;
    this.legalInvoiceInformationActivityRegistrationNumber = legalInvoiceInformationActivityRegistrationNumber;
    this.legalInvoiceInformationActivityScrollView = legalInvoiceInformationActivityScrollView;
    this.legalInvoiceInformationActivitySubmitButton = legalInvoiceInformationActivitySubmitButton;
    this.legalInvoiceInformationActivityVatNumber = legalInvoiceInformationActivityVatNumber;
    this.legalInvoiceInformationActivityVatRate = legalInvoiceInformationActivityVatRate;
    this.legalInvoiceInformationActivityZip = legalInvoiceInformationActivityZip;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegalInvoiceInformationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout with no parent and leaves it detached; the caller attaches getRoot()
    // where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegalInvoiceInformationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root itself and bind can
    // treat it as the root. Attaching happens on the next lines instead.
    View root = inflater.inflate(R.layout.legal_invoice_information_activity, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    // Any missing view makes bind throw, so inflate never returns a partial binding.
    return bind(root);
  }

  @NonNull
  public static LegalInvoiceInformationActivityBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so that after a break the error message can name it.
    int id;
    // Every failed lookup breaks to the throw after the block; the return inside is reached only
    // when all lookups succeed.
    missingId: {
      // Taken from the root by cast before any lookup, with no ID check. A root that is not a
      // ConstraintLayout fails here with a ClassCastException, ahead of any missing-view error.
      ConstraintLayout legalInvoiceInformationActivity = (ConstraintLayout) rootView;
      id = R.id.legal_invoice_information_activity_address;
      // Lookups run in the order of the fields' names. If both the address and the zip are
      // missing, the exception names the address, because it is checked first.
      TextInputLayout legalInvoiceInformationActivityAddress = rootView.findViewById(id);
      if (legalInvoiceInformationActivityAddress == null) {
        break missingId;
      }

      id = R.id.legal_invoice_information_activity_city;
      TextInputLayout legalInvoiceInformationActivityCity = rootView.findViewById(id);
      if (legalInvoiceInformationActivityCity == null) {
        break missingId;
      }

      id = R.id.legal_invoice_information_activity_header;
      LegalInfoHeaderLayout legalInvoiceInformationActivityHeader = rootView.findViewById(id);
      if (legalInvoiceInformationActivityHeader == null) {
        break missingId;
      }

      id = R.id.legal_invoice_information_activity_name;
      TextInputLayout legalInvoiceInformationActivityName = rootView.findViewById(id);
      if (legalInvoiceInformationActivityName == null) {
        break missingId;
      }

      id = R.id.legal_invoice_information_activity_registration_number;
      TextInputLayout legalInvoiceInformationActivityRegistrationNumber = rootView.findViewById(id);
      if (legalInvoiceInformationActivityRegistrationNumber == null) {
        break missingId;
      }

      id = R.id.legal_invoice_information_activity_scroll_view;
      ScrollView legalInvoiceInformationActivityScrollView = rootView.findViewById(id);
      if (legalInvoiceInformationActivityScrollView == null) {
        break missingId;
      }

      id = R.id.legal_invoice_information_activity_submit_button;
      SubmitButton legalInvoiceInformationActivitySubmitButton = rootView.findViewById(id);
      if (legalInvoiceInformationActivitySubmitButton == null) {
        break missingId;
      }

      id = R.id.legal_invoice_information_activity_vat_number;
      TextInputLayout legalInvoiceInformationActivityVatNumber = rootView.findViewById(id);
      if (legalInvoiceInformationActivityVatNumber == null) {
        break missingId;
      }

      id = R.id.legal_invoice_information_activity_vat_rate;
      SpinnerDropdownInputLayout legalInvoiceInformationActivityVatRate = rootView.findViewById(id);
      if (legalInvoiceInformationActivityVatRate == null) {
        break missingId;
      }

      id = R.id.legal_invoice_information_activity_zip;
      TextInputLayout legalInvoiceInformationActivityZip = rootView.findViewById(id);
      if (legalInvoiceInformationActivityZip == null) {
        break missingId;
      }

      // Looked up last, so a missing toolbar is reported only when every form view was found.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check, so ToolbarBinding.bind always gets a non-null view.
      // Anything it throws is not caught here and propagates to the caller.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // rootView goes in twice through the same cast: once as the root and once as
      // legalInvoiceInformationActivity.
      return new LegalInvoiceInformationActivityBinding((ConstraintLayout) rootView,
          legalInvoiceInformationActivity, legalInvoiceInformationActivityAddress,
          legalInvoiceInformationActivityCity, legalInvoiceInformationActivityHeader,
          legalInvoiceInformationActivityName, legalInvoiceInformationActivityRegistrationNumber,
          legalInvoiceInformationActivityScrollView, legalInvoiceInformationActivitySubmitButton,
          legalInvoiceInformationActivityVatNumber, legalInvoiceInformationActivityVatRate,
          legalInvoiceInformationActivityZip, binding_toolbar);
    }
    // Reached only by a break; id then holds the failing ID, which getResourceName turns into its
    // package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException with the resource name, not as a null
    // return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
