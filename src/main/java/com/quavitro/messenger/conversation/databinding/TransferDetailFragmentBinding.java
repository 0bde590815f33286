/*
 * Looks up the views of the transfer_detail_fragment layout by resource ID and keeps them as final
 * fields, so callers reach them without repeated findViewById calls. Both inflate overloads
 * inflate that layout and hand its root to bind. bind checks the views one by one and builds the
 * instance only when every lookup succeeds; otherwise it throws a NullPointerException naming the
 * first missing ID. The root must itself be a SwipeRefreshLayout, and that one object is exposed
 * twice, through getRoot() and through the swipe-refresh field.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiEditText;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.conversation.R;
import com.quavitro.messenger.core.components.buttons.SubmitButton;

public final class TransferDetailFragmentBinding implements ViewBinding {
  /**
   * Root returned by getRoot(). bind passes the same cast root for
   * transferDetailFragmentSwipeRefreshLayout, so both refer to one object.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ImageView transferDetailFragmentAvatar;

  @NonNull
  public final TextView transferDetailFragmentName;

  @NonNull
  public final EmojiEditText transferDetailFragmentReason;

  @NonNull
  public final TextView transferDetailFragmentRole;

  @NonNull
  public final ScrollView transferDetailFragmentScrollView;

  @NonNull
  public final TextView transferDetailFragmentSkills;

  @NonNull
  public final TextView transferDetailFragmentStatus;

  @NonNull
  public final ProgressBar transferDetailFragmentStatusLoader;

  @NonNull
  public final SubmitButton transferDetailFragmentSubmitButton;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so this field and getRoot()
   * return the same object.
   */
  @NonNull
  public final SwipeRefreshLayout transferDetailFragmentSwipeRefreshLayout;

  @NonNull
  public final TextView transferDetailFragmentTopMessage;

  @NonNull
  public final TextView transferDetailFragmentUnavailableMessage;

  /**
   * Private, so instances come only from bind, which reaches this call only after confirming that
   * no argument is null.
   */
  private TransferDetailFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ImageView transferDetailFragmentAvatar, @NonNull TextView transferDetailFragmentName,
      @NonNull EmojiEditText transferDetailFragmentReason,
      @NonNull TextView transferDetailFragmentRole,
      @NonNull ScrollView transferDetailFragmentScrollView,
      @NonNull TextView transferDetailFragmentSkills, @NonNull TextView transferDetailFragmentStatus,
      @NonNull ProgressBar transferDetailFragmentStatusLoader,
      @NonNull SubmitButton transferDetailFragmentSubmitButton,
      @NonNull SwipeRefreshLayout transferDetailFragmentSwipeRefreshLayout,
      @NonNull TextView transferDetailFragmentTopMessage,
      @NonNull TextView transferDetailFragmentUnavailableMessage) {
    this.rootView = rootView;
    this.transferDetailFragmentAvatar = transferDetailFragmentAvatar;
    this.transferDetailFragmentName = transferDetailFragmentName;
    this.transferDetailFragmentReason = transferDetailFragmentReason;
    this.transferDetailFragmentRole = transferDetailFragmentRole;
    this.transferDetailFragmentScrollView = transferDetailFragmentScrollView;
    this.transferDetailFragmentSkills = transferDetailFragmentSkills;
    this.transferDetailFragmentStatus = transferDetailFragmentStatus;
    this.transferDetailFragmentStatusLoader = transferDetailFragmentStatusLoader;
    this.transferDetailFragmentSubmitButton = transferDetailFragmentSubmitButton;
    this.transferDetailFragmentSwipeRefreshLayout = transferDetailFragmentSwipeRefreshLayout;
    this.transferDetailFragmentTopMessage = transferDetailFragmentTopMessage;
    this.transferDetailFragmentUnavailableMessage = transferDetailFragmentUnavailableMessage;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to produce layout
   * params. Use the three-argument overload when the parent is known.
   */
  @NonNull
  public static TransferDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView.
   */
  @NonNull
  public static TransferDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching. The parent still supplies layout params for the root, and
    // the returned view stays the inflated root. When asked to attach, inflate would return the
    // parent instead. The root is then added by hand below.
    View root = inflater.inflate(R.layout.transfer_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing view throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static TransferDetailFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. When a lookup fails, the break leaves it set to the
    // missing view's ID, which the throw after the block reports.
    int id;
    // Each break in this labeled block skips the return and goes to the throw, so only the first
    // absent view in this order is reported. For example, if the avatar is found but
    // transfer_detail_fragment_name is not, the message names the name view and the later lookups
    // never run.
    missingId: {
      id = R.id.transfer_detail_fragment_avatar;
      ImageView transferDetailFragmentAvatar = rootView.findViewById(id);
      if (transferDetailFragmentAvatar == null) {
        break missingId;
      }

      id = R.id.transfer_detail_fragment_name;
      TextView transferDetailFragmentName = rootView.findViewById(id);
      if (transferDetailFragmentName == null) {
        break missingId;
      }

      id = R.id.transfer_detail_fragment_reason;
      EmojiEditText transferDetailFragmentReason = rootView.findViewById(id);
      if (transferDetailFragmentReason == null) {
        break missingId;
      }

      id = R.id.transfer_detail_fragment_role;
      TextView transferDetailFragmentRole = rootView.findViewById(id);
      if (transferDetailFragmentRole == null) {
        break missingId;
      }

      id = R.id.transfer_detail_fragment_scroll_view;
      ScrollView transferDetailFragmentScrollView = rootView.findViewById(id);
      if (transferDetailFragmentScrollView == null) {
        break missingId;
      }

      id = R.id.transfer_detail_fragment_skills;
      TextView transferDetailFragmentSkills = rootView.findViewById(id);
      if (transferDetailFragmentSkills == null) {
        break missingId;
      }

      id = R.id.transfer_detail_fragment_status;
      TextView transferDetailFragmentStatus = rootView.findViewById(id);
      if (transferDetailFragmentStatus == null) {
        break missingId;
      }

      id = R.id.transfer_detail_fragment_status_loader;
      ProgressBar transferDetailFragmentStatusLoader = rootView.findViewById(id);
      if (transferDetailFragmentStatusLoader == null) {
        break missingId;
      }

      id = R.id.transfer_detail_fragment_submit_button;
      SubmitButton transferDetailFragmentSubmitButton = rootView.findViewById(id);
      if (transferDetailFragmentSubmitButton == null) {
        break missingId;
      }

      // The root itself is the swipe-refresh container, so no lookup is done. The cast throws
      // ClassCastException if the layout's root is some other type.
      SwipeRefreshLayout transferDetailFragmentSwipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.transfer_detail_fragment_top_message;
      TextView transferDetailFragmentTopMessage = rootView.findViewById(id);
      if (transferDetailFragmentTopMessage == null) {
        break missingId;
      }

      id = R.id.transfer_detail_fragment_unavailable_message;
      TextView transferDetailFragmentUnavailableMessage = rootView.findViewById(id);
      if (transferDetailFragmentUnavailableMessage == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded, so all the @NonNull constructor parameters
      // hold.
      return new TransferDetailFragmentBinding((SwipeRefreshLayout) rootView,
          transferDetailFragmentAvatar, transferDetailFragmentName, transferDetailFragmentReason,
          transferDetailFragmentRole, transferDetailFragmentScrollView, transferDetailFragmentSkills,
          transferDetailFragmentStatus, transferDetailFragmentStatusLoader,
          transferDetailFragmentSubmitButton, transferDetailFragmentSwipeRefreshLayout,
          transferDetailFragmentTopMessage, transferDetailFragmentUnavailableMessage);
    }
    // getResourceName turns the integer ID into its package:type/entry name, so the message reads
    // as, for example, an entry ending in id/transfer_detail_fragment_status_loader rather than a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
