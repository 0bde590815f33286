/*
 * Binds the legal_documents_activity layout: a ConstraintLayout root, a LegalInfoHeaderLayout
 * header, three UploadInputLayout inputs, a ScrollView and an included toolbar wrapped in a
 * ToolbarBinding. Both inflate methods end in bind, which looks up the six IDs in order and throws
 * a NullPointerException naming the first that is absent. The toolbar is wrapped only after its
 * view has been found. As in the edit-profile fragment binding, the root is held in two fields
 * that refer to the same object.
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
import com.quavitro.messenger.core.components.form.UploadInputLayout;
import com.quavitro.messenger.core.databinding.ToolbarBinding;

public final class LegalDocumentsActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken from the cast root in bind rather than by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout legalDocumentsActivity;

  @NonNull
  public final LegalInfoHeaderLayout legalDocumentsActivityHeader;

  /**
   * The three upload inputs share one type, so swapping their IDs in the layout would still bind
   * without error, only to the wrong fields.
   */
  @NonNull
  public final UploadInputLayout legalDocumentsActivityIdentityProof;

  @NonNull
  public final UploadInputLayout legalDocumentsActivityRegistrationProof;

  @NonNull
  public final UploadInputLayout legalDocumentsActivityRegistrationReceipt;

  @NonNull
  public final ScrollView legalDocumentsActivityScrollView;

  /**
   * Nested binding over the view with the toolbar ID, the same ID the edit-profile activity
   * binding uses.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private LegalDocumentsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout legalDocumentsActivity,
      @NonNull LegalInfoHeaderLayout legalDocumentsActivityHeader,
      @NonNull UploadInputLayout legalDocumentsActivityIdentityProof,
      @NonNull UploadInputLayout legalDocumentsActivityRegistrationProof,
      @NonNull UploadInputLayout legalDocumentsActivityRegistrationReceipt,
      @NonNull ScrollView legalDocumentsActivityScrollView, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.legalDocumentsActivity = legalDocumentsActivity;
    this.legalDocumentsActivityHeader = legalDocumentsActivityHeader;
    this.legalDocumentsActivityIdentityProof = legalDocumentsActivityIdentityProof;
    this.legalDocumentsActivityRegistrationProof = legalDocumentsActivityRegistrationProof;
    this.legalDocumentsActivityRegistrationReceipt = legalDocumentsActivityRegistrationReceipt;
    this.legalDocumentsActivityScrollView = legalDocumentsActivityScrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegalDocumentsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegalDocumentsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; addView below does the attaching and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.legal_documents_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegalDocumentsActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root of another type throws ClassCastException here, before any ID is checked.
      ConstraintLayout legalDocumentsActivity = (ConstraintLayout) rootView;

      id = R.id.legal_documents_activity_header;
      LegalInfoHeaderLayout legalDocumentsActivityHeader = rootView.findViewById(id);
      if (legalDocumentsActivityHeader == null) {
        break missingId;
      }

      id = R.id.legal_documents_activity_identity_proof;
      UploadInputLayout legalDocumentsActivityIdentityProof = rootView.findViewById(id);
      if (legalDocumentsActivityIdentityProof == null) {
        break missingId;
      }

      id = R.id.legal_documents_activity_registration_proof;
      UploadInputLayout legalDocumentsActivityRegistrationProof = rootView.findViewById(id);
      if (legalDocumentsActivityRegistrationProof == null) {
        break missingId;
      }

      id = R.id.legal_documents_activity_registration_receipt;
      UploadInputLayout legalDocumentsActivityRegistrationReceipt = rootView.findViewById(id);
      if (legalDocumentsActivityRegistrationReceipt == null) {
        break missingId;
      }

      // For example, if the three uploads are found but the scroll view is missing, id is left as
      // legal_documents_activity_scroll_view and the toolbar is never looked up.
      id = R.id.legal_documents_activity_scroll_view;
      ScrollView legalDocumentsActivityScrollView = rootView.findViewById(id);
      if (legalDocumentsActivityScrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check, so ToolbarBinding.bind always receives a non-null view.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new LegalDocumentsActivityBinding((ConstraintLayout) rootView, legalDocumentsActivity,
          legalDocumentsActivityHeader, legalDocumentsActivityIdentityProof,
          legalDocumentsActivityRegistrationProof, legalDocumentsActivityRegistrationReceipt,
          legalDocumentsActivityScrollView, binding_toolbar);
    }
    // id names whichever lookup broke out of the block; getResourceName turns it into the resource
    // name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
