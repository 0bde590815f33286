/*
 * Binds the walkthrough_fragment layout. inflate builds the view tree, bind finds eight required
 * views under a ConstraintLayout root by id, and the private constructor stores them in public
 * final fields. bind checks the ids in a fixed order and throws a NullPointerException naming the
 * first one that finds nothing, so a returned binding holds no nulls.
 */
package com.quavitro.messenger.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.quavitro.messenger.login.R;

public final class WalkthroughFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView appIcon;

  /**
   * The three indicator fields are plain Views found by camelCase ids, unlike the snake_case ids
   * of the other views, which matters when renaming ids in the layout.
   */
  @NonNull
  public final View initialIndicator;

  @NonNull
  public final Button joinIbbuButton;

  @NonNull
  public final View lastIndicator;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final View middleIndicator;

  @NonNull
  public final Button nextButton;

  /**
   * ViewPager2 shows no pages until the caller sets an adapter; the binding only holds the
   * reference.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private WalkthroughFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView appIcon, @NonNull View initialIndicator,
      @NonNull Button joinIbbuButton, @NonNull View lastIndicator, @NonNull Button loginButton,
      @NonNull View middleIndicator, @NonNull Button nextButton, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.initialIndicator = initialIndicator;
    this.joinIbbuButton = joinIbbuButton;
    this.lastIndicator = lastIndicator;
    this.loginButton = loginButton;
    this.middleIndicator = middleIndicator;
    this.nextButton = nextButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkthroughFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkthroughFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind receives the layout root itself. When attachToParent
    // is true, parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.walkthrough_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkthroughFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null from any lookup breaks to the throw with id still set to that lookup's id. For
    // example, if view_pager is absent, the seven lookups before it succeed and the message names
    // view_pager.
    missingId: {
      id = R.id.app_icon;
      AppCompatImageView appIcon = rootView.findViewById(id);
      if (appIcon == null) {
        break missingId;
      }

      id = R.id.initialIndicator;
      View initialIndicator = rootView.findViewById(id);
      if (initialIndicator == null) {
        break missingId;
      }

      id = R.id.join_ibbu_button;
      Button joinIbbuButton = rootView.findViewById(id);
      if (joinIbbuButton == null) {
        break missingId;
      }

      id = R.id.lastIndicator;
      View lastIndicator = rootView.findViewById(id);
      if (lastIndicator == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.middleIndicator;
      View middleIndicator = rootView.findViewById(id);
      if (middleIndicator == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout; it runs only
      // after all eight lookups succeed.
      return new WalkthroughFragmentBinding((ConstraintLayout) rootView, appIcon, initialIndicator,
          joinIbbuButton, lastIndicator, loginButton, middleIndicator, nextButton, viewPager);
    }
    // getResourceName gives the failing id in package:id/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
