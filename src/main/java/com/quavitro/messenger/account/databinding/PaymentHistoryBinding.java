package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;
import com.quavitro.messenger.core.databinding.ToolbarBinding;

/** ViewBinding wrapper for the payment_history layout resource. */
@SuppressWarnings({"unused", "JavadocReference"})
public final class PaymentHistoryBinding implements ViewBinding {
    /** Root layout, corresponding to the {@code <code>&lt;LinearLayout&gt;</code>} element in the layout resource. */
    @NonNull
    private final LinearLayout rootView;
    /** View binding for the layout element with id @id/toolbar. */
    @NonNull
    public final ToolbarBinding toolbar;

    // The toolbar id is also used by the payment invoices layout. Each binding searches only from
    // its own root, so the shared name is fine.
    private PaymentHistoryBinding(@NonNull final LinearLayout rootView, @NonNull final ToolbarBinding toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Create and return a new binding instance for a generated layout resource file. */
    @NonNull
    public static PaymentHistoryBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Create and return a new binding instance for a generated layout resource file. */
    @NonNull
    public static PaymentHistoryBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.payment_history, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Create and return a binding instance from a view hierarchy with this layout as the root. */
    @NonNull
    public static PaymentHistoryBinding bind(@NonNull final View rootView) {
        // Breaks out with the ID of the first missing view.
        int id;
        // A null rootView fails at the first findViewById with a plain NullPointerException, not
        // the message below.
        missingId: {
            id = R.id.toolbar;
            View toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            // The view found under the toolbar id becomes the root of the nested binding. Any
            // further checks on it belong to ToolbarBinding.bind, which runs before the outer root
            // is cast.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // Throws ClassCastException if the root is not a LinearLayout. This is checked only
            // after the toolbar was found and bound.
            return new PaymentHistoryBinding((LinearLayout) rootView, binding_toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
