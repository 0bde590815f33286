/*
 * Gives typed access to the views of the payments_set_row layout, so callers read fields instead
 * of repeating id lookups. Every instance comes from bind. Callers reach bind either directly,
 * with an existing view, or through an inflate overload, which first builds the view tree from the
 * layout resource. bind looks up each child by id and returns a binding only when all are found,
 * so no field is ever null. The root is a RelativeLayout and is returned both by getRoot and
 * through paymentsSetRowContainer.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;

public final class PaymentsSetRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView paymentsSetRowAmount;

  /**
   * This is the same object as the root view: bind casts rootView to get it instead of looking up
   * a child, so changing this field's type or id also changes what the root must be.
   */
  @NonNull
  public final RelativeLayout paymentsSetRowContainer;

  @NonNull
  public final ImageView paymentsSetRowDisclosure;

  @NonNull
  public final ImageView paymentsSetRowDonwload;

  @NonNull
  public final LinearLayout paymentsSetRowIconLayout;

  @NonNull
  public final ProgressBar paymentsSetRowLoader;

  @NonNull
  public final TextView paymentsSetRowMonth;

  /**
   * The constructor is private, so bind is the only way to get an instance. The constructor checks
   * nothing itself and relies on bind having already rejected every missing view.
   */
  private PaymentsSetRowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView paymentsSetRowAmount, @NonNull RelativeLayout paymentsSetRowContainer,
      @NonNull ImageView paymentsSetRowDisclosure, @NonNull ImageView paymentsSetRowDonwload,
      @NonNull LinearLayout paymentsSetRowIconLayout, @NonNull ProgressBar paymentsSetRowLoader,
      @NonNull TextView paymentsSetRowMonth) {
    this.rootView = rootView;
    this.paymentsSetRowAmount = paymentsSetRowAmount;
    this.paymentsSetRowContainer = paymentsSetRowContainer;
    this.paymentsSetRowDisclosure = paymentsSetRowDisclosure;
    this.paymentsSetRowDonwload = paymentsSetRowDonwload;
    this.paymentsSetRowIconLayout = paymentsSetRowIconLayout;
    this.paymentsSetRowLoader = paymentsSetRowLoader;
    this.paymentsSetRowMonth = paymentsSetRowMonth;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentsSetRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_* attributes on the row's root have no container to
    // resolve against. Use the three-argument form when the row is going into a known ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentsSetRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. With attach set
    // to true, inflate would return the parent instead of the row, and bind would then search the
    // wrong tree.
    View root = inflater.inflate(R.layout.payments_set_row, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentsSetRowBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.payments_set_row_amount;
      // id is assigned before each findViewById, so a break always leaves id holding the lookup
      // that just failed.
      TextView paymentsSetRowAmount = rootView.findViewById(id);
      if (paymentsSetRowAmount == null) {
        break missingId;
      }

      // The cast runs after the amount lookup succeeds. If the root is not a RelativeLayout, a
      // ClassCastException is thrown at this point, before the disclosure and later views are
      // searched.
      RelativeLayout paymentsSetRowContainer = (RelativeLayout) rootView;

      id = R.id.payments_set_row_disclosure;
      ImageView paymentsSetRowDisclosure = rootView.findViewById(id);
      if (paymentsSetRowDisclosure == null) {
        break missingId;
      }

      id = R.id.payments_set_row_donwload;
      ImageView paymentsSetRowDonwload = rootView.findViewById(id);
      if (paymentsSetRowDonwload == null) {
        break missingId;
      }

      id = R.id.payments_set_row_icon_layout;
      LinearLayout paymentsSetRowIconLayout = rootView.findViewById(id);
      if (paymentsSetRowIconLayout == null) {
        break missingId;
      }

      id = R.id.payments_set_row_loader;
      ProgressBar paymentsSetRowLoader = rootView.findViewById(id);
      if (paymentsSetRowLoader == null) {
        break missingId;
      }

      id = R.id.payments_set_row_month;
      TextView paymentsSetRowMonth = rootView.findViewById(id);
      if (paymentsSetRowMonth == null) {
        break missingId;
      }

      return new PaymentsSetRowBinding((RelativeLayout) rootView, paymentsSetRowAmount,
          paymentsSetRowContainer, paymentsSetRowDisclosure, paymentsSetRowDonwload,
          paymentsSetRowIconLayout, paymentsSetRowLoader, paymentsSetRowMonth);
    }
    // The message names only the first view missing in lookup order. For example, if both the
    // disclosure and the loader are absent, the loop stops at the disclosure, so only
    // payments_set_row_disclosure is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
