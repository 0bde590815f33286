package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;
import com.quavitro.messenger.core.common.ui.views.EmptyRecyclerView;

/** ViewBinding wrapper for the payment_history_fragment layout resource. */
@SuppressWarnings({"unused", "JavadocReference"})
public final class PaymentHistoryFragmentBinding implements ViewBinding {
    /** Root layout, corresponding to the {@code <code>&lt;RelativeLayout&gt;</code>} element in the layout resource. */
    @NonNull
    private final RelativeLayout rootView;
    /** View binding for the layout element with id @id/payment_history_empty_layout. */
    @NonNull
    public final PaymentHistoryEmptyViewBinding paymentHistoryEmptyLayout;
    /** View binding for the layout element with id @id/payment_history_fragment_loader. */
    @NonNull
    public final ProgressBar paymentHistoryFragmentLoader;
    /** View binding for the layout element with id @id/payment_history_fragment_recycler. */
    @NonNull
    public final EmptyRecyclerView paymentHistoryFragmentRecycler;

    // Private so every instance comes from bind, with all three views present and the empty view
    // already bound.
    private PaymentHistoryFragmentBinding(@NonNull final RelativeLayout rootView,
            @NonNull final PaymentHistoryEmptyViewBinding paymentHistoryEmptyLayout,
            @NonNull final ProgressBar paymentHistoryFragmentLoader,
            @NonNull final EmptyRecyclerView paymentHistoryFragmentRecycler) {
        this.rootView = rootView;
        this.paymentHistoryEmptyLayout = paymentHistoryEmptyLayout;
        this.paymentHistoryFragmentLoader = paymentHistoryFragmentLoader;
        this.paymentHistoryFragmentRecycler = paymentHistoryFragmentRecycler;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /** Create and return a new binding instance for a generated layout resource file. */
    @NonNull
    public static PaymentHistoryFragmentBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Create and return a new binding instance for a generated layout resource file. */
    @NonNull
    public static PaymentHistoryFragmentBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Unattached inflation keeps bind pointed at the new root. Passing attachToParent through
        // would return the parent instead.
        final View root = inflater.inflate(R.layout.payment_history_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Create and return a binding instance from a view hierarchy with this layout as the root. */
    @NonNull
    public static PaymentHistoryFragmentBinding bind(@NonNull final View rootView) {
        // Breaks out with the ID of the first missing view.
        int id;
        missingId: {
            id = R.id.payment_history_empty_layout;
            View paymentHistoryEmptyLayout = rootView.findViewById(id);
            if (paymentHistoryEmptyLayout == null) {
                break missingId;
            }
            // The nested bind runs before the loader and recycler lookups. An empty view that is
            // not a LinearLayout fails with ClassCastException before any later missing id is
            // reported.
            PaymentHistoryEmptyViewBinding binding_paymentHistoryEmptyLayout = PaymentHistoryEmptyViewBinding.bind(paymentHistoryEmptyLayout);

            id = R.id.payment_history_fragment_loader;
            // This id is shared with the payment details layout. Lookups stay unambiguous only
            // while each layout is searched from its own root.
            ProgressBar paymentHistoryFragmentLoader = rootView.findViewById(id);
            if (paymentHistoryFragmentLoader == null) {
                break missingId;
            }

            id = R.id.payment_history_fragment_recycler;
            // findViewById is generic, so no cast is written. A view of another class under this
            // id throws ClassCastException here rather than the missing-view exception.
            EmptyRecyclerView paymentHistoryFragmentRecycler = rootView.findViewById(id);
            if (paymentHistoryFragmentRecycler == null) {
                break missingId;
            }

            return new PaymentHistoryFragmentBinding((RelativeLayout) rootView,
                    binding_paymentHistoryEmptyLayout, paymentHistoryFragmentLoader,
                    paymentHistoryFragmentRecycler);
        }
        // The numeric id is turned back into a name only on failure, so the successful path does
        // no resource-name lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
