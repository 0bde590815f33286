/*
 * Holds typed references to the compose area's views: the edit field, the four action buttons and
 * their group. Either inflate path builds the view tree and hands its root to bind. bind looks up
 * each required child by id and builds the holder only when all are found. The root must itself be
 * a ConstraintLayout, and it also fills the composeConstraintLayout field. A missing child stops
 * binding with an exception that names that child's resource.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.emoji.widget.EmojiEditText;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.conversation.R;

public final class ComposeLayoutBinding implements ViewBinding {
  /**
   * Same object as composeConstraintLayout, and the value getRoot returns.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group actionButtonsGroup;

  @NonNull
  public final ConstraintLayout composeConstraintLayout;

  @NonNull
  public final EmojiEditText composeEdit;

  @NonNull
  public final ConstraintLayout composeZone;

  @NonNull
  public final ImageButton fileButton;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ImageButton sendButton;

  @NonNull
  public final ImageButton translateButton;

  /**
   * Only bind calls this, and it has already found every view it passes in.
   */
  private ComposeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group actionButtonsGroup, @NonNull ConstraintLayout composeConstraintLayout,
      @NonNull EmojiEditText composeEdit, @NonNull ConstraintLayout composeZone,
      @NonNull ImageButton fileButton, @NonNull ImageButton imageButton,
      @NonNull ImageButton sendButton, @NonNull ImageButton translateButton) {
    this.rootView = rootView;
    this.actionButtonsGroup = actionButtonsGroup;
    this.composeConstraintLayout = composeConstraintLayout;
    this.composeEdit = composeEdit;
    this.composeZone = composeZone;
    this.fileButton = fileButton;
    this.imageButton = imageButton;
    this.sendButton = sendButton;
    this.translateButton = translateButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComposeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComposeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it returns this layout's own root, which bind needs,
    // while a non-null parent still supplies layout params; a true attachToParent needs a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.compose_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComposeLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the first view missing in this
      // order; e.g. if the group is found but compose_edit is absent, the message names
      // compose_edit.
      id = R.id.action_buttons_group;
      Group actionButtonsGroup = rootView.findViewById(id);
      if (actionButtonsGroup == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of another type throws ClassCastException here
      // instead of the missing-view exception.
      ConstraintLayout composeConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.compose_edit;
      EmojiEditText composeEdit = rootView.findViewById(id);
      if (composeEdit == null) {
        break missingId;
      }

      id = R.id.compose_zone;
      ConstraintLayout composeZone = rootView.findViewById(id);
      if (composeZone == null) {
        break missingId;
      }

      id = R.id.file_button;
      ImageButton fileButton = rootView.findViewById(id);
      if (fileButton == null) {
        break missingId;
      }

      id = R.id.image_button;
      ImageButton imageButton = rootView.findViewById(id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.send_button;
      ImageButton sendButton = rootView.findViewById(id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.translate_button;
      ImageButton translateButton = rootView.findViewById(id);
      if (translateButton == null) {
        break missingId;
      }

      return new ComposeLayoutBinding((ConstraintLayout) rootView, actionButtonsGroup,
          composeConstraintLayout, composeEdit, composeZone, fileButton, imageButton, sendButton,
          translateButton);
    }
    // Reached only through a break; getResourceName turns the numeric id into its readable
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
