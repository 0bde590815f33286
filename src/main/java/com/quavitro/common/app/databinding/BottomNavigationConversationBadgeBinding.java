/*
 * Binds the conversation badge layout, whose root is a FrameLayout holding one required TextView.
 * Both inflate overloads funnel into bind, which looks the TextView up by ID and either builds the
 * binding or throws with the resource name of the missing view.
 */
package com.quavitro.common.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.quavitro.common.app.R;

public final class BottomNavigationConversationBadgeBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final TextView bottomNavigationConversationBadge;

    private BottomNavigationConversationBadgeBinding(FrameLayout rootView, TextView bottomNavigationConversationBadge) {
        this.rootView = rootView;
        this.bottomNavigationConversationBadge = bottomNavigationConversationBadge;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static BottomNavigationConversationBadgeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is handed to the inflater only for layout parameters, since attachToRoot is
     * false; attaching is done here with addView, so attachToParent true needs a non-null parent.
     */
    public static BottomNavigationConversationBadgeBinding inflate(
            LayoutInflater inflater,
             ViewGroup parent,
             boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_navigation_conversation_badge, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BottomNavigationConversationBadgeBinding bind(View rootView) {
        int id;
        // Labeled block: a failed lookup breaks out past the return, leaving id set to the view
        // that was missing.
        missingId: {
            id = R.id.bottom_navigation_conversation_badge;
            TextView bottomNavigationConversationBadge = rootView.findViewById(id);
            if (bottomNavigationConversationBadge == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the given root is not a FrameLayout.
            return new BottomNavigationConversationBadgeBinding((FrameLayout) rootView, bottomNavigationConversationBadge);
        }
        // getResourceName turns the numeric ID into its resource name so the exception message
        // names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
