/*
 * Binds the off_site_conversation_dialog layout: a RelativeLayout root and a single SubmitButton
 * found by id. inflate builds the views and passes the root to bind, which either returns both in
 * one instance or throws, naming the button's id.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.conversation.R;
import com.quavitro.messenger.core.components.buttons.SubmitButton;

public final class OffSiteConversationDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Must be a SubmitButton; a view of another type under this id fails at lookup with
   * ClassCastException instead of being reported as missing.
   */
  @NonNull
  public final SubmitButton offSiteConversationDialogConfirmButton;

  private OffSiteConversationDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull SubmitButton offSiteConversationDialogConfirmButton) {
    this.rootView = rootView;
    this.offSiteConversationDialogConfirmButton = offSiteConversationDialogConfirmButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OffSiteConversationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OffSiteConversationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.off_site_conversation_dialog, parent, false);
    // A true attachToParent needs a non-null parent, since the root is added to it here after
    // being inflated detached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OffSiteConversationDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.off_site_conversation_dialog_confirm_button;
      SubmitButton offSiteConversationDialogConfirmButton = rootView.findViewById(id);
      if (offSiteConversationDialogConfirmButton == null) {
        break missingId;
      }

      // The root is cast after the lookup, so a missing button is reported before a wrong root
      // type is noticed.
      return new OffSiteConversationDialogBinding((RelativeLayout) rootView,
          offSiteConversationDialogConfirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
