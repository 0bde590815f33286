/*
 * Gives callers typed references to the views of the video_invite_activity layout. Either inflate
 * overload loads the layout and passes the root to bind. bind casts the root, finds fourteen child
 * views by id in a fixed order, and throws at the first one that is absent. Only when every lookup
 * succeeds does bind build the instance, so a binding never holds a null field. The root is
 * exposed both through getRoot and as the videoInviteActivity field, and both refer to the same
 * object.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;
import com.twilio.video.VideoView;

/**
 * A view binding class for the layout file R.layout.video_invite_activity
 * 
 * <p>Prefer using {@link #inflate(LayoutInflater)} or {@link #inflate(LayoutInflater, ViewGroup, boolean)}.</p>
 */
public final class VideoInviteActivityBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is the same object as videoInviteActivity, since bind fills both
   * from its rootView argument.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public alias of the root, usable wherever the layout's outer container is needed as a field.
   */
  @NonNull
  public final ConstraintLayout videoInviteActivity;

  @NonNull
  public final AppCompatImageButton videoInviteActivityAcceptCallButton;

  @NonNull
  public final AppCompatTextView videoInviteActivityAcceptCallText;

  @NonNull
  public final AppCompatImageButton videoInviteActivityCameraButton;

  @NonNull
  public final AppCompatImageButton videoInviteActivityDeclineCallButton;

  @NonNull
  public final AppCompatImageButton videoInviteActivityMicButton;

  @NonNull
  public final AppCompatTextView videoInviteActivityPermissionLink;

  /**
   * A LinearLayout, unlike the ConstraintLayout root, so code that adds or reorders its children
   * gets linear arrangement.
   */
  @NonNull
  public final LinearLayout videoInviteActivityPermissionParent;

  @NonNull
  public final AppCompatTextView videoInviteActivityPermissionText;

  @NonNull
  public final AppCompatTextView videoInviteActivityRefuseCallText;

  @NonNull
  public final AppCompatTextView videoInviteActivitySubtext;

  @NonNull
  public final AppCompatImageButton videoInviteActivitySwitchCameraButton;

  @NonNull
  public final AppCompatTextView videoInviteActivityText;

  /**
   * Nested ConstraintLayout, found by id like the other children rather than taken from the root.
   */
  @NonNull
  public final ConstraintLayout videoInviteActivityTextParent;

  /**
   * This VideoView is the video library's class imported from com.twilio.video, not
   * android.widget.VideoView. Code that treats it as the platform media player will not compile
   * against this field.
   */
  @NonNull
  public final VideoView videoInviteActivityVideoView;

  /**
   * Private so that only bind creates instances, after null-checking each view. Many parameters
   * are AppCompatTextView or AppCompatImageButton, so a reordering here would compile and wire
   * fields to the wrong views.
   */
  private VideoInviteActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout videoInviteActivity,
      @NonNull AppCompatImageButton videoInviteActivityAcceptCallButton,
      @NonNull AppCompatTextView videoInviteActivityAcceptCallText,
      @NonNull AppCompatImageButton videoInviteActivityCameraButton,
      @NonNull AppCompatImageButton videoInviteActivityDeclineCallButton,
      @NonNull AppCompatImageButton videoInviteActivityMicButton,
      @NonNull AppCompatTextView videoInviteActivityPermissionLink,
      @NonNull LinearLayout videoInviteActivityPermissionParent,
      @NonNull AppCompatTextView videoInviteActivityPermissionText,
      @NonNull AppCompatTextView videoInviteActivityRefuseCallText,
      @NonNull AppCompatTextView videoInviteActivitySubtext,
      @NonNull AppCompatImageButton videoInviteActivitySwitchCameraButton,
      @NonNull AppCompatTextView videoInviteActivityText,
      @NonNull ConstraintLayout videoInviteActivityTextParent,
      @NonNull VideoView videoInviteActivityVideoView) {
    this.rootView = rootView;
    this.videoInviteActivity = videoInviteActivity;
    this.videoInviteActivityAcceptCallButton = videoInviteActivityAcceptCallButton;
    this.videoInviteActivityAcceptCallText = videoInviteActivityAcceptCallText;
    this.videoInviteActivityCameraButton = videoInviteActivityCameraButton;
    this.videoInviteActivityDeclineCallButton = videoInviteActivityDeclineCallButton;
    this.videoInviteActivityMicButton = videoInviteActivityMicButton;
    this.videoInviteActivityPermissionLink = videoInviteActivityPermissionLink;
    this.videoInviteActivityPermissionParent = videoInviteActivityPermissionParent;
    this.videoInviteActivityPermissionText = videoInviteActivityPermissionText;
    this.videoInviteActivityRefuseCallText = videoInviteActivityRefuseCallText;
    this.videoInviteActivitySubtext = videoInviteActivitySubtext;
    this.videoInviteActivitySwitchCameraButton = videoInviteActivitySwitchCameraButton;
    this.videoInviteActivityText = videoInviteActivityText;
    this.videoInviteActivityTextParent = videoInviteActivityTextParent;
    this.videoInviteActivityVideoView = videoInviteActivityVideoView;
  }

  /**
   * Returns the root typed as ConstraintLayout rather than the plain View that ViewBinding
   * declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attach, leaving the caller to place the returned root, for
   * example as an activity's content view.
   */
  @NonNull
  public static VideoInviteActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, since parent.addView is called without a
   * check.
   */
  @NonNull
  public static VideoInviteActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that inflate returns the inflated root, not the parent, while
    // the parent still provides layout params. Attaching happens on the next lines instead.
    View root = inflater.inflate(R.layout.video_invite_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows attaching, so a layout missing a required view is already in parent when the
    // exception is thrown.
    return bind(root);
  }

  /**
   * The cast at the top of the block requires a ConstraintLayout root, and a root of any other
   * type throws ClassCastException before any lookup. After that, the lookups run in the order of
   * the fields.
   */
  @NonNull
  public static VideoInviteActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, reported below.
    int id;
    // A break from this labeled block skips the return and falls through to the error path, with
    // id still holding the view that failed.
    missingId: {
      ConstraintLayout videoInviteActivity = (ConstraintLayout) rootView;

      // id is assigned before each findViewById, so whichever lookup returns null leaves its own
      // id behind for the error message.
      id = R.id.video_invite_activity_accept_call_button;
      AppCompatImageButton videoInviteActivityAcceptCallButton = rootView.findViewById(id);
      if (videoInviteActivityAcceptCallButton == null) {
        break missingId;
      }

      id = R.id.video_invite_activity_accept_call_text;
      AppCompatTextView videoInviteActivityAcceptCallText = rootView.findViewById(id);
      if (videoInviteActivityAcceptCallText == null) {
        break missingId;
      }

      id = R.id.video_invite_activity_camera_button;
      AppCompatImageButton videoInviteActivityCameraButton = rootView.findViewById(id);
      if (videoInviteActivityCameraButton == null) {
        break missingId;
      }

      id = R.id.video_invite_activity_decline_call_button;
      AppCompatImageButton videoInviteActivityDeclineCallButton = rootView.findViewById(id);
      if (videoInviteActivityDeclineCallButton == null) {
        break missingId;
      }

      id = R.id.video_invite_activity_mic_button;
      AppCompatImageButton videoInviteActivityMicButton = rootView.findViewById(id);
      if (videoInviteActivityMicButton == null) {
        break missingId;
      }

      id = R.id.video_invite_activity_permission_link;
      AppCompatTextView videoInviteActivityPermissionLink = rootView.findViewById(id);
      if (videoInviteActivityPermissionLink == null) {
        break missingId;
      }

      id = R.id.video_invite_activity_permission_parent;
      LinearLayout videoInviteActivityPermissionParent = rootView.findViewById(id);
      if (videoInviteActivityPermissionParent == null) {
        break missingId;
      }

      id = R.id.video_invite_activity_permission_text;
      AppCompatTextView videoInviteActivityPermissionText = rootView.findViewById(id);
      if (videoInviteActivityPermissionText == null) {
        break missingId;
      }

      id = R.id.video_invite_activity_refuse_call_text;
      AppCompatTextView videoInviteActivityRefuseCallText = rootView.findViewById(id);
      if (videoInviteActivityRefuseCallText == null) {
        break missingId;
      }

      id = R.id.video_invite_activity_subtext;
      AppCompatTextView videoInviteActivitySubtext = rootView.findViewById(id);
      if (videoInviteActivitySubtext == null) {
        break missingId;
      }

      id = R.id.video_invite_activity_switch_camera_button;
      AppCompatImageButton videoInviteActivitySwitchCameraButton = rootView.findViewById(id);
      if (videoInviteActivitySwitchCameraButton == null) {
        break missingId;
      }

      id = R.id.video_invite_activity_text;
      AppCompatTextView videoInviteActivityText = rootView.findViewById(id);
      if (videoInviteActivityText == null) {
        break missingId;
      }

      id = R.id.video_invite_activity_text_parent;
      ConstraintLayout videoInviteActivityTextParent = rootView.findViewById(id);
      if (videoInviteActivityTextParent == null) {
        break missingId;
      }

      id = R.id.video_invite_activity_video_view;
      VideoView videoInviteActivityVideoView = rootView.findViewById(id);
      if (videoInviteActivityVideoView == null) {
        break missingId;
      }

      // All fourteen looked-up views are non-null at this point, matching the constructor's
      // non-null contract.
      return new VideoInviteActivityBinding((ConstraintLayout) rootView, videoInviteActivity,
          videoInviteActivityAcceptCallButton, videoInviteActivityAcceptCallText,
          videoInviteActivityCameraButton, videoInviteActivityDeclineCallButton,
          videoInviteActivityMicButton, videoInviteActivityPermissionLink,
          videoInviteActivityPermissionParent, videoInviteActivityPermissionText,
          videoInviteActivityRefuseCallText, videoInviteActivitySubtext,
          videoInviteActivitySwitchCameraButton, videoInviteActivityText,
          videoInviteActivityTextParent, videoInviteActivityVideoView);
    }
    // Converts the numeric id into its resource name. For example, if the permission link and the
    // subtext are both missing, only the permission link is named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view by name instead of letting a null field surface later at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
