/*
 * Wraps the max_chats layout, exposing its root RelativeLayout, a ProgressBar and a Toolbar as
 * typed fields. Both inflate overloads end in bind. bind looks each child up by id under the root
 * and either builds the instance or throws naming the first id it could not find, so no caller
 * gets a binding with a null field.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;

public final class MaxChatsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar maxChatsLoader;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, after both children have been found.
   */
  private MaxChatsBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar maxChatsLoader,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.maxChatsLoader = maxChatsLoader;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaxChatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaxChatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout params
    // and attaching happens just below; with attachToParent true, a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.max_chats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaxChatsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that could not be found.
    int id;
    missingId: {
      id = R.id.max_chats_loader;
      ProgressBar maxChatsLoader = rootView.findViewById(id);
      if (maxChatsLoader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new MaxChatsBinding((RelativeLayout) rootView, maxChatsLoader, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
