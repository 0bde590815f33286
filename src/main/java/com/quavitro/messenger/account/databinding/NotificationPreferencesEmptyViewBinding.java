/*
 * Wraps the notification_preferences_empty_view layout, whose LinearLayout root is the only view
 * it exposes, so bind looks up no children.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;

import java.util.Objects;

public final class NotificationPreferencesEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Private, so instances come only through bind.
   */
  private NotificationPreferencesEmptyViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationPreferencesEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationPreferencesEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.notification_preferences_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationPreferencesEmptyViewBinding bind(@NonNull View rootView) {
    // With no child ids to verify, this null check is all bind validates before the cast.
    Objects.requireNonNull(rootView, "rootView");

    // A root of any other type throws ClassCastException; NotificationPreferencesFragmentBinding
    // hits this when it binds its included empty layout.
    return new NotificationPreferencesEmptyViewBinding((LinearLayout) rootView);
  }
}
