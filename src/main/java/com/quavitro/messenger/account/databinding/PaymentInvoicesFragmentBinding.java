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

/** ViewBinding wrapper for the payment_invoices_fragment layout resource. */
@SuppressWarnings({"unused", "JavadocReference"})
public final class PaymentInvoicesFragmentBinding implements ViewBinding {
    /** Root layout, corresponding to the {@code <code>&lt;ScrollView&gt;</code>} element in the layout resource. */
    @NonNull
    private final ScrollView rootView;
    /** View binding for the layout element with id @id/payment_invoices_content_container. */
    @NonNull
    public final RelativeLayout paymentInvoicesContentContainer;
    /** View binding for the layout element with id @id/payment_invoices_fragment_loader. */
    @NonNull
    public final ProgressBar paymentInvoicesFragmentLoader;
    /** View binding for the layout element with id @id/payment_invoices_header_amount. */
    @NonNull
    public final TextView paymentInvoicesHeaderAmount;
    /** View binding for the layout element with id @id/payment_invoices_header_container. */
    @NonNull
    public final RelativeLayout paymentInvoicesHeaderContainer;
    /** View binding for the layout element with id @id/payment_invoices_header_dates. */
    @NonNull
    public final TextView paymentInvoicesHeaderDates;
    /** View binding for the layout element with id @id/payment_invoices_header_divider. */
    @NonNull
    public final View paymentInvoicesHeaderDivider;
    /** View binding for the layout element with id @id/payment_invoices_recycler. */
    @NonNull
    public final RecyclerView paymentInvoicesRecycler;
    /** View binding for the layout element with id @id/payment_invoices_summary. */
    @NonNull
    public final TextView paymentInvoicesSummary;

    // Private so all eight views have passed bind's null checks before the @NonNull fields are
    // set.
    private PaymentInvoicesFragmentBinding(@NonNull final ScrollView rootView,
            @NonNull final RelativeLayout paymentInvoicesContentContainer,
            @NonNull final ProgressBar paymentInvoicesFragmentLoader,
            @NonNull final TextView paymentInvoicesHeaderAmount,
            @NonNull final RelativeLayout paymentInvoicesHeaderContainer,
            @NonNull final TextView paymentInvoicesHeaderDates, @NonNull final View paymentInvoicesHeaderDivider,
            @NonNull final RecyclerView paymentInvoicesRecycler,
            @NonNull final TextView paymentInvoicesSummary) {
        this.rootView = rootView;
        this.paymentInvoicesContentContainer = paymentInvoicesContentContainer;
        this.paymentInvoicesFragmentLoader = paymentInvoicesFragmentLoader;
        this.paymentInvoicesHeaderAmount = paymentInvoicesHeaderAmount;
        this.paymentInvoicesHeaderContainer = paymentInvoicesHeaderContainer;
        this.paymentInvoicesHeaderDates = paymentInvoicesHeaderDates;
        this.paymentInvoicesHeaderDivider = paymentInvoicesHeaderDivider;
        this.paymentInvoicesRecycler = paymentInvoicesRecycler;
        this.paymentInvoicesSummary = paymentInvoicesSummary;
    }

    // Returns the root as a ScrollView, so callers need no cast to scroll it.
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /** Create and return a new binding instance for a generated layout resource file. */
    @NonNull
    public static PaymentInvoicesFragmentBinding inflate(@NonNull final LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not resolved. The root receives
        // default layout parameters wherever it is added later.
        return inflate(inflater, null, false);
    }

    /** Create and return a new binding instance for a generated layout resource file. */
    @NonNull
    public static PaymentInvoicesFragmentBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Never attaches during inflation, because inflate would then return the parent and bind
        // would search from it. The flag is handled by the single addView below.
        final View root = inflater.inflate(R.layout.payment_invoices_fragment, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws NullPointerException here, after
            // inflation has already happened.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Create and return a binding instance from a view hierarchy with this layout as the root. */
    @NonNull
    public static PaymentInvoicesFragmentBinding bind(@NonNull final View rootView) {
        // Breaks out with the ID of the first missing view.
        int id;
        // Lookup order follows the id names alphabetically. For this layout the loader is checked
        // second, whereas in the details layout the same kind of view is checked last.
        missingId: {
            id = R.id.payment_invoices_content_container;
            RelativeLayout paymentInvoicesContentContainer = rootView.findViewById(id);
            if (paymentInvoicesContentContainer == null) {
                break missingId;
            }

            id = R.id.payment_invoices_fragment_loader;
            ProgressBar paymentInvoicesFragmentLoader = rootView.findViewById(id);
            if (paymentInvoicesFragmentLoader == null) {
                break missingId;
            }

            id = R.id.payment_invoices_header_amount;
            // findViewById is generic. A view of another class under this id throws
            // ClassCastException at this assignment, not the missing-view exception.
            TextView paymentInvoicesHeaderAmount = rootView.findViewById(id);
            if (paymentInvoicesHeaderAmount == null) {
                break missingId;
            }

            id = R.id.payment_invoices_header_container;
            RelativeLayout paymentInvoicesHeaderContainer = rootView.findViewById(id);
            if (paymentInvoicesHeaderContainer == null) {
                break missingId;
            }

            id = R.id.payment_invoices_header_dates;
            TextView paymentInvoicesHeaderDates = rootView.findViewById(id);
            if (paymentInvoicesHeaderDates == null) {
                break missingId;
            }

            id = R.id.payment_invoices_header_divider;
            // Typed as plain View, so any view class under this id is accepted.
            View paymentInvoicesHeaderDivider = rootView.findViewById(id);
            if (paymentInvoicesHeaderDivider == null) {
                break missingId;
            }

            id = R.id.payment_invoices_recycler;
            RecyclerView paymentInvoicesRecycler = rootView.findViewById(id);
            if (paymentInvoicesRecycler == null) {
                break missingId;
            }

            id = R.id.payment_invoices_summary;
            TextView paymentInvoicesSummary = rootView.findViewById(id);
            if (paymentInvoicesSummary == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ScrollView. The cast runs only after
            // every lookup succeeded.
            return new PaymentInvoicesFragmentBinding((ScrollView) rootView,
                    paymentInvoicesContentContainer, paymentInvoicesFragmentLoader,
                    paymentInvoicesHeaderAmount, paymentInvoicesHeaderContainer,
                    paymentInvoicesHeaderDates, paymentInvoicesHeaderDivider, paymentInvoicesRecycler,
                    paymentInvoicesSummary);
        }
        // The name is resolved only on failure. It has the form
        // "package:id/payment_invoices_summary".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
