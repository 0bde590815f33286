package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;

/** ViewBinding wrapper for the payment_download_dialog_row layout resource. */
@SuppressWarnings({"unused", "JavadocReference"})
public final class PaymentDownloadDialogRowBinding implements ViewBinding {
    /** Root layout, corresponding to the {@code <code>&lt;ConstraintLayout&gt;</code>} element in the layout resource. */
    @NonNull
    private final ConstraintLayout rootView;

    private PaymentDownloadDialogRowBinding(@NonNull final ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** Create and return a new binding instance for a generated layout resource file. */
    @NonNull
    public static PaymentDownloadDialogRowBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /** Create and return a new binding instance for a generated layout resource file. */
    @NonNull
    public static PaymentDownloadDialogRowBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent) {
        // Inflated unattached so the parent only supplies layout parameters. Attaching happens
        // once below, and a true attachToParent with a null parent throws NullPointerException
        // there.
        final View root = inflater.inflate(R.layout.payment_download_dialog_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Create and return a binding instance from a view hierarchy with this layout as the root. */
    @NonNull
    public static PaymentDownloadDialogRowBinding bind(@NonNull final View rootView) {
        // The annotation is not checked at run time. This turns a null root into a
        // NullPointerException naming "rootView".
        if (rootView == null) throw new NullPointerException("rootView");

        // Throws ClassCastException if the root is not a ConstraintLayout. No other view in this
        // layout is checked.
        return new PaymentDownloadDialogRowBinding((ConstraintLayout) rootView);
    }
}
