/*
 * Binds the close-conversation screen layout: a ConstraintLayout root, a content frame, a loader
 * and an included toolbar. inflate creates the tree from the resource, may attach it, and calls
 * bind. bind takes the root as the outer container, finds the other views by id, and wraps the
 * toolbar view in its own ToolbarBinding through ToolbarBinding.bind. An instance therefore exists
 * only once every required view has been found.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.conversation.R;
import com.quavitro.messenger.core.databinding.ToolbarBinding;

public final class CloseConversationActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout closeConversationActivity;

  @NonNull
  public final FrameLayout closeConversationActivityContent;

  @NonNull
  public final ProgressBar closeConversationActivityLoader;

  /**
   * A nested binding, not a View; it is built from the view found under the toolbar id.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private CloseConversationActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout closeConversationActivity,
      @NonNull FrameLayout closeConversationActivityContent,
      @NonNull ProgressBar closeConversationActivityLoader, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.closeConversationActivity = closeConversationActivity;
    this.closeConversationActivityContent = closeConversationActivityContent;
    this.closeConversationActivityLoader = closeConversationActivityLoader;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseConversationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloseConversationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.close_conversation_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloseConversationActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // The root is cast rather than looked up, so it never appears in the missing-view message.
      ConstraintLayout closeConversationActivity = (ConstraintLayout) rootView;

      id = R.id.close_conversation_activity_content;
      FrameLayout closeConversationActivityContent = rootView.findViewById(id);
      if (closeConversationActivityContent == null) {
        break missingId;
      }

      id = R.id.close_conversation_activity_loader;
      ProgressBar closeConversationActivityLoader = rootView.findViewById(id);
      if (closeConversationActivityLoader == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is looked up as a plain View because it is only passed on to
      // ToolbarBinding.bind.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check above. Any exception from this call propagates straight out
      // of bind rather than through the missing-id path.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // Reached only when the content frame, loader and toolbar were all found, in that order.
      return new CloseConversationActivityBinding((ConstraintLayout) rootView,
          closeConversationActivity, closeConversationActivityContent, closeConversationActivityLoader,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
