/*
 * Wraps the horizontal_preview_link_card layout: a CardView root holding one
 * HorizontalPreviewLinkView found by id. Both inflate overloads end in bind, which returns a
 * binding only when that view is present. Otherwise it throws a NullPointerException naming the
 * id.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;
import com.quavitro.messenger.core.components.preview.HorizontalPreviewLinkView;

public final class HorizontalPreviewLinkCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final HorizontalPreviewLinkView horizontalPreviewLinkCardView;

  private HorizontalPreviewLinkCardBinding(@NonNull CardView rootView,
      @NonNull HorizontalPreviewLinkView horizontalPreviewLinkCardView) {
    this.rootView = rootView;
    this.horizontalPreviewLinkCardView = horizontalPreviewLinkCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalPreviewLinkCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalPreviewLinkCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the addView below does, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.horizontal_preview_link_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalPreviewLinkCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // With a single lookup, the only id the exception can name is
    // horizontal_preview_link_card_view.
    missingId: {
      id = R.id.horizontal_preview_link_card_view;
      HorizontalPreviewLinkView horizontalPreviewLinkCardView = rootView.findViewById(id);
      if (horizontalPreviewLinkCardView == null) {
        break missingId;
      }

      // The root must be a CardView or this cast throws ClassCastException.
      return new HorizontalPreviewLinkCardBinding((CardView) rootView,
          horizontalPreviewLinkCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
