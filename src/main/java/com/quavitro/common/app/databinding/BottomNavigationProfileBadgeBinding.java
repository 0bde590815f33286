/*
 * Binds the profile badge layout: a FrameLayout root holding one required ImageView. Inflation
 * goes through bind, which looks up the ImageView by ID and returns the binding, or throws an
 * exception naming the missing view's resource when the lookup returns null.
 */
package com.quavitro.common.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.quavitro.common.app.R;

public final class BottomNavigationProfileBadgeBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final ImageView bottomNavigationProfileBadge;

    private BottomNavigationProfileBadgeBinding(FrameLayout rootView,
            ImageView bottomNavigationProfileBadge) {
        this.rootView = rootView;
        this.bottomNavigationProfileBadge = bottomNavigationProfileBadge;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static BottomNavigationProfileBadgeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is given to the inflater only for layout parameters, since attachToRoot is false;
     * addView attaches the root, so attachToParent true needs a non-null parent.
     */
    public static BottomNavigationProfileBadgeBinding inflate(
            LayoutInflater inflater,
             ViewGroup parent,
             boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_navigation_profile_badge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BottomNavigationProfileBadgeBinding bind(View rootView) {
        int id;
        // Breaking out of this labeled block bypasses the return and carries the failing id to the
        // error path below.
        missingId: {
            id = R.id.bottom_navigation_profile_badge;
            ImageView bottomNavigationProfileBadge = rootView.findViewById(id);
            if (bottomNavigationProfileBadge == null) {
                break missingId;
            }
            // The root must be a FrameLayout or this cast throws ClassCastException.
            return new BottomNavigationProfileBadgeBinding((FrameLayout) rootView, bottomNavigationProfileBadge);
        }
        // The numeric ID is resolved to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
