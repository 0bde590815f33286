package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;

/** ViewBinding wrapper for the payment_details_fragment layout resource. */
@SuppressWarnings({"unused", "JavadocReference"})
public final class PaymentDetailsFragmentBinding implements ViewBinding {
    /** Root layout, corresponding to the {@code <code>&lt;ScrollView&gt;</code>} element in the layout resource. */
    @NonNull
    private final ScrollView rootView;
    /** View binding for the layout element with id @id/payment_details_content_container. */
    @NonNull
    public final RelativeLayout paymentDetailsContentContainer;
    /** View binding for the layout element with id @id/payment_details_divider. */
    @NonNull
    public final View paymentDetailsDivider;
    /** View binding for the layout element with id @id/payment_details_header_amount. */
    @NonNull
    public final TextView paymentDetailsHeaderAmount;
    /** View binding for the layout element with id @id/payment_details_header_container. */
    @NonNull
    public final RelativeLayout paymentDetailsHeaderContainer;
    /** View binding for the layout element with id @id/payment_details_header_dates. */
    @NonNull
    public final TextView paymentDetailsHeaderDates;
    /** View binding for the layout element with id @id/payment_details_recycler. */
    @NonNull
    public final RecyclerView paymentDetailsRecycler;
    /** View binding for the layout element with id @id/payment_details_summary. */
    @NonNull
    public final TextView paymentDetailsSummary;
    /** View binding for the layout element with id @id/payment_history_fragment_loader. */
    @NonNull
    public final ProgressBar paymentHistoryFragmentLoader;

    // Private so every instance comes from bind, which has already null-checked each view. The
    // @NonNull fields rely on that check.
    private PaymentDetailsFragmentBinding(@NonNull final ScrollView rootView,
            @NonNull final RelativeLayout paymentDetailsContentContainer,
            @NonNull final View paymentDetailsDivider, @NonNull final TextView paymentDetailsHeaderAmount,
            @NonNull final RelativeLayout paymentDetailsHeaderContainer,
            @NonNull final TextView paymentDetailsHeaderDates, @NonNull final RecyclerView paymentDetailsRecycler,
            @NonNull final TextView paymentDetailsSummary,
            @NonNull final ProgressBar paymentHistoryFragmentLoader) {
        this.rootView = rootView;
        this.paymentDetailsContentContainer = paymentDetailsContentContainer;
        this.paymentDetailsDivider = paymentDetailsDivider;
        this.paymentDetailsHeaderAmount = paymentDetailsHeaderAmount;
        this.paymentDetailsHeaderContainer = paymentDetailsHeaderContainer;
        this.paymentDetailsHeaderDates = paymentDetailsHeaderDates;
        this.paymentDetailsRecycler = paymentDetailsRecycler;
        this.paymentDetailsSummary = paymentDetailsSummary;
        this.paymentHistoryFragmentLoader = paymentHistoryFragmentLoader;
    }

    // Narrows the View return type of ViewBinding to ScrollView, so callers can use scrolling
    // methods without a cast.
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /** Create and return a new binding instance for a generated layout resource file. */
    @NonNull
    public static PaymentDetailsFragmentBinding inflate(@NonNull final LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes have nothing to resolve against. The
        // root gets default layout parameters when it is added somewhere later.
        return inflate(inflater, null, false);
    }

    /** Create and return a new binding instance for a generated layout resource file. */
    @NonNull
    public static PaymentDetailsFragmentBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Always inflates unattached, even when attachToParent is true. Passing true to inflate
        // would return the parent instead of the new root, and bind would then search the wrong
        // view. The parent here only supplies layout parameters.
        final View root = inflater.inflate(R.layout.payment_details_fragment, parent, false);
        if (attachToParent) {
            // If attachToParent is true and the parent is null, this throws NullPointerException.
            parent.addView(root);
        }
        // Binding runs after attaching, so a missing view throws while the root is already in the
        // parent.
        return bind(root);
    }

    /** Create and return a binding instance from a view hierarchy with this layout as the root. */
    @NonNull
    public static PaymentDetailsFragmentBinding bind(@NonNull final View rootView) {
        // Breaks out with the ID of the first missing view.
        int id;
        // Lookups follow the id names alphabetically, matching field and constructor order. Only
        // the first missing id is reported, so fixing one can expose the next.
        missingId: {
            id = R.id.payment_details_content_container;
            RelativeLayout paymentDetailsContentContainer = rootView.findViewById(id);
            if (paymentDetailsContentContainer == null) {
                break missingId;
            }

            id = R.id.payment_details_divider;
            View paymentDetailsDivider = rootView.findViewById(id);
            if (paymentDetailsDivider == null) {
                break missingId;
            }

            id = R.id.payment_details_header_amount;
            TextView paymentDetailsHeaderAmount = rootView.findViewById(id);
            if (paymentDetailsHeaderAmount == null) {
                break missingId;
            }

            id = R.id.payment_details_header_container;
            RelativeLayout paymentDetailsHeaderContainer = rootView.findViewById(id);
            if (paymentDetailsHeaderContainer == null) {
                break missingId;
            }

            id = R.id.payment_details_header_dates;
            TextView paymentDetailsHeaderDates = rootView.findViewById(id);
            if (paymentDetailsHeaderDates == null) {
                break missingId;
            }

            id = R.id.payment_details_recycler;
            RecyclerView paymentDetailsRecycler = rootView.findViewById(id);
            if (paymentDetailsRecycler == null) {
                break missingId;
            }

            id = R.id.payment_details_summary;
            TextView paymentDetailsSummary = rootView.findViewById(id);
            if (paymentDetailsSummary == null) {
                break missingId;
            }

            // This id also appears in the payment history fragment layout. Each lookup is scoped
            // to its own root, so the two do not clash unless both layouts share one hierarchy.
            id = R.id.payment_history_fragment_loader;
            ProgressBar paymentHistoryFragmentLoader = rootView.findViewById(id);
            if (paymentHistoryFragmentLoader == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a ScrollView. The cast is
            // reached only after every lookup succeeded.
            return new PaymentDetailsFragmentBinding((ScrollView) rootView, paymentDetailsContentContainer,
                    paymentDetailsDivider, paymentDetailsHeaderAmount, paymentDetailsHeaderContainer,
                    paymentDetailsHeaderDates, paymentDetailsRecycler, paymentDetailsSummary,
                    paymentHistoryFragmentLoader);
        }
        // The name comes back package-qualified, in the form "package:id/payment_details_divider".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
