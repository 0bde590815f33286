package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;

/** ViewBinding wrapper for the payment_invoices_row layout resource. */
@SuppressWarnings({"unused", "JavadocReference"})
public final class PaymentInvoicesRowBinding implements ViewBinding {
    /** Root layout, corresponding to the {@code <code>&lt;LinearLayout&gt;</code>} element in the layout resource. */
    @NonNull
    private final LinearLayout rootView;
    /** View binding for the layout element with id @id/payment_invoices_row_amount. */
    @NonNull
    public final TextView paymentInvoicesRowAmount;
    /** View binding for the layout element with id @id/payment_invoices_row_label. */
    @NonNull
    public final TextView paymentInvoicesRowLabel;

    // Private so both TextViews have been found before the @NonNull fields are assigned.
    private PaymentInvoicesRowBinding(@NonNull final LinearLayout rootView,
            @NonNull final TextView paymentInvoicesRowAmount, @NonNull final TextView paymentInvoicesRowLabel) {
        this.rootView = rootView;
        this.paymentInvoicesRowAmount = paymentInvoicesRowAmount;
        this.paymentInvoicesRowLabel = paymentInvoicesRowLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Create and return a new binding instance for a generated layout resource file. */
    @NonNull
    public static PaymentInvoicesRowBinding inflate(@NonNull final LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are dropped. A row meant for a list
        // usually needs the three-argument form with the list as parent to keep them.
        return inflate(inflater, null, false);
    }

    /** Create and return a new binding instance for a generated layout resource file. */
    @NonNull
    public static PaymentInvoicesRowBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Inflated unattached so a list can attach the row itself. Passing true into inflate would
        // return the parent and break bind.
        final View root = inflater.inflate(R.layout.payment_invoices_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Create and return a binding instance from a view hierarchy with this layout as the root. */
    @NonNull
    public static PaymentInvoicesRowBinding bind(@NonNull final View rootView) {
        // Breaks out with the ID of the first missing view.
        int id;
        // Amount is checked before label, so when both ids are missing only
        // payment_invoices_row_amount is reported.
        missingId: {
            id = R.id.payment_invoices_row_amount;
            // A view under this id that is not a TextView throws ClassCastException here instead
            // of the missing-view exception.
            TextView paymentInvoicesRowAmount = rootView.findViewById(id);
            if (paymentInvoicesRowAmount == null) {
                break missingId;
            }

            id = R.id.payment_invoices_row_label;
            TextView paymentInvoicesRowLabel = rootView.findViewById(id);
            if (paymentInvoicesRowLabel == null) {
                break missingId;
            }

            // Throws ClassCastException if the row root is not a LinearLayout.
            return new PaymentInvoicesRowBinding((LinearLayout) rootView, paymentInvoicesRowAmount,
                    paymentInvoicesRowLabel);
        }
        // The message names the first missing id in package-qualified form, such as
        // "package:id/payment_invoices_row_label".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
