package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;

/** ViewBinding wrapper for the payment_download_dialog layout resource. */
@SuppressWarnings({"unused", "JavadocReference"})
public final class PaymentDownloadDialogBinding implements ViewBinding {
    /** Root layout, corresponding to the {@code <code>&lt;LinearLayout&gt;</code>} element in the layout resource. */
    @NonNull
    private final LinearLayout rootView;

    // Private, so instances come only from bind, which null-checks and casts the root.
    private PaymentDownloadDialogBinding(@NonNull final LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Create and return a new binding instance for a generated layout resource file. */
    @NonNull
    public static PaymentDownloadDialogBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Create and return a new binding instance for a generated layout resource file. */
    @NonNull
    public static PaymentDownloadDialogBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        final View root = inflater.inflate(R.layout.payment_download_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Create and return a binding instance from a view hierarchy with this layout as the root. */
    @NonNull
    public static PaymentDownloadDialogBinding bind(@NonNull final View rootView) {
        // The @NonNull annotation is not enforced at run time. This check makes a null root fail
        // here with the message "rootView" instead of reaching the cast.
        if (rootView == null) throw new NullPointerException("rootView");

        // Throws ClassCastException if the root is not a LinearLayout. With no child ids required,
        // this cast is the only structural check.
        return new PaymentDownloadDialogBinding((LinearLayout) rootView);
    }
}
