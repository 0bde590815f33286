/*
 * Wraps the payment_detail_row layout, a LinearLayout root with four figures: amount, net salary,
 * transaction count and turnover. Each figure has three views, a RelativeLayout container, a label
 * TextView and a value TextView. Both inflate overloads end in bind, which resolves the twelve ids
 * in a fixed order and throws with the resource name of the first one absent, so a returned
 * binding has all twelve fields set.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;

public final class PaymentDetailRowBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the layout root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Value view of the amount group; its container and label follow, and the same triple repeats
   * for net salary, transaction count and turnover.
   */
  @NonNull
  public final TextView paymentDetailRowAmount;

  /**
   * Container fields are typed RelativeLayout, so changing the container type in the layout makes
   * bind throw ClassCastException, not the missing-id message.
   */
  @NonNull
  public final RelativeLayout paymentDetailRowAmountContainer;

  @NonNull
  public final TextView paymentDetailRowAmountLabel;

  @NonNull
  public final TextView paymentDetailRowNetSalary;

  @NonNull
  public final RelativeLayout paymentDetailRowNetSalaryContainer;

  @NonNull
  public final TextView paymentDetailRowNetSalaryLabel;

  @NonNull
  public final TextView paymentDetailRowTransactionCount;

  @NonNull
  public final RelativeLayout paymentDetailRowTransactionCountContainer;

  @NonNull
  public final TextView paymentDetailRowTransactionCountLabel;

  @NonNull
  public final TextView paymentDetailRowTurnover;

  @NonNull
  public final RelativeLayout paymentDetailRowTurnoverContainer;

  @NonNull
  public final TextView paymentDetailRowTurnoverLabel;

  /**
   * Eight of the twelve parameters are TextView, so the compiler cannot catch a value and a label
   * passed in swapped order; the call in bind must follow this parameter order.
   */
  private PaymentDetailRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView paymentDetailRowAmount,
      @NonNull RelativeLayout paymentDetailRowAmountContainer,
      @NonNull TextView paymentDetailRowAmountLabel, @NonNull TextView paymentDetailRowNetSalary,
      @NonNull RelativeLayout paymentDetailRowNetSalaryContainer,
      @NonNull TextView paymentDetailRowNetSalaryLabel,
      @NonNull TextView paymentDetailRowTransactionCount,
      @NonNull RelativeLayout paymentDetailRowTransactionCountContainer,
      @NonNull TextView paymentDetailRowTransactionCountLabel,
      @NonNull TextView paymentDetailRowTurnover,
      @NonNull RelativeLayout paymentDetailRowTurnoverContainer,
      @NonNull TextView paymentDetailRowTurnoverLabel) {
    this.rootView = rootView;
    this.paymentDetailRowAmount = paymentDetailRowAmount;
    this.paymentDetailRowAmountContainer = paymentDetailRowAmountContainer;
    this.paymentDetailRowAmountLabel = paymentDetailRowAmountLabel;
    this.paymentDetailRowNetSalary = paymentDetailRowNetSalary;
    this.paymentDetailRowNetSalaryContainer = paymentDetailRowNetSalaryContainer;
    this.paymentDetailRowNetSalaryLabel = paymentDetailRowNetSalaryLabel;
    this.paymentDetailRowTransactionCount = paymentDetailRowTransactionCount;
    this.paymentDetailRowTransactionCountContainer = paymentDetailRowTransactionCountContainer;
    this.paymentDetailRowTransactionCountLabel = paymentDetailRowTransactionCountLabel;
    this.paymentDetailRowTurnover = paymentDetailRowTurnover;
    this.paymentDetailRowTurnoverContainer = paymentDetailRowTurnoverContainer;
    this.paymentDetailRowTurnoverLabel = paymentDetailRowTurnoverLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root reference that bind received; adding it to or removing it from a
    // hierarchy is left to the caller.
    return rootView;
  }

  @NonNull
  public static PaymentDetailRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the row comes back detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentDetailRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; a given parent is used only for layout params, and the addView below
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.payment_detail_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate call returns only what bind returns, so the twelve checks there apply to every
    // binding.
    return bind(root);
  }

  @NonNull
  public static PaymentDetailRowBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that could not be found.
    int id;
    // Ids are checked group by group, value then container then label, amount first; with the net
    // salary label and the turnover container both missing, id stops on the net salary label,
    // which is what the message names.
    missingId: {
      id = R.id.payment_detail_row_amount;
      // findViewById searches the whole tree under the root; a view with the right id but the
      // wrong type throws ClassCastException here.
      TextView paymentDetailRowAmount = rootView.findViewById(id);
      if (paymentDetailRowAmount == null) {
        break missingId;
      }

      id = R.id.payment_detail_row_amount_container;
      RelativeLayout paymentDetailRowAmountContainer = rootView.findViewById(id);
      if (paymentDetailRowAmountContainer == null) {
        break missingId;
      }

      id = R.id.payment_detail_row_amount_label;
      TextView paymentDetailRowAmountLabel = rootView.findViewById(id);
      if (paymentDetailRowAmountLabel == null) {
        break missingId;
      }

      id = R.id.payment_detail_row_net_salary;
      TextView paymentDetailRowNetSalary = rootView.findViewById(id);
      if (paymentDetailRowNetSalary == null) {
        break missingId;
      }

      id = R.id.payment_detail_row_net_salary_container;
      RelativeLayout paymentDetailRowNetSalaryContainer = rootView.findViewById(id);
      if (paymentDetailRowNetSalaryContainer == null) {
        break missingId;
      }

      id = R.id.payment_detail_row_net_salary_label;
      TextView paymentDetailRowNetSalaryLabel = rootView.findViewById(id);
      if (paymentDetailRowNetSalaryLabel == null) {
        break missingId;
      }

      id = R.id.payment_detail_row_transaction_count;
      TextView paymentDetailRowTransactionCount = rootView.findViewById(id);
      if (paymentDetailRowTransactionCount == null) {
        break missingId;
      }

      id = R.id.payment_detail_row_transaction_count_container;
      RelativeLayout paymentDetailRowTransactionCountContainer = rootView.findViewById(id);
      if (paymentDetailRowTransactionCountContainer == null) {
        break missingId;
      }

      id = R.id.payment_detail_row_transaction_count_label;
      TextView paymentDetailRowTransactionCountLabel = rootView.findViewById(id);
      if (paymentDetailRowTransactionCountLabel == null) {
        break missingId;
      }

      id = R.id.payment_detail_row_turnover;
      TextView paymentDetailRowTurnover = rootView.findViewById(id);
      if (paymentDetailRowTurnover == null) {
        break missingId;
      }

      id = R.id.payment_detail_row_turnover_container;
      RelativeLayout paymentDetailRowTurnoverContainer = rootView.findViewById(id);
      if (paymentDetailRowTurnoverContainer == null) {
        break missingId;
      }

      id = R.id.payment_detail_row_turnover_label;
      TextView paymentDetailRowTurnoverLabel = rootView.findViewById(id);
      if (paymentDetailRowTurnoverLabel == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view.
      return new PaymentDetailRowBinding((LinearLayout) rootView, paymentDetailRowAmount,
          paymentDetailRowAmountContainer, paymentDetailRowAmountLabel, paymentDetailRowNetSalary,
          paymentDetailRowNetSalaryContainer, paymentDetailRowNetSalaryLabel,
          paymentDetailRowTransactionCount, paymentDetailRowTransactionCountContainer,
          paymentDetailRowTransactionCountLabel, paymentDetailRowTurnover,
          paymentDetailRowTurnoverContainer, paymentDetailRowTurnoverLabel);
    }
    // getResourceName expands the int id into its full resource name, so the message names the
    // layout entry rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
