/*
 * Binds a composite layout for showing canned answers. Its RelativeLayout root contains a
 * horizontal custom scroll view, an inner LinearLayout container, a count area with a gradient
 * image and a text view, and a divider view. inflate builds the tree and calls bind. bind finds
 * six children by id and takes the root itself as the main container, throwing a
 * NullPointerException naming the first id not found. A returned binding holds non-null references
 * to all seven fields plus the root.
 */
package com.quavitro.messenger.canned_answers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.canned_answers.R;
import com.quavitro.messenger.canned_answers.ui.components.CustomHorizontalScrollView;

public final class CannedAnswersComponentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cannedAnswersComponentContainer;

  @NonNull
  public final LinearLayout cannedAnswersComponentCountContainer;

  @NonNull
  public final ImageView cannedAnswersComponentCountGradient;

  @NonNull
  public final TextView cannedAnswersComponentCountText;

  /**
   * Typed as a plain View, so only View methods are available through it without a cast.
   */
  @NonNull
  public final View cannedAnswersComponentDivider;

  /**
   * Same object as the root: both this field and getRoot return the RelativeLayout.
   */
  @NonNull
  public final RelativeLayout cannedAnswersComponentMainContainer;

  /**
   * The project's own scroll view class. findViewById casts to it implicitly, so a view of another
   * type under this id throws ClassCastException.
   */
  @NonNull
  public final CustomHorizontalScrollView cannedAnswersComponentScrollView;

  private CannedAnswersComponentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout cannedAnswersComponentContainer,
      @NonNull LinearLayout cannedAnswersComponentCountContainer,
      @NonNull ImageView cannedAnswersComponentCountGradient,
      @NonNull TextView cannedAnswersComponentCountText, @NonNull View cannedAnswersComponentDivider,
      @NonNull RelativeLayout cannedAnswersComponentMainContainer,
      @NonNull CustomHorizontalScrollView cannedAnswersComponentScrollView) {
    this.rootView = rootView;
    this.cannedAnswersComponentContainer = cannedAnswersComponentContainer;
    this.cannedAnswersComponentCountContainer = cannedAnswersComponentCountContainer;
    this.cannedAnswersComponentCountGradient = cannedAnswersComponentCountGradient;
    this.cannedAnswersComponentCountText = cannedAnswersComponentCountText;
    this.cannedAnswersComponentDivider = cannedAnswersComponentDivider;
    this.cannedAnswersComponentMainContainer = cannedAnswersComponentMainContainer;
    this.cannedAnswersComponentScrollView = cannedAnswersComponentScrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CannedAnswersComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CannedAnswersComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflated component root is returned. It is added to the parent below
    // only when requested.
    View root = inflater.inflate(R.layout.canned_answers_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CannedAnswersComponentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.canned_answers_component_container;
      LinearLayout cannedAnswersComponentContainer = rootView.findViewById(id);
      if (cannedAnswersComponentContainer == null) {
        break missingId;
      }

      id = R.id.canned_answers_component_count_container;
      LinearLayout cannedAnswersComponentCountContainer = rootView.findViewById(id);
      if (cannedAnswersComponentCountContainer == null) {
        break missingId;
      }

      id = R.id.canned_answers_component_count_gradient;
      ImageView cannedAnswersComponentCountGradient = rootView.findViewById(id);
      if (cannedAnswersComponentCountGradient == null) {
        break missingId;
      }

      id = R.id.canned_answers_component_count_text;
      TextView cannedAnswersComponentCountText = rootView.findViewById(id);
      if (cannedAnswersComponentCountText == null) {
        break missingId;
      }

      // The divider is fetched as a View, so any view type under this id satisfies the lookup.
      id = R.id.canned_answers_component_divider;
      View cannedAnswersComponentDivider = rootView.findViewById(id);
      if (cannedAnswersComponentDivider == null) {
        break missingId;
      }

      // The root cast sits between lookups. If any of the first five ids is missing, the
      // NullPointerException comes first; only after they resolve does a non-RelativeLayout root
      // throw ClassCastException.
      RelativeLayout cannedAnswersComponentMainContainer = (RelativeLayout) rootView;

      id = R.id.canned_answers_component_scroll_view;
      CustomHorizontalScrollView cannedAnswersComponentScrollView = rootView.findViewById(id);
      if (cannedAnswersComponentScrollView == null) {
        break missingId;
      }

      return new CannedAnswersComponentBinding((RelativeLayout) rootView,
          cannedAnswersComponentContainer, cannedAnswersComponentCountContainer,
          cannedAnswersComponentCountGradient, cannedAnswersComponentCountText,
          cannedAnswersComponentDivider, cannedAnswersComponentMainContainer,
          cannedAnswersComponentScrollView);
    }
    // id names the last lookup attempted. For example, a missing scroll view after five successful
    // lookups is reported by the scroll view id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
