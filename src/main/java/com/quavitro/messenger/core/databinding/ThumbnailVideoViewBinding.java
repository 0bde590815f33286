/*
 * Wraps the thumbnail_video_view layout: a ConstraintLayout root with two VideoTextureView
 * children, ids thumbnail_local_video_view and thumbnail_remote_video_view, and a LinearLayout
 * with id thumbnail_local_video_layout. inflate creates the tree and passes it to bind. bind finds
 * the three children by id and either returns a holder with all of them or throws, naming the
 * first missing id.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;
import com.twilio.video.VideoTextureView;

public final class ThumbnailVideoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout thumbnailLocalVideoLayout;

  @NonNull
  public final VideoTextureView thumbnailLocalVideoView;

  @NonNull
  public final VideoTextureView thumbnailRemoteVideoView;

  private ThumbnailVideoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout thumbnailLocalVideoLayout,
      @NonNull VideoTextureView thumbnailLocalVideoView,
      @NonNull VideoTextureView thumbnailRemoteVideoView) {
    this.rootView = rootView;
    this.thumbnailLocalVideoLayout = thumbnailLocalVideoLayout;
    this.thumbnailLocalVideoView = thumbnailLocalVideoView;
    this.thumbnailRemoteVideoView = thumbnailRemoteVideoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbnailVideoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ThumbnailVideoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so bind receives this layout's root. Attaching afterwards
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.thumbnail_video_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ThumbnailVideoViewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that was not found.
    int id;
    // For example, if only thumbnail_remote_video_view is missing, the two local lookups pass, id
    // holds R.id.thumbnail_remote_video_view, and that name goes into the NullPointerException
    // message.
    missingId: {
      id = R.id.thumbnail_local_video_layout;
      LinearLayout thumbnailLocalVideoLayout = rootView.findViewById(id);
      if (thumbnailLocalVideoLayout == null) {
        break missingId;
      }

      id = R.id.thumbnail_local_video_view;
      VideoTextureView thumbnailLocalVideoView = rootView.findViewById(id);
      if (thumbnailLocalVideoView == null) {
        break missingId;
      }

      id = R.id.thumbnail_remote_video_view;
      VideoTextureView thumbnailRemoteVideoView = rootView.findViewById(id);
      if (thumbnailRemoteVideoView == null) {
        break missingId;
      }

      return new ThumbnailVideoViewBinding((ConstraintLayout) rootView,
          thumbnailLocalVideoLayout, thumbnailLocalVideoView, thumbnailRemoteVideoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
