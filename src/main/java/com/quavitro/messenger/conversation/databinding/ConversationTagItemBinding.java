/*
 * Wraps the conversation_tag_item layout, whose root is one TextView, exposed both through getRoot
 * and through the conversationTagItem field.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.conversation.R;

public final class ConversationTagItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the very same object as rootView. There is no child lookup, so text set through this
   * field is the root's text.
   */
  @NonNull
  public final TextView conversationTagItem;

  private ConversationTagItemBinding(@NonNull TextView rootView,
      @NonNull TextView conversationTagItem) {
    this.rootView = rootView;
    this.conversationTagItem = conversationTagItem;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.conversation_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationTagItemBinding bind(@NonNull View rootView) {
    // Casting null would succeed without error, so this check is what stops a binding from being
    // built with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a TextView.
    TextView conversationTagItem = (TextView) rootView;

    return new ConversationTagItemBinding((TextView) rootView, conversationTagItem);
  }
}
