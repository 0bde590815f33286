/*
 * Binds the transfer_list_empty_state_view layout and exposes the views under its ConstraintLayout
 * root, a title, a subtitle and spacing views, as final fields. It can be inflated on its own
 * through inflate. It can also wrap a view that is already inflated, as TransferFragmentBinding
 * does by calling bind on the view it found. bind requires all six IDs under the root and throws a
 * NullPointerException naming the first one missing.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.conversation.R;

public final class TransferListEmptyStateViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Space views draw nothing, but bind still fails if any of the four Space IDs is absent from the
   * layout.
   */
  @NonNull
  public final Space emptyViewBottomLeftSpace;

  @NonNull
  public final Space emptyViewBottomLeftZigouigouiSpace;

  @NonNull
  public final TextView emptyViewSubtitle;

  @NonNull
  public final TextView emptyViewTitle;

  @NonNull
  public final Space emptyViewTopRightSpace;

  @NonNull
  public final Space emptyViewTopRightZigouigouiSpace;

  private TransferListEmptyStateViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space emptyViewBottomLeftSpace, @NonNull Space emptyViewBottomLeftZigouigouiSpace,
      @NonNull TextView emptyViewSubtitle, @NonNull TextView emptyViewTitle,
      @NonNull Space emptyViewTopRightSpace, @NonNull Space emptyViewTopRightZigouigouiSpace) {
    this.rootView = rootView;
    this.emptyViewBottomLeftSpace = emptyViewBottomLeftSpace;
    this.emptyViewBottomLeftZigouigouiSpace = emptyViewBottomLeftZigouigouiSpace;
    this.emptyViewSubtitle = emptyViewSubtitle;
    this.emptyViewTitle = emptyViewTitle;
    this.emptyViewTopRightSpace = emptyViewTopRightSpace;
    this.emptyViewTopRightZigouigouiSpace = emptyViewTopRightZigouigouiSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferListEmptyStateViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. The root is inflated unattached so the
   * return value is this layout's root, and it is then added to parent by hand.
   */
  @NonNull
  public static TransferListEmptyStateViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.transfer_list_empty_state_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferListEmptyStateViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw with id naming that view. For example, if
    // empty_view_subtitle is removed from the layout, the two Space lookups before it succeed and
    // the exception names empty_view_subtitle.
    missingId: {
      id = R.id.empty_view_bottom_left_space;
      Space emptyViewBottomLeftSpace = rootView.findViewById(id);
      if (emptyViewBottomLeftSpace == null) {
        break missingId;
      }

      id = R.id.empty_view_bottom_left_zigouigoui_space;
      Space emptyViewBottomLeftZigouigouiSpace = rootView.findViewById(id);
      if (emptyViewBottomLeftZigouigouiSpace == null) {
        break missingId;
      }

      id = R.id.empty_view_subtitle;
      TextView emptyViewSubtitle = rootView.findViewById(id);
      if (emptyViewSubtitle == null) {
        break missingId;
      }

      id = R.id.empty_view_title;
      TextView emptyViewTitle = rootView.findViewById(id);
      if (emptyViewTitle == null) {
        break missingId;
      }

      id = R.id.empty_view_top_right_space;
      Space emptyViewTopRightSpace = rootView.findViewById(id);
      if (emptyViewTopRightSpace == null) {
        break missingId;
      }

      id = R.id.empty_view_top_right_zigouigoui_space;
      Space emptyViewTopRightZigouigouiSpace = rootView.findViewById(id);
      if (emptyViewTopRightZigouigouiSpace == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. It is checked only here, after all
      // lookups, so a wrong root type surfaces as ClassCastException rather than as the
      // missing-view message.
      return new TransferListEmptyStateViewBinding((ConstraintLayout) rootView,
          emptyViewBottomLeftSpace, emptyViewBottomLeftZigouigouiSpace, emptyViewSubtitle,
          emptyViewTitle, emptyViewTopRightSpace, emptyViewTopRightZigouigouiSpace);
    }
    // Resolves the ID of the failed lookup to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
