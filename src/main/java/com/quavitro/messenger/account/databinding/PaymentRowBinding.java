package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;

/** ViewBinding wrapper for the payment_row layout resource. */
@SuppressWarnings({"unused", "JavadocReference"})
public final class PaymentRowBinding implements ViewBinding {
    /** Root layout, corresponding to the {@code <code>&lt;RelativeLayout&gt;</code>} element in the layout resource. */
    @NonNull
    private final RelativeLayout rootView;
    /** View binding for the layout element with id @id/payment_row_amount. */
    @NonNull
    public final TextView paymentRowAmount;
    /** View binding for the layout element with id @id/payment_row_container. */
    @NonNull
    public final RelativeLayout paymentRowContainer;
    /** View binding for the layout element with id @id/payment_row_date. */
    @NonNull
    public final TextView paymentRowDate;

    // paymentRowContainer and rootView hold the same view object, so changes through one show
    // through the other.
    private PaymentRowBinding(@NonNull final RelativeLayout rootView, @NonNull final TextView paymentRowAmount,
            @NonNull final RelativeLayout paymentRowContainer, @NonNull final TextView paymentRowDate) {
        this.rootView = rootView;
        this.paymentRowAmount = paymentRowAmount;
        this.paymentRowContainer = paymentRowContainer;
        this.paymentRowDate = paymentRowDate;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /** Create and return a new binding instance for a generated layout resource file. */
    @NonNull
    public static PaymentRowBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Create and return a new binding instance for a generated layout resource file. */
    @NonNull
    public static PaymentRowBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Unattached so the parent only supplies layout parameters. A true attachToParent with a
        // null parent throws NullPointerException on the addView below.
        final View root = inflater.inflate(R.layout.payment_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Create and return a binding instance from a view hierarchy with this layout as the root. */
    @NonNull
    public static PaymentRowBinding bind(@NonNull final View rootView) {
        // Breaks out with the ID of the first missing view.
        int id;
        missingId: {
            // Amount is looked up before date, so it is the one reported when both are missing.
            id = R.id.payment_row_amount;
            TextView paymentRowAmount = rootView.findViewById(id);
            if (paymentRowAmount == null) {
                break missingId;
            }

            // The container id sits on the root itself, so no lookup or null check is needed. If
            // the root is not a RelativeLayout, ClassCastException is thrown here, before the date
            // lookup.
            RelativeLayout paymentRowContainer = (RelativeLayout) rootView;

            id = R.id.payment_row_date;
            TextView paymentRowDate = rootView.findViewById(id);
            if (paymentRowDate == null) {
                break missingId;
            }

            // This second cast is on the same object already cast above, so it cannot fail here.
            return new PaymentRowBinding((RelativeLayout) rootView, paymentRowAmount,
                    paymentRowContainer, paymentRowDate);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
