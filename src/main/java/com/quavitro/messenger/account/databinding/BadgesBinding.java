/*
 * Binds the badges layout, a RelativeLayout root whose one required child is a toolbar exposed as
 * a ToolbarBinding rather than as a raw view. bind finds the view under the toolbar ID and wraps
 * it with ToolbarBinding.bind. If that view is absent, bind throws with the ID's resource name.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;
import com.quavitro.messenger.core.databinding.ToolbarBinding;

public final class BadgesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolbarBinding toolbar;

  private BadgesBinding(@NonNull RelativeLayout rootView, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.badges, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      // Typed as a plain View because only the nested binding built next needs its structure; the
      // toolbar's own children are reached through that binding's fields.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      return new BadgesBinding((RelativeLayout) rootView, toolbarBinding);
    }
    // Only reached when the toolbar lookup fails, so id always holds R.id.toolbar here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
