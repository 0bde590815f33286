/*
 * Wraps the inflated legal general information form layout in typed fields, so callers reach each
 * view through a field instead of repeated lookups. Both inflate overloads end in bind. bind
 * checks every required child by ID in a fixed order and then passes them all to the private
 * constructor. The first view not found stops binding with a NullPointerException naming it. The
 * toolbar is held as a nested ToolbarBinding rather than a raw view, and every field is final and
 * set once.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;
import com.quavitro.messenger.account.legal.information.ui.components.LegalInfoHeaderLayout;
import com.quavitro.messenger.core.components.buttons.SubmitButton;
import com.quavitro.messenger.core.components.form.ClickableInputLayout;
import com.quavitro.messenger.core.components.form.DateInputLayout;
import com.quavitro.messenger.core.components.form.SpinnerDialogInputLayout;
import com.quavitro.messenger.core.databinding.ToolbarBinding;

public final class LegalGeneralInformationActivityBinding implements ViewBinding {
  /**
   * The top view of the layout, returned by getRoot. It is the same object as
   * legalGeneralInformationActivity, because bind casts the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by ID: bind fills it by casting the root, so it can never trigger the
   * missing-view error.
   */
  @NonNull
  public final ConstraintLayout legalGeneralInformationActivity;

  @NonNull
  public final DateInputLayout legalGeneralInformationActivityBirthDate;

  /**
   * A ConstraintLayout Group, which applies a visibility change to every view it references at
   * once.
   */
  @NonNull
  public final Group legalGeneralInformationActivityContent;

  /**
   * Country and nationality share the SpinnerDialogInputLayout class, so only their IDs tell them
   * apart. IDs swapped in the layout would still bind without error.
   */
  @NonNull
  public final SpinnerDialogInputLayout legalGeneralInformationActivityCountry;

  @NonNull
  public final LegalInfoHeaderLayout legalGeneralInformationActivityHeader;

  @NonNull
  public final ProgressBar legalGeneralInformationActivityLoader;

  @NonNull
  public final SpinnerDialogInputLayout legalGeneralInformationActivityNationality;

  @NonNull
  public final ScrollView legalGeneralInformationActivityScrollView;

  @NonNull
  public final SubmitButton legalGeneralInformationActivitySubmitButton;

  /**
   * Typed only as View, so a widget of any class at this ID satisfies the lookup.
   */
  @NonNull
  public final View legalGeneralInformationActivitySubmitButtonShadow;

  @NonNull
  public final ClickableInputLayout legalGeneralInformationActivityType;

  /**
   * Nested binding for the included toolbar; the toolbar's own views are reached through this
   * object, not through fields here.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found; the constructor just stores the references.
   */
  private LegalGeneralInformationActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout legalGeneralInformationActivity,
      @NonNull DateInputLayout legalGeneralInformationActivityBirthDate,
      @NonNull Group legalGeneralInformationActivityContent,
      @NonNull SpinnerDialogInputLayout legalGeneralInformationActivityCountry,
      @NonNull LegalInfoHeaderLayout legalGeneralInformationActivityHeader,
      @NonNull ProgressBar legalGeneralInformationActivityLoader,
      @NonNull SpinnerDialogInputLayout legalGeneralInformationActivityNationality,
      @NonNull ScrollView legalGeneralInformationActivityScrollView,
      @NonNull SubmitButton legalGeneralInformationActivitySubmitButton,
      @NonNull View legalGeneralInformationActivitySubmitButtonShadow,
      @NonNull ClickableInputLayout legalGeneralInformationActivityType,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.legalGeneralInformationActivity = legalGeneralInformationActivity;
    this.legalGeneralInformationActivityBirthDate = legalGeneralInformationActivityBirthDate;
    this.legalGeneralInformationActivityContent = legalGeneralInformationActivityContent;
    this.legalGeneralInformationActivityCountry = legalGeneralInformationActivityCountry;
    this.legalGeneralInformationActivityHeader = legalGeneralInformationActivityHeader;
    this.legalGeneralInformationActivityLoader = legalGeneralInformationActivityLoader;
    this.legalGeneralInformationActivityNationality = legalGeneralInformationActivityNationality;
    this.legalGeneralInformationActivityScrollView = legalGeneralInformationActivityScrollView;
    this.legalGeneralInformationActivitySubmitButton = legalGeneralInformationActivitySubmitButton;
    this.legalGeneralInformationActivitySubmitButtonShadow = legalGeneralInformationActivitySubmitButtonShadow;
    this.legalGeneralInformationActivityType = legalGeneralInformationActivityType;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have no container to build layout params from;
   * the caller attaches the root itself later.
   */
  @NonNull
  public static LegalGeneralInformationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegalGeneralInformationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from the
    // parent while still returning the inflated root rather than the parent. Attaching, if asked
    // for, happens just below.
    View root = inflater.inflate(R.layout.legal_general_information_activity, parent, false);
    // When true, parent must be non-null or addView throws NullPointerException. The root is
    // attached before bind runs, so if a child is missing the exception comes after the root is
    // already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree, including one inflated elsewhere. rootView must be a ConstraintLayout;
   * otherwise the cast at the start of the block throws ClassCastException before any lookup.
   */
  @NonNull
  public static LegalGeneralInformationActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    // id is assigned before every break, so after the block it holds the ID of the lookup that
    // failed, and later views are never checked. For example, if the country spinner is absent,
    // the birth date and content lookups succeed and the error names the country ID.
    missingId: {
      ConstraintLayout legalGeneralInformationActivity = (ConstraintLayout) rootView;

      id = R.id.legal_general_information_activity_birth_date;
      // findViewById is generic, so a view of another class at this ID fails with
      // ClassCastException on assignment rather than with the missing-view message.
      DateInputLayout legalGeneralInformationActivityBirthDate = rootView.findViewById(id);
      if (legalGeneralInformationActivityBirthDate == null) break missingId;

      id = R.id.legal_general_information_activity_content;
      Group legalGeneralInformationActivityContent = rootView.findViewById(id);
      if (legalGeneralInformationActivityContent == null) break missingId;

      id = R.id.legal_general_information_activity_country;
      SpinnerDialogInputLayout legalGeneralInformationActivityCountry = rootView.findViewById(id);
      if (legalGeneralInformationActivityCountry == null) break missingId;

      id = R.id.legal_general_information_activity_header;
      LegalInfoHeaderLayout legalGeneralInformationActivityHeader = rootView.findViewById(id);
      if (legalGeneralInformationActivityHeader == null) break missingId;

      id = R.id.legal_general_information_activity_loader;
      ProgressBar legalGeneralInformationActivityLoader = rootView.findViewById(id);
      if (legalGeneralInformationActivityLoader == null) break missingId;

      id = R.id.legal_general_information_activity_nationality;
      SpinnerDialogInputLayout legalGeneralInformationActivityNationality = rootView.findViewById(id);
      if (legalGeneralInformationActivityNationality == null) break missingId;

      id = R.id.legal_general_information_activity_scroll_view;
      ScrollView legalGeneralInformationActivityScrollView = rootView.findViewById(id);
      if (legalGeneralInformationActivityScrollView == null) break missingId;

      id = R.id.legal_general_information_activity_submit_button;
      SubmitButton legalGeneralInformationActivitySubmitButton = rootView.findViewById(id);
      if (legalGeneralInformationActivitySubmitButton == null) break missingId;

      id = R.id.legal_general_information_activity_submit_button_shadow;
      View legalGeneralInformationActivitySubmitButtonShadow = rootView.findViewById(id);
      if (legalGeneralInformationActivitySubmitButtonShadow == null) break missingId;

      id = R.id.legal_general_information_activity_type;
      ClickableInputLayout legalGeneralInformationActivityType = rootView.findViewById(id);
      if (legalGeneralInformationActivityType == null) break missingId;

      id = R.id.toolbar;
      // Looked up as a plain View because it is only handed to ToolbarBinding.bind; only its
      // presence is checked here, and what that call requires inside it is left to that call.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) break missingId;
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      // Reached only when all eleven lookups succeed. The root is passed twice, as rootView and as
      // the layout field.
      return new LegalGeneralInformationActivityBinding((ConstraintLayout) rootView,
          legalGeneralInformationActivity, legalGeneralInformationActivityBirthDate,
          legalGeneralInformationActivityContent, legalGeneralInformationActivityCountry,
          legalGeneralInformationActivityHeader, legalGeneralInformationActivityLoader,
          legalGeneralInformationActivityNationality, legalGeneralInformationActivityScrollView,
          legalGeneralInformationActivitySubmitButton, legalGeneralInformationActivitySubmitButtonShadow,
          legalGeneralInformationActivityType, toolbarBinding);
    }
    // getResourceName returns the full name in the form package:id/entry, for example ending in
    // id/legal_general_information_activity_type when that lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Propagates out of bind and so out of both inflate overloads; no partly filled binding is
    // ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
