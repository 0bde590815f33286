/*
 * Binds the comment_item layout to typed fields. inflate reads the layout without attaching it,
 * adds it to the parent when asked, then calls bind. bind looks up seven child views by id in a
 * fixed order and casts the root to ConstraintLayout. A binding exists only when every lookup
 * succeeded, so all public fields are non-null, and callers reach the views through them and
 * through getRoot().
 */
package com.quavitro.messenger.livefeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.common.ui.views.EllipsizedTextView;
import com.quavitro.messenger.livefeed.R;

public final class CommentItemBinding implements ViewBinding {
  /**
   * The root is private and exposed only through getRoot(); it is typed as ConstraintLayout
   * because bind casts the root to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView commentItemAvatar;

  @NonNull
  public final TextView commentItemDate;

  /**
   * The view with this id must be an EllipsizedTextView; a view of another type fails with a
   * ClassCastException inside bind.
   */
  @NonNull
  public final EllipsizedTextView commentItemMessage;

  @NonNull
  public final View commentItemMessageEndDivider;

  @NonNull
  public final ImageButton commentItemMessageMoreAction;

  @NonNull
  public final TextView commentItemMessageSeeMore;

  @NonNull
  public final TextView commentItemName;

  private CommentItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView commentItemAvatar, @NonNull TextView commentItemDate,
      @NonNull EllipsizedTextView commentItemMessage, @NonNull View commentItemMessageEndDivider,
      @NonNull ImageButton commentItemMessageMoreAction,
      @NonNull TextView commentItemMessageSeeMore, @NonNull TextView commentItemName) {
    this.rootView = rootView;
    this.commentItemAvatar = commentItemAvatar;
    this.commentItemDate = commentItemDate;
    this.commentItemMessage = commentItemMessage;
    this.commentItemMessageEndDivider = commentItemMessageEndDivider;
    this.commentItemMessageMoreAction = commentItemMessageMoreAction;
    this.commentItemMessageSeeMore = commentItemMessageSeeMore;
    this.commentItemName = commentItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view gets no layout params from a parent and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the root itself rather than the parent, while a
    // non-null parent still supplies layout params. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is then reported.
    int id;
    // Lookups run in the order avatar, date, message, divider, more action, see more, name. Only
    // the first missing one is reported: if both date and name are absent, the error names the
    // comment_item_date id.
    missingId: {
      id = R.id.comment_item_avatar;
      ImageView commentItemAvatar = rootView.findViewById(id);
      if (commentItemAvatar == null) {
        break missingId;
      }

      id = R.id.comment_item_date;
      TextView commentItemDate = rootView.findViewById(id);
      if (commentItemDate == null) {
        break missingId;
      }

      id = R.id.comment_item_message;
      EllipsizedTextView commentItemMessage = rootView.findViewById(id);
      if (commentItemMessage == null) {
        break missingId;
      }

      id = R.id.comment_item_message_end_divider;
      View commentItemMessageEndDivider = rootView.findViewById(id);
      if (commentItemMessageEndDivider == null) {
        break missingId;
      }

      id = R.id.comment_item_message_more_action;
      ImageButton commentItemMessageMoreAction = rootView.findViewById(id);
      if (commentItemMessageMoreAction == null) {
        break missingId;
      }

      id = R.id.comment_item_message_see_more;
      TextView commentItemMessageSeeMore = rootView.findViewById(id);
      if (commentItemMessageSeeMore == null) {
        break missingId;
      }

      id = R.id.comment_item_name;
      TextView commentItemName = rootView.findViewById(id);
      if (commentItemName == null) {
        break missingId;
      }

      // Reached only when all seven views were found; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new CommentItemBinding((ConstraintLayout) rootView, commentItemAvatar,
          commentItemDate, commentItemMessage, commentItemMessageEndDivider,
          commentItemMessageMoreAction, commentItemMessageSeeMore, commentItemName);
    }
    // getResourceName gives the full package:type/entry name of the id that broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
