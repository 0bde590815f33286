/*
 * Binds the views of the legal_payment_information_activity layout: a header, an IBAN text input,
 * a submit button and the nested toolbar. inflate builds the layout and defers to bind. bind
 * resolves the three children and then the toolbar by ID, in that order, and throws on the first
 * one absent. The root also serves as legalPaymentInformationActivity, which is taken by cast with
 * no lookup.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;
import com.quavitro.messenger.account.legal.information.ui.components.LegalInfoHeaderLayout;
import com.quavitro.messenger.core.components.buttons.SubmitButton;
import com.quavitro.messenger.core.components.form.TextInputLayout;
import com.quavitro.messenger.core.databinding.ToolbarBinding;

public final class LegalPaymentInformationActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Always the same object as rootView; bind fills it from the root, not from an ID lookup.
   */
  @NonNull
  public final ConstraintLayout legalPaymentInformationActivity;

  @NonNull
  public final LegalInfoHeaderLayout legalPaymentInformationActivityHeader;

  @NonNull
  public final TextInputLayout legalPaymentInformationActivityIban;

  @NonNull
  public final SubmitButton legalPaymentInformationActivitySubmitButton;

  /**
   * The result of ToolbarBinding.bind on the view with ID toolbar, not the view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so bind is the only way to create an instance, and it does so only once every lookup
   * has succeeded.
   */
  private LegalPaymentInformationActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout legalPaymentInformationActivity,
      @NonNull LegalInfoHeaderLayout legalPaymentInformationActivityHeader,
      @NonNull TextInputLayout legalPaymentInformationActivityIban,
      @NonNull SubmitButton legalPaymentInformationActivitySubmitButton,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.legalPaymentInformationActivity = legalPaymentInformationActivity;
    this.legalPaymentInformationActivityHeader = legalPaymentInformationActivityHeader;
    this.legalPaymentInformationActivityIban = legalPaymentInformationActivityIban;
    this.legalPaymentInformationActivitySubmitButton = legalPaymentInformationActivitySubmitButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegalPaymentInformationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegalPaymentInformationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root. parent only informs its
    // layout params until it is added below.
    View root = inflater.inflate(R.layout.legal_payment_information_activity, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegalPaymentInformationActivityBinding bind(@NonNull View rootView) {
    // After a break, this is the ID of the view that was not found.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type fails with a
      // ClassCastException rather than the missing-view error.
      ConstraintLayout legalPaymentInformationActivity = (ConstraintLayout) rootView;
      id = R.id.legal_payment_information_activity_header;
      LegalInfoHeaderLayout legalPaymentInformationActivityHeader = rootView.findViewById(id);
      if (legalPaymentInformationActivityHeader == null) {
        break missingId;
      }

      id = R.id.legal_payment_information_activity_iban;
      TextInputLayout legalPaymentInformationActivityIban = rootView.findViewById(id);
      if (legalPaymentInformationActivityIban == null) {
        break missingId;
      }

      id = R.id.legal_payment_information_activity_submit_button;
      SubmitButton legalPaymentInformationActivitySubmitButton = rootView.findViewById(id);
      if (legalPaymentInformationActivitySubmitButton == null) {
        break missingId;
      }

      // The toolbar is checked last, so if both it and the IBAN input are missing, the exception
      // names the IBAN input.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Reached only with a non-null view. Failures inside ToolbarBinding.bind propagate
      // unchanged.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new LegalPaymentInformationActivityBinding((ConstraintLayout) rootView,
          legalPaymentInformationActivity, legalPaymentInformationActivityHeader,
          legalPaymentInformationActivityIban, legalPaymentInformationActivitySubmitButton,
          binding_toolbar);
    }
    // Converts the failing ID to its full resource name for the message, in the form
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
