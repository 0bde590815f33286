/*
 * Turns the select_input layout into a holder with typed references to its ConstraintLayout root
 * and seven children, including content, label, error and footer texts, a disclosure icon, a
 * divider and an inner ConstraintLayout. inflate builds the tree and passes it to bind. bind finds
 * each child by id in a fixed order and either builds the holder or throws an exception naming the
 * first id that is absent.
 */
package com.quavitro.messenger.onboarding.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.onboarding.R;

public final class SelectInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  /**
   * Typed as plain View, so only the presence of this id is checked, not the view's class.
   */
  @NonNull
  public final View disclosureIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView error;

  @NonNull
  public final TextView footer;

  @NonNull
  public final AppCompatTextView label;

  /**
   * Holds the child found under R.id.layout, which is not the root returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout layout_2;

  /**
   * Private; the only caller is bind, after every lookup has returned non-null.
   */
  private SelectInputBinding(@NonNull ConstraintLayout rootView, @NonNull TextView content,
      @NonNull View disclosureIcon, @NonNull View divider, @NonNull TextView error,
      @NonNull TextView footer, @NonNull AppCompatTextView label, @NonNull ConstraintLayout layout) {
    this.rootView = rootView;
    this.content = content;
    this.disclosureIcon = disclosureIcon;
    this.divider = divider;
    this.error = error;
    this.footer = footer;
    this.label = label;
    // The constructor's layout parameter is stored under the field name layout_2.
    this.layout_2 = layout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to shape the root's LayoutParams; attachment is done by the explicit
    // addView below.
    View root = inflater.inflate(R.layout.select_input, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectInputBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    missingId: {
      // For example, if content is absent, id still holds R.id.content at the break, and the
      // message names that id without checking the other six.
      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.disclosure_icon;
      View disclosureIcon = rootView.findViewById(id);
      if (disclosureIcon == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = rootView.findViewById(id);
      if (error == null) {
        break missingId;
      }

      id = R.id.footer;
      TextView footer = rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.label;
      AppCompatTextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.layout;
      ConstraintLayout layout = rootView.findViewById(id);
      if (layout == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a non-ConstraintLayout root fails only when
      // every child was found.
      return new SelectInputBinding((ConstraintLayout) rootView, content, disclosureIcon, divider,
          error, footer, label, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
