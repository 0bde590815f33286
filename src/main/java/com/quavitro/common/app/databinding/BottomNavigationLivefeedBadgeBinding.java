/*
 * Binds the livefeed badge layout: a FrameLayout root holding one required TextView. The inflate
 * overloads inflate the layout, optionally add it to a parent, then call bind, which looks up the
 * TextView by ID and throws with the view's resource name if it is absent.
 */
package com.quavitro.common.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.quavitro.common.app.R;

public final class BottomNavigationLivefeedBadgeBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final TextView bottomNavigationLivefeedBadge;

    private BottomNavigationLivefeedBadgeBinding(FrameLayout rootView, TextView bottomNavigationLivefeedBadge) {
        this.rootView = rootView;
        this.bottomNavigationLivefeedBadge = bottomNavigationLivefeedBadge;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static BottomNavigationLivefeedBadgeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent false the inflater still receives the parent for layout parameters;
     * attaching happens through addView, so attachToParent true requires a non-null parent.
     */
    public static BottomNavigationLivefeedBadgeBinding inflate(
            LayoutInflater inflater,
             ViewGroup parent,
             boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_navigation_livefeed_badge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BottomNavigationLivefeedBadgeBinding bind(View rootView) {
        int id;
        // A break from this block skips the return and reaches the error path with id still
        // holding the failing lookup.
        missingId: {
            id = R.id.bottom_navigation_livefeed_badge;
            TextView bottomNavigationLivefeedBadge = rootView.findViewById(id);
            if (bottomNavigationLivefeedBadge == null) {
                break missingId;
            }
            // The root must be a FrameLayout, otherwise this cast throws.
            return new BottomNavigationLivefeedBadgeBinding((FrameLayout) rootView, bottomNavigationLivefeedBadge);
        }
        // The ID is converted to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
