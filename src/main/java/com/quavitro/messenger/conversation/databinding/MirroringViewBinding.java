/*
 * Wraps the mirroring_view layout, whose RelativeLayout root is the binding's only view; nothing
 * inside it is looked up by id.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.conversation.R;

public final class MirroringViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private MirroringViewBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MirroringViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MirroringViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the RelativeLayout itself is passed to bind. With
    // attachToParent true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.mirroring_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MirroringViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A null root is stopped above; a root of another type fails this cast with
    // ClassCastException.
    return new MirroringViewBinding((RelativeLayout) rootView);
  }
}
