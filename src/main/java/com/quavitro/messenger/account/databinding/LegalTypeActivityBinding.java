/*
 * Keeps typed references to the views of the legal_type_activity layout: three CheckInputLayout
 * options, a header, two footer texts and the nested toolbar binding. Callers get an instance from
 * inflate, which creates the view tree and passes it to bind, or they call bind directly on an
 * existing tree. bind needs all seven IDs to resolve. It reports the first one missing in its
 * lookup order by throwing, and on success builds the holder, whose fields are all final.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;
import com.quavitro.messenger.core.components.form.CheckInputLayout;
import com.quavitro.messenger.core.databinding.ToolbarBinding;

public final class LegalTypeActivityBinding implements ViewBinding {
  /**
   * No public field exposes the root; getRoot is the only way to reach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckInputLayout legalTypeActivityBusiness;

  @NonNull
  public final TextView legalTypeActivityFooter;

  @NonNull
  public final TextView legalTypeActivityFooterLink;

  @NonNull
  public final TextView legalTypeActivityHeader;

  @NonNull
  public final CheckInputLayout legalTypeActivityNaturalUser;

  @NonNull
  public final CheckInputLayout legalTypeActivitySoletrader;

  /**
   * Holds the result of ToolbarBinding.bind for the view with ID toolbar, not that view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private; instances exist only after bind has found every view.
   */
  private LegalTypeActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckInputLayout legalTypeActivityBusiness, @NonNull TextView legalTypeActivityFooter,
      @NonNull TextView legalTypeActivityFooterLink, @NonNull TextView legalTypeActivityHeader,
      @NonNull CheckInputLayout legalTypeActivityNaturalUser,
      @NonNull CheckInputLayout legalTypeActivitySoletrader, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.legalTypeActivityBusiness = legalTypeActivityBusiness;
    this.legalTypeActivityFooter = legalTypeActivityFooter;
    this.legalTypeActivityFooterLink = legalTypeActivityFooterLink;
    this.legalTypeActivityHeader = legalTypeActivityHeader;
    this.legalTypeActivityNaturalUser = legalTypeActivityNaturalUser;
    this.legalTypeActivitySoletrader = legalTypeActivitySoletrader;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegalTypeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegalTypeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the returned view is the layout root that bind
    // expects.
    View root = inflater.inflate(R.layout.legal_type_activity, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegalTypeActivityBinding bind(@NonNull View rootView) {
    // Holds the last ID tried, which is the missing one once a break occurs.
    int id;
    missingId: {
      // The order here fixes which ID is reported. For example, with the footer and the toolbar
      // both absent, the error names the footer.
      id = R.id.legal_type_activity_business;
      CheckInputLayout legalTypeActivityBusiness = rootView.findViewById(id);
      if (legalTypeActivityBusiness == null) {
        break missingId;
      }

      id = R.id.legal_type_activity_footer;
      TextView legalTypeActivityFooter = rootView.findViewById(id);
      if (legalTypeActivityFooter == null) {
        break missingId;
      }

      id = R.id.legal_type_activity_footer_link;
      TextView legalTypeActivityFooterLink = rootView.findViewById(id);
      if (legalTypeActivityFooterLink == null) {
        break missingId;
      }

      id = R.id.legal_type_activity_header;
      TextView legalTypeActivityHeader = rootView.findViewById(id);
      if (legalTypeActivityHeader == null) {
        break missingId;
      }

      id = R.id.legal_type_activity_natural_user;
      CheckInputLayout legalTypeActivityNaturalUser = rootView.findViewById(id);
      if (legalTypeActivityNaturalUser == null) {
        break missingId;
      }

      id = R.id.legal_type_activity_soletrader;
      CheckInputLayout legalTypeActivitySoletrader = rootView.findViewById(id);
      if (legalTypeActivitySoletrader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check above, so it never receives null. Exceptions from it are
      // not caught here.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The root is cast unchecked. A root that is not a ConstraintLayout throws a
      // ClassCastException here, after all lookups have succeeded.
      return new LegalTypeActivityBinding((ConstraintLayout) rootView, legalTypeActivityBusiness,
          legalTypeActivityFooter, legalTypeActivityFooterLink, legalTypeActivityHeader,
          legalTypeActivityNaturalUser, legalTypeActivitySoletrader, binding_toolbar);
    }
    // Builds the message from the resource name in the form package:id/entry, so the absent view
    // can be identified in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
