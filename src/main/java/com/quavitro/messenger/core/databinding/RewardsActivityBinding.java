/*
 * Wraps the rewards_activity layout: a LinearLayout root, a FrameLayout content container and a
 * toolbar bound as a separate nested binding. bind finds the content container first, then the
 * toolbar view, and hands that view to ToolbarBinding.bind, keeping the result as a nested object.
 * Any missing id ends the lookup and is reported by resource name.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

public final class RewardsActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout rewardsActivityContent;

  @NonNull
  public final ToolbarBinding toolbar;

  private RewardsActivityBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout rewardsActivityContent, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.rewardsActivityContent = rewardsActivityContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RewardsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.rewards_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardsActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported by resource name.
    int id;
    missingId: {
      id = R.id.rewards_activity_content;
      FrameLayout rewardsActivityContent = rootView.findViewById(id);
      if (rewardsActivityContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is fetched as a plain View because it is passed on to ToolbarBinding.bind
      // rather than stored directly.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The null check above runs first, so a missing toolbar is reported under the toolbar id
      // instead of reaching ToolbarBinding.bind with null.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new RewardsActivityBinding((LinearLayout) rootView, rewardsActivityContent,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
