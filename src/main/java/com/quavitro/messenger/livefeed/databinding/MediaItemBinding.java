/*
 * Inflates or wraps the media_item layout and exposes its MediaImageLayout child together with the
 * root, which is typed as CustomRoundRectView. Both inflate overloads end in bind, which looks the
 * child up by id and throws a NullPointerException naming that id when it is absent.
 */
package com.quavitro.messenger.livefeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.common.ui.views.CustomRoundRectView;
import com.quavitro.messenger.core.components.media.ui.views.MediaImageLayout;
import com.quavitro.messenger.livefeed.R;

public final class MediaItemBinding implements ViewBinding {
  @NonNull
  private final CustomRoundRectView rootView;

  @NonNull
  public final MediaImageLayout mediaItem;

  @NonNull
  public final CustomRoundRectView mediaItemContainer;

  private MediaItemBinding(@NonNull CustomRoundRectView rootView,
      @NonNull MediaImageLayout mediaItem, @NonNull CustomRoundRectView mediaItemContainer) {
    this.rootView = rootView;
    this.mediaItem = mediaItem;
    this.mediaItemContainer = mediaItemContainer;
  }

  @Override
  @NonNull
  public CustomRoundRectView getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent only supplies layout params; attaching is
    // done by hand below, so the returned binding always wraps the inflated root and not the
    // parent.
    View root = inflater.inflate(R.layout.media_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.media_item;
      MediaImageLayout mediaItem = rootView.findViewById(id);
      if (mediaItem == null) {
        break missingId;
      }

      // The container is the root itself, so a root that is not a CustomRoundRectView ends in a
      // ClassCastException here rather than the missing-view error.
      CustomRoundRectView mediaItemContainer = (CustomRoundRectView) rootView;

      return new MediaItemBinding((CustomRoundRectView) rootView, mediaItem, mediaItemContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
