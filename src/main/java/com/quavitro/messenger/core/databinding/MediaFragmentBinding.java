/*
 * Wraps the media_fragment layout: a RelativeLayout root holding an animation image, a background
 * view, a close button and a ViewPager, each found by id, with the root also exposed as medias.
 * Both inflate overloads end in bind, which resolves all four children before constructing. A
 * missing one raises a NullPointerException naming its id.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.quavitro.messenger.core.R;
import com.quavitro.messenger.core.components.media.ui.views.ClippedImageView;

public final class MediaFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ClippedImageView mediaAnimationImage;

  @NonNull
  public final View mediaBackground;

  @NonNull
  public final ImageButton mediaClose;

  @NonNull
  public final ViewPager mediaPager;

  /**
   * Same view as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final RelativeLayout medias;

  private MediaFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ClippedImageView mediaAnimationImage, @NonNull View mediaBackground,
      @NonNull ImageButton mediaClose, @NonNull ViewPager mediaPager,
      @NonNull RelativeLayout medias) {
    this.rootView = rootView;
    this.mediaAnimationImage = mediaAnimationImage;
    this.mediaBackground = mediaBackground;
    this.mediaClose = mediaClose;
    this.mediaPager = mediaPager;
    this.medias = medias;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, so attachToParent true with a null parent
    // throws there.
    View root = inflater.inflate(R.layout.media_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Order is animation image, background, close, pager. id keeps the value of whichever lookup
    // broke out, so with the close button and the pager both missing, the close button's id is
    // reported.
    missingId: {
      id = R.id.media_animation_image;
      ClippedImageView mediaAnimationImage = rootView.findViewById(id);
      if (mediaAnimationImage == null) {
        break missingId;
      }

      id = R.id.media_background;
      View mediaBackground = rootView.findViewById(id);
      if (mediaBackground == null) {
        break missingId;
      }

      id = R.id.media_close;
      ImageButton mediaClose = rootView.findViewById(id);
      if (mediaClose == null) {
        break missingId;
      }

      id = R.id.media_pager;
      ViewPager mediaPager = rootView.findViewById(id);
      if (mediaPager == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it has no null check; a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout medias = (RelativeLayout) rootView;

      return new MediaFragmentBinding((RelativeLayout) rootView, mediaAnimationImage,
          mediaBackground, mediaClose, mediaPager, medias);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
