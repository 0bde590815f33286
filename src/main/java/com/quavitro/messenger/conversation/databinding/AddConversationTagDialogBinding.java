/*
 * Binds the add-conversation-tag dialog layout: a ConstraintLayout root holding a text input and
 * the layout that wraps it. inflate creates the tree from the resource, adds it to a parent if
 * asked, and always finishes in bind. bind finds both inputs by id and throws with the first
 * missing id's resource name, so callers never see a partly bound instance.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.quavitro.messenger.conversation.R;

public final class AddConversationTagDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The editable field, looked up separately from its wrapping layout below.
   */
  @NonNull
  public final TextInputEditText addConversationTagDialogTextInput;

  @NonNull
  public final TextInputLayout addConversationTagDialogTextInputLayout;

  private AddConversationTagDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText addConversationTagDialogTextInput,
      @NonNull TextInputLayout addConversationTagDialogTextInputLayout) {
    this.rootView = rootView;
    this.addConversationTagDialogTextInput = addConversationTagDialogTextInput;
    this.addConversationTagDialogTextInputLayout = addConversationTagDialogTextInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddConversationTagDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddConversationTagDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind gets the dialog root. When attachToParent is true,
    // the parent is expected to be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.add_conversation_tag_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddConversationTagDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // The edit text is checked before its layout, so if both ids are missing, the message names
      // the edit text.
      id = R.id.add_conversation_tag_dialog_text_input;
      TextInputEditText addConversationTagDialogTextInput = rootView.findViewById(id);
      if (addConversationTagDialogTextInput == null) {
        break missingId;
      }

      id = R.id.add_conversation_tag_dialog_text_input_layout;
      TextInputLayout addConversationTagDialogTextInputLayout = rootView.findViewById(id);
      if (addConversationTagDialogTextInputLayout == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException instead.
      return new AddConversationTagDialogBinding((ConstraintLayout) rootView,
          addConversationTagDialogTextInput, addConversationTagDialogTextInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
