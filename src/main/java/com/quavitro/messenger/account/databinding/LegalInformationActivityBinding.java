/*
 * Binds the legal information screen shell: a ConstraintLayout root with a FrameLayout content
 * area and an included toolbar. bind looks up the content first and the toolbar second, wraps the
 * toolbar in its own ToolbarBinding, and builds the binding. The first missing view raises
 * NullPointerException with its resource name.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;
import com.quavitro.messenger.core.databinding.ToolbarBinding;

public final class LegalInformationActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout legalInformationActivityContent;

  @NonNull
  public final ToolbarBinding toolbar;

  private LegalInformationActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout legalInformationActivityContent, @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.legalInformationActivityContent = legalInformationActivityContent;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegalInformationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegalInformationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but not attached, so the returned view is the layout
    // root. It is attached afterwards only if asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.legal_information_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegalInformationActivityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    // The root is cast only when the binding is constructed. A root of the wrong class therefore
    // passes both lookups and then throws ClassCastException.
    missingId: {
      id = R.id.legal_information_activity_content;
      FrameLayout legalInformationActivityContent = rootView.findViewById(id);
      if (legalInformationActivityContent == null) break missingId;

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) break missingId;
      // Only the toolbar view's presence is checked here; anything ToolbarBinding.bind requires
      // inside it is checked by that call.
      ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbar);

      return new LegalInformationActivityBinding((ConstraintLayout) rootView,
          legalInformationActivityContent, toolbarBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
