/*
 * Wraps the vertical_tab_layout layout, whose root is a ScrollView holding a LinearLayout with id
 * vertical_content. inflate creates the tree and passes it to bind. bind finds that one child and
 * builds the holder, or throws naming the id if it is absent.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

public final class VerticalTabLayoutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout verticalContent;

  private VerticalTabLayoutBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout verticalContent) {
    this.rootView = rootView;
    this.verticalContent = verticalContent;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static VerticalTabLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerticalTabLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the ScrollView reaches bind. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.vertical_tab_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerticalTabLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    missingId: {
      id = R.id.vertical_content;
      LinearLayout verticalContent = rootView.findViewById(id);
      if (verticalContent == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after the child lookup. A root of another type that
      // still holds vertical_content fails here with ClassCastException.
      return new VerticalTabLayoutBinding((ScrollView) rootView, verticalContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
