package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;

/** ViewBinding wrapper for the payment_history_empty_view layout resource. */
@SuppressWarnings({"unused", "JavadocReference"})
public final class PaymentHistoryEmptyViewBinding implements ViewBinding {
    /** Root layout, corresponding to the {@code <code>&lt;LinearLayout&gt;</code>} element in the layout resource. */
    @NonNull
    private final LinearLayout rootView;

    // Private; bind is the only path. PaymentHistoryFragmentBinding also calls it on the view
    // found under payment_history_empty_layout.
    private PaymentHistoryEmptyViewBinding(@NonNull final LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Create and return a new binding instance for a generated layout resource file. */
    @NonNull
    public static PaymentHistoryEmptyViewBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Create and return a new binding instance for a generated layout resource file. */
    @NonNull
    public static PaymentHistoryEmptyViewBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.payment_history_empty_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Create and return a binding instance from a view hierarchy with this layout as the root. */
    @NonNull
    public static PaymentHistoryEmptyViewBinding bind(@NonNull final View rootView) {
        // The annotation is not enforced at run time. A null root stops here with the message
        // "rootView".
        if (rootView == null) throw new NullPointerException("rootView");

        // Throws ClassCastException when the view is not a LinearLayout. Called from the history
        // fragment binding, this means the included layout's root must be a LinearLayout.
        return new PaymentHistoryEmptyViewBinding((LinearLayout) rootView);
    }
}
