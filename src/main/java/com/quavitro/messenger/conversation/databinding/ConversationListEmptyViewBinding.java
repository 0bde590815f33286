/*
 * Holds direct references to the views of the conversation_list_empty_view layout, whose
 * ConstraintLayout root contains two TextViews and five Space views. The inflate overloads create
 * the layout and pass its root to bind. bind looks up each child by id and stops at the first one
 * that is absent; otherwise it wraps the root and all seven children in one instance whose fields
 * never change afterwards.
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

/**
 * Every field is final and is set only in the private constructor, so the only way to get an
 * instance is through inflate or bind after every lookup has succeeded.
 */
public final class ConversationListEmptyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Space conversationListEmptyViewBottomLeftSpace;

  @NonNull
  public final Space conversationListEmptyViewBottomLeftZigouigouiSpace;

  @NonNull
  public final TextView conversationListEmptyViewSubtitle;

  @NonNull
  public final TextView conversationListEmptyViewTitle;

  @NonNull
  public final Space conversationListEmptyViewTopLeftSpace;

  @NonNull
  public final Space conversationListEmptyViewTopRightSpace;

  @NonNull
  public final Space conversationListEmptyViewTopRightZigouigouiSpace;

  private ConversationListEmptyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space conversationListEmptyViewBottomLeftSpace,
      @NonNull Space conversationListEmptyViewBottomLeftZigouigouiSpace,
      @NonNull TextView conversationListEmptyViewSubtitle,
      @NonNull TextView conversationListEmptyViewTitle,
      @NonNull Space conversationListEmptyViewTopLeftSpace,
      @NonNull Space conversationListEmptyViewTopRightSpace,
      @NonNull Space conversationListEmptyViewTopRightZigouigouiSpace) {
    this.rootView = rootView;
    this.conversationListEmptyViewBottomLeftSpace = conversationListEmptyViewBottomLeftSpace;
    this.conversationListEmptyViewBottomLeftZigouigouiSpace = conversationListEmptyViewBottomLeftZigouigouiSpace;
    this.conversationListEmptyViewSubtitle = conversationListEmptyViewSubtitle;
    this.conversationListEmptyViewTitle = conversationListEmptyViewTitle;
    this.conversationListEmptyViewTopLeftSpace = conversationListEmptyViewTopLeftSpace;
    this.conversationListEmptyViewTopRightSpace = conversationListEmptyViewTopRightSpace;
    this.conversationListEmptyViewTopRightZigouigouiSpace = conversationListEmptyViewTopRightZigouigouiSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationListEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created with no parent to resolve its layout
    // attributes against and is left detached; the caller adds getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationListEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params for the root. Attachment
    // is always false here, so inflate returns the layout's own root rather than the parent, and
    // that root is what bind needs.
    View root = inflater.inflate(R.layout.conversation_list_empty_view, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationListEmptyViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    // Each lookup assigns id before it searches, so when the block is left early, id names the
    // first absent view in field order. For example, if the subtitle and title are both missing,
    // the block stops at the subtitle, and the title is never searched.
    missingId: {
      id = R.id.conversation_list_empty_view_bottom_left_space;
      Space conversationListEmptyViewBottomLeftSpace = rootView.findViewById(id);
      if (conversationListEmptyViewBottomLeftSpace == null) {
        break missingId;
      }

      id = R.id.conversation_list_empty_view_bottom_left_zigouigoui_space;
      Space conversationListEmptyViewBottomLeftZigouigouiSpace = rootView.findViewById(id);
      if (conversationListEmptyViewBottomLeftZigouigouiSpace == null) {
        break missingId;
      }

      id = R.id.conversation_list_empty_view_subtitle;
      TextView conversationListEmptyViewSubtitle = rootView.findViewById(id);
      if (conversationListEmptyViewSubtitle == null) {
        break missingId;
      }

      id = R.id.conversation_list_empty_view_title;
      TextView conversationListEmptyViewTitle = rootView.findViewById(id);
      if (conversationListEmptyViewTitle == null) {
        break missingId;
      }

      id = R.id.conversation_list_empty_view_top_left_space;
      Space conversationListEmptyViewTopLeftSpace = rootView.findViewById(id);
      if (conversationListEmptyViewTopLeftSpace == null) {
        break missingId;
      }

      id = R.id.conversation_list_empty_view_top_right_space;
      Space conversationListEmptyViewTopRightSpace = rootView.findViewById(id);
      if (conversationListEmptyViewTopRightSpace == null) {
        break missingId;
      }

      id = R.id.conversation_list_empty_view_top_right_zigouigoui_space;
      Space conversationListEmptyViewTopRightZigouigouiSpace = rootView.findViewById(id);
      if (conversationListEmptyViewTopRightZigouigouiSpace == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found. A root that is not a
      // ConstraintLayout therefore throws ClassCastException instead of the missing-view error.
      return new ConversationListEmptyViewBinding((ConstraintLayout) rootView,
          conversationListEmptyViewBottomLeftSpace, conversationListEmptyViewBottomLeftZigouigouiSpace,
          conversationListEmptyViewSubtitle, conversationListEmptyViewTitle,
          conversationListEmptyViewTopLeftSpace, conversationListEmptyViewTopRightSpace,
          conversationListEmptyViewTopRightZigouigouiSpace);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, so the message names the layout id instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
