/*
 * Binds the splash layout, whose root is a ConstraintLayout with no child views exposed, so the
 * binding holds only the root. The inflate overloads inflate the layout, optionally add it to a
 * parent, and pass it to bind.
 */
package com.quavitro.common.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.common.app.R;

public final class SplashActivityBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    private SplashActivityBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SplashActivityBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is false; the parent only supplies layout parameters, and attaching is done
     * with addView, so attachToParent true requires a non-null parent.
     */
    public static SplashActivityBinding inflate(
            LayoutInflater inflater,
             ViewGroup parent,
             boolean attachToParent) {
        View root = inflater.inflate(R.layout.splash_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With no child IDs to look up, the only check is for a null root, reported with the parameter
     * name.
     */
    public static SplashActivityBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a ConstraintLayout.
        return new SplashActivityBinding((ConstraintLayout) rootView);
    }
}
