/*
 * Binds the translation_settings_activity layout, a ConstraintLayout root holding a FrameLayout
 * content area and an included toolbar wrapped in ToolbarBinding. bind finds both IDs and passes
 * the toolbar view to ToolbarBinding.bind. It throws a NullPointerException naming the first ID it
 * cannot find.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.conversation.R;
import com.quavitro.messenger.core.databinding.ToolbarBinding;

public final class TranslationSettingsActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout content;

  /**
   * A nested binding built from the view found under R.id.toolbar, not the view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private TranslationSettingsActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout content, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.content = content;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TranslationSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslationSettingsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attaching, so the binding wraps this layout's root. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.translation_settings_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranslationSettingsActivityBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw with id naming the missing view, content first and then
    // toolbar.
    missingId: {
      id = R.id.content;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Called only once the toolbar view exists. Any exception from ToolbarBinding.bind
      // propagates from here before this binding is built.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast requires the layout root to be a ConstraintLayout.
      return new TranslationSettingsActivityBinding((ConstraintLayout) rootView, content,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
