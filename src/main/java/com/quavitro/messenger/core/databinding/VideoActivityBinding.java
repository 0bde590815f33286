/*
 * Gives callers typed references to the views of the video_activity layout, so each view is a
 * field rather than a repeated lookup. Both inflate overloads load the layout and pass its root to
 * bind. bind looks up seventeen child views by id and stops at the first one that is absent. When
 * every view is found, bind hands them to the private constructor. All fields are final and set
 * once, so a binding stays tied to the one view tree it was built from, and a new tree needs a new
 * bind call.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;
import com.twilio.video.VideoTextureView;

/**
 * A view binding class for the layout file R.layout.video_activity
 * 
 * <p>Prefer using {@link #inflate(LayoutInflater)} or {@link #inflate(LayoutInflater, ViewGroup, boolean)}.</p>
 */
public final class VideoActivityBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. It is the same object as videoActivity, because
   * bind takes both from its single rootView argument.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public alias of the root, so callers can reach it as a field as well as through getRoot.
   */
  @NonNull
  public final ConstraintLayout videoActivity;

  /**
   * A ConstraintLayout Group. Changing its visibility applies to every view it references, so
   * toggling it shows or hides those views together.
   */
  @NonNull
  public final Group videoActivityButtonGroup;

  @NonNull
  public final AppCompatImageButton videoActivityCameraButton;

  @NonNull
  public final AppCompatImageView videoActivityEmptyAvatar;

  /**
   * Declared as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View videoActivityEmptyAvatarBadge;

  @NonNull
  public final ConstraintLayout videoActivityEmptyLayout;

  @NonNull
  public final AppCompatTextView videoActivityEmptyText;

  @NonNull
  public final AppCompatImageButton videoActivityEndCallButton;

  @NonNull
  public final View videoActivityGradient;

  @NonNull
  public final AppCompatImageButton videoActivityMessageButton;

  @NonNull
  public final AppCompatImageButton videoActivityMicButton;

  /**
   * Video surface class from the video library rather than an Android widget. The thumbnail view
   * below uses the same class.
   */
  @NonNull
  public final VideoTextureView videoActivityPrimaryVideoView;

  @NonNull
  public final AppCompatImageButton videoActivityRemoteMic;

  @NonNull
  public final AppCompatImageButton videoActivitySwitchCameraButton;

  @NonNull
  public final VideoTextureView videoActivityThumbnailVideoView;

  @NonNull
  public final FrameLayout videoActivityThumbnailVideoViewFrame;

  @NonNull
  public final ConstraintLayout videoActivityThumbnailVideoViewParent;

  @NonNull
  public final AppCompatTextView videoActivityVisitorMessageBadge;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null. Several parameters share a type, so a swap in the argument order would still compile and
   * silently bind the wrong view to a field.
   */
  private VideoActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout videoActivity, @NonNull Group videoActivityButtonGroup,
      @NonNull AppCompatImageButton videoActivityCameraButton,
      @NonNull AppCompatImageView videoActivityEmptyAvatar,
      @NonNull View videoActivityEmptyAvatarBadge,
      @NonNull ConstraintLayout videoActivityEmptyLayout,
      @NonNull AppCompatTextView videoActivityEmptyText,
      @NonNull AppCompatImageButton videoActivityEndCallButton, @NonNull View videoActivityGradient,
      @NonNull AppCompatImageButton videoActivityMessageButton,
      @NonNull AppCompatImageButton videoActivityMicButton,
      @NonNull VideoTextureView videoActivityPrimaryVideoView,
      @NonNull AppCompatImageButton videoActivityRemoteMic,
      @NonNull AppCompatImageButton videoActivitySwitchCameraButton,
      @NonNull VideoTextureView videoActivityThumbnailVideoView,
      @NonNull FrameLayout videoActivityThumbnailVideoViewFrame,
      @NonNull ConstraintLayout videoActivityThumbnailVideoViewParent,
      @NonNull AppCompatTextView videoActivityVisitorMessageBadge) {
    this.rootView = rootView;
    this.videoActivity = videoActivity;
    this.videoActivityButtonGroup = videoActivityButtonGroup;
    this.videoActivityCameraButton = videoActivityCameraButton;
    this.videoActivityEmptyAvatar = videoActivityEmptyAvatar;
    this.videoActivityEmptyAvatarBadge = videoActivityEmptyAvatarBadge;
    this.videoActivityEmptyLayout = videoActivityEmptyLayout;
    this.videoActivityEmptyText = videoActivityEmptyText;
    this.videoActivityEndCallButton = videoActivityEndCallButton;
    this.videoActivityGradient = videoActivityGradient;
    this.videoActivityMessageButton = videoActivityMessageButton;
    this.videoActivityMicButton = videoActivityMicButton;
    this.videoActivityPrimaryVideoView = videoActivityPrimaryVideoView;
    this.videoActivityRemoteMic = videoActivityRemoteMic;
    this.videoActivitySwitchCameraButton = videoActivitySwitchCameraButton;
    this.videoActivityThumbnailVideoView = videoActivityThumbnailVideoView;
    this.videoActivityThumbnailVideoViewFrame = videoActivityThumbnailVideoViewFrame;
    this.videoActivityThumbnailVideoViewParent = videoActivityThumbnailVideoViewParent;
    this.videoActivityVisitorMessageBadge = videoActivityVisitorMessageBadge;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout, so callers can use layout-specific
   * methods without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static VideoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static VideoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false still lets the parent supply layout params for
    // the root. It also makes inflate return the new root rather than the parent, which is the
    // view bind expects; attaching is then done explicitly below.
    View root = inflater.inflate(R.layout.video_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing, the exception comes after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree holds this layout's ids, not only one produced by inflate. The
   * root must be a ConstraintLayout, or the cast below throws ClassCastException before any id is
   * checked.
   */
  @NonNull
  public static VideoActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, reported below.
    int id;
    missingId: {
      // The root itself serves as the videoActivity view, so it is cast here rather than found by
      // id.
      ConstraintLayout videoActivity = (ConstraintLayout) rootView;

      // Each step sets id before its lookup, so on a break id names exactly the view that was
      // absent. findViewById searches the root and all of its descendants.
      id = R.id.video_activity_button_group;
      Group videoActivityButtonGroup = rootView.findViewById(id);
      if (videoActivityButtonGroup == null) {
        break missingId;
      }

      id = R.id.video_activity_camera_button;
      AppCompatImageButton videoActivityCameraButton = rootView.findViewById(id);
      if (videoActivityCameraButton == null) {
        break missingId;
      }

      id = R.id.video_activity_empty_avatar;
      AppCompatImageView videoActivityEmptyAvatar = rootView.findViewById(id);
      if (videoActivityEmptyAvatar == null) {
        break missingId;
      }

      id = R.id.video_activity_empty_avatar_badge;
      View videoActivityEmptyAvatarBadge = rootView.findViewById(id);
      if (videoActivityEmptyAvatarBadge == null) {
        break missingId;
      }

      id = R.id.video_activity_empty_layout;
      ConstraintLayout videoActivityEmptyLayout = rootView.findViewById(id);
      if (videoActivityEmptyLayout == null) {
        break missingId;
      }

      id = R.id.video_activity_empty_text;
      AppCompatTextView videoActivityEmptyText = rootView.findViewById(id);
      if (videoActivityEmptyText == null) {
        break missingId;
      }

      id = R.id.video_activity_end_call_button;
      AppCompatImageButton videoActivityEndCallButton = rootView.findViewById(id);
      if (videoActivityEndCallButton == null) {
        break missingId;
      }

      id = R.id.video_activity_gradient;
      View videoActivityGradient = rootView.findViewById(id);
      if (videoActivityGradient == null) {
        break missingId;
      }

      id = R.id.video_activity_message_button;
      AppCompatImageButton videoActivityMessageButton = rootView.findViewById(id);
      if (videoActivityMessageButton == null) {
        break missingId;
      }

      id = R.id.video_activity_mic_button;
      AppCompatImageButton videoActivityMicButton = rootView.findViewById(id);
      if (videoActivityMicButton == null) {
        break missingId;
      }

      id = R.id.video_activity_primary_video_view;
      VideoTextureView videoActivityPrimaryVideoView = rootView.findViewById(id);
      if (videoActivityPrimaryVideoView == null) {
        break missingId;
      }

      id = R.id.video_activity_remote_mic;
      AppCompatImageButton videoActivityRemoteMic = rootView.findViewById(id);
      if (videoActivityRemoteMic == null) {
        break missingId;
      }

      id = R.id.video_activity_switch_camera_button;
      AppCompatImageButton videoActivitySwitchCameraButton = rootView.findViewById(id);
      if (videoActivitySwitchCameraButton == null) {
        break missingId;
      }

      id = R.id.video_activity_thumbnail_video_view;
      VideoTextureView videoActivityThumbnailVideoView = rootView.findViewById(id);
      if (videoActivityThumbnailVideoView == null) {
        break missingId;
      }

      id = R.id.video_activity_thumbnail_video_view_frame;
      FrameLayout videoActivityThumbnailVideoViewFrame = rootView.findViewById(id);
      if (videoActivityThumbnailVideoViewFrame == null) {
        break missingId;
      }

      id = R.id.video_activity_thumbnail_video_view_parent;
      ConstraintLayout videoActivityThumbnailVideoViewParent = rootView.findViewById(id);
      if (videoActivityThumbnailVideoViewParent == null) {
        break missingId;
      }

      id = R.id.video_activity_visitor_message_badge;
      AppCompatTextView videoActivityVisitorMessageBadge = rootView.findViewById(id);
      if (videoActivityVisitorMessageBadge == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned a view, so no constructor argument is
      // null.
      return new VideoActivityBinding((ConstraintLayout) rootView, videoActivity,
          videoActivityButtonGroup, videoActivityCameraButton, videoActivityEmptyAvatar,
          videoActivityEmptyAvatarBadge, videoActivityEmptyLayout, videoActivityEmptyText,
          videoActivityEndCallButton, videoActivityGradient, videoActivityMessageButton,
          videoActivityMicButton, videoActivityPrimaryVideoView, videoActivityRemoteMic,
          videoActivitySwitchCameraButton, videoActivityThumbnailVideoView,
          videoActivityThumbnailVideoViewFrame, videoActivityThumbnailVideoViewParent,
          videoActivityVisitorMessageBadge);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message. For
    // example, if both the empty avatar and the gradient are absent, the avatar check runs first
    // and only its name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with a message naming the missing resource instead of returning a binding with some
    // fields unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
