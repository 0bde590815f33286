/*
 * Binds the main layout, whose root is a ConstraintLayout, to typed fields for its banner, app
 * bar, content frame, background popup, navbar texts, bottom navigation and toolbar. Both inflate
 * overloads end in bind, which looks up each view by ID in a fixed order. The banner, app bar,
 * content frame, background popup and toolbar are required: the first one that is missing stops
 * the lookup and raises an exception naming its resource. The remaining views are stored even when
 * null.
 */
package com.quavitro.common.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.quavitro.common.app.R;
import com.quavitro.messenger.core.components.banner.SlideBanner;

public final class MainBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final SlideBanner banner;

    public final ConstraintLayout mainActivityAppBar;

    public final FrameLayout mainActivityContent;

    /**
     * Typed as plain View, so only View methods are available on it.
     */
    public final View mainBackgroundPopup;

    public final TextView mainNavbarSubtitle;

    public final TextView mainNavbarTitle;

    public final BottomNavigationView mainNavigationView;

    /**
     * Filled from the same ID as mainNavigationView, so both fields refer to the same view, or
     * both are null.
     */
    public final BottomNavigationView mainNavigationView1;

    public final Toolbar toolbar;

    private MainBinding(ConstraintLayout rootView, SlideBanner banner,
            ConstraintLayout mainActivityAppBar, FrameLayout mainActivityContent,
            View mainBackgroundPopup, TextView mainNavbarSubtitle, TextView mainNavbarTitle,
            BottomNavigationView mainNavigationView, BottomNavigationView mainNavigationView1,
            Toolbar toolbar) {
        this.rootView = rootView;
        this.banner = banner;
        this.mainActivityAppBar = mainActivityAppBar;
        this.mainActivityContent = mainActivityContent;
        this.mainBackgroundPopup = mainBackgroundPopup;
        this.mainNavbarSubtitle = mainNavbarSubtitle;
        this.mainNavbarTitle = mainNavbarTitle;
        this.mainNavigationView = mainNavigationView;
        this.mainNavigationView1 = mainNavigationView1;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false here; the parent only supplies layout parameters, and addView
     * attaches the root, so attachToParent true requires a non-null parent.
     */
    public static MainBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainBinding bind(View rootView) {
        int id;
        // Each required lookup assigns id before searching, so a break leaves id naming the first
        // missing view; for example, a missing content frame stops before the popup and toolbar
        // are looked up.
        missingId: {
            id = R.id.banner;
            SlideBanner banner = rootView.findViewById(id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.main_activity_app_bar;
            ConstraintLayout mainActivityAppBar = rootView.findViewById(id);
            if (mainActivityAppBar == null) {
                break missingId;
            }

            id = R.id.main_activity_content;
            FrameLayout mainActivityContent = rootView.findViewById(id);
            if (mainActivityContent == null) {
                break missingId;
            }

            id = R.id.main_background_popup;
            View mainBackgroundPopup = rootView.findViewById(id);
            if (mainBackgroundPopup == null) {
                break missingId;
            }

            // These views are optional and may be null
            TextView mainNavbarSubtitle = rootView.findViewById(R.id.main_navbar_subtitle);

            TextView mainNavbarTitle = rootView.findViewById(R.id.main_navbar_title);

            BottomNavigationView mainNavigationView = rootView.findViewById(R.id.main_navigation_view);

            // Same lookup as the previous line, so this value equals mainNavigationView.
            BottomNavigationView mainNavigationView1 = rootView.findViewById(R.id.main_navigation_view);

            // The toolbar is checked after the optional views, so it is only reported missing once
            // the four earlier required views were found.
            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast requires the root to be a ConstraintLayout.
            return new MainBinding((ConstraintLayout) rootView, banner, mainActivityAppBar,
                    mainActivityContent, mainBackgroundPopup, mainNavbarSubtitle, mainNavbarTitle,
                    mainNavigationView, mainNavigationView1, toolbar);
        }
        // The failing ID is resolved to its resource name so the message identifies which required
        // view was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
