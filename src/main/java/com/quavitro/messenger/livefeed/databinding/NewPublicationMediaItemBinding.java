/*
 * Binds the new_publication_media_item layout, a ConstraintLayout root with an ImageView and a
 * MediaImageLayout child. inflate always inflates without attaching, adds the root to parent when
 * asked, and then calls bind. bind looks up the delete image first and the media layout second,
 * and throws a NullPointerException naming the first id that is missing.
 */
package com.quavitro.messenger.livefeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.components.media.ui.views.MediaImageLayout;
import com.quavitro.messenger.livefeed.R;

public final class NewPublicationMediaItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView newPublicationMediaItemDelete;

  @NonNull
  public final MediaImageLayout newPublicationMediaItemMedia;

  private NewPublicationMediaItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView newPublicationMediaItemDelete,
      @NonNull MediaImageLayout newPublicationMediaItemMedia) {
    this.rootView = rootView;
    this.newPublicationMediaItemDelete = newPublicationMediaItemDelete;
    this.newPublicationMediaItemMedia = newPublicationMediaItemMedia;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewPublicationMediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root
    // element's layout attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewPublicationMediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that the binding always wraps the inflated root; the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.new_publication_media_item, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewPublicationMediaItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If both children are missing, the message names new_publication_media_item_delete, because
    // that id is checked first.
    missingId: {
      id = R.id.new_publication_media_item_delete;
      ImageView newPublicationMediaItemDelete = rootView.findViewById(id);
      if (newPublicationMediaItemDelete == null) {
        break missingId;
      }

      id = R.id.new_publication_media_item_media;
      MediaImageLayout newPublicationMediaItemMedia = rootView.findViewById(id);
      if (newPublicationMediaItemMedia == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException.
      return new NewPublicationMediaItemBinding((ConstraintLayout) rootView,
          newPublicationMediaItemDelete, newPublicationMediaItemMedia);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
