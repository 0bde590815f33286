/*
 * Binds the livefeed_fragment layout: a refresh layout, an EmptyRecyclerView, a text view and two
 * included sections that are each wrapped in their own binding. bind looks up every child in
 * order. For the empty-state and send-button sections, it passes the found view to
 * LivefeedEmptyViewBinding.bind and LivefeedSendButtonBinding.bind, so those sections' required
 * children are checked in the same call. The first missing ID at either level ends binding with a
 * NullPointerException naming it.
 */
package com.quavitro.messenger.livefeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.common.ui.views.EmptyRecyclerView;
import com.quavitro.messenger.livefeed.R;

public final class LivefeedFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding over the view found with ID livefeed_empty_layout. Its headline, line and
   * subline views are reached through it.
   */
  @NonNull
  public final LivefeedEmptyViewBinding livefeedEmptyLayout;

  @NonNull
  public final EmptyRecyclerView livefeedRecyclerview;

  @NonNull
  public final SwipeRefreshLayout livefeedRefreshLayout;

  @NonNull
  public final TextView livefeedSeeNewsText;

  @NonNull
  public final LivefeedSendButtonBinding livefeedSendBottomLayout;

  private LivefeedFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LivefeedEmptyViewBinding livefeedEmptyLayout,
      @NonNull EmptyRecyclerView livefeedRecyclerview,
      @NonNull SwipeRefreshLayout livefeedRefreshLayout, @NonNull TextView livefeedSeeNewsText,
      @NonNull LivefeedSendButtonBinding livefeedSendBottomLayout) {
    this.rootView = rootView;
    this.livefeedEmptyLayout = livefeedEmptyLayout;
    this.livefeedRecyclerview = livefeedRecyclerview;
    this.livefeedRefreshLayout = livefeedRefreshLayout;
    this.livefeedSeeNewsText = livefeedSeeNewsText;
    this.livefeedSendBottomLayout = livefeedSendBottomLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LivefeedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LivefeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the fragment root, not parent, is what bind
    // receives. attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.livefeed_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LivefeedFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.livefeed_empty_layout;
      View livefeedEmptyLayout = rootView.findViewById(id);
      if (livefeedEmptyLayout == null) {
        break missingId;
      }
      // Wrapping happens right after the lookup. A missing headline inside the empty view throws
      // from the inner bind, naming that inner ID, before the recycler view is searched for.
      LivefeedEmptyViewBinding binding_livefeedEmptyLayout = LivefeedEmptyViewBinding.bind(livefeedEmptyLayout);

      id = R.id.livefeed_recyclerview;
      EmptyRecyclerView livefeedRecyclerview = rootView.findViewById(id);
      if (livefeedRecyclerview == null) {
        break missingId;
      }

      id = R.id.livefeed_refresh_layout;
      SwipeRefreshLayout livefeedRefreshLayout = rootView.findViewById(id);
      if (livefeedRefreshLayout == null) {
        break missingId;
      }

      id = R.id.livefeed_see_news_text;
      TextView livefeedSeeNewsText = rootView.findViewById(id);
      if (livefeedSeeNewsText == null) {
        break missingId;
      }

      id = R.id.livefeed_send_bottom_layout;
      View livefeedSendBottomLayout = rootView.findViewById(id);
      if (livefeedSendBottomLayout == null) {
        break missingId;
      }
      // The send-button section follows the same order of checks: its livefeed_send_button must
      // exist, or the inner bind throws naming it.
      LivefeedSendButtonBinding binding_livefeedSendBottomLayout = LivefeedSendButtonBinding.bind(livefeedSendBottomLayout);

      return new LivefeedFragmentBinding((ConstraintLayout) rootView, binding_livefeedEmptyLayout,
          livefeedRecyclerview, livefeedRefreshLayout, livefeedSeeNewsText,
          binding_livefeedSendBottomLayout);
    }
    // Reached only when a lookup at this level returned null. id is the last ID assigned, which is
    // the one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
