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

/** ViewBinding wrapper for the payment_invoices layout resource. */
@SuppressWarnings({"unused", "JavadocReference"})
public final class PaymentInvoicesBinding implements ViewBinding {
    /** Root layout, corresponding to the {@code <code>&lt;LinearLayout&gt;</code>} element in the layout resource. */
    @NonNull
    private final LinearLayout rootView;
    /** View binding for the layout element with id @id/toolbar. */
    @NonNull
    public final ToolbarBinding toolbar;

    // Private; bind supplies the root and the already bound toolbar.
    private PaymentInvoicesBinding(@NonNull final LinearLayout rootView, @NonNull final ToolbarBinding toolbar) {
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
    public static PaymentInvoicesBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Create and return a new binding instance for a generated layout resource file. */
    @NonNull
    public static PaymentInvoicesBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.payment_invoices, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Create and return a binding instance from a view hierarchy with this layout as the root. */
    @NonNull
    public static PaymentInvoicesBinding bind(@NonNull final View rootView) {
        // Breaks out with the ID of the first missing view.
        int id;
        // Same single toolbar id as the payment history layout. Because the search starts from
        // this root only, both layouts can reuse the name.
        missingId: {
            id = R.id.toolbar;
            View toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }
            // The found view becomes the root of the nested ToolbarBinding. It is bound before the
            // outer root is cast.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

            // Throws ClassCastException if the root is not a LinearLayout.
            return new PaymentInvoicesBinding((LinearLayout) rootView, binding_toolbar);
        }
        // The message carries the package-qualified name, in the form "package:id/toolbar".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
