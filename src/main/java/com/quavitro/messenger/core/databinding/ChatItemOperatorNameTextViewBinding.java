/*
 * Inflates chat_item_operator_name_text_view, whose root is a single TextView, and wraps it in a
 * ViewBinding. bind stores that one view both as rootView and as chatItemExpertName, so callers
 * reach the same TextView either way.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

public final class ChatItemOperatorNameTextViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView chatItemExpertName;

  private ChatItemOperatorNameTextViewBinding(@NonNull TextView rootView,
      @NonNull TextView chatItemExpertName) {
    this.rootView = rootView;
    this.chatItemExpertName = chatItemExpertName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemOperatorNameTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemOperatorNameTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach here, so the view is added to parent by hand. That requires
    // parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.chat_item_operator_name_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemOperatorNameTextViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view, so no child lookup is done. A root that is not a TextView throws
    // ClassCastException.
    TextView chat_item_expert_name = (TextView) rootView;

    return new ChatItemOperatorNameTextViewBinding((TextView) rootView, chat_item_expert_name);
  }
}
