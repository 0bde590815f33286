/*
 * Binds the transfer_fragment layout and holds its list, its empty-state view, its loader and its
 * SwipeRefreshLayout root as final fields. The empty-state view is wrapped in a nested
 * TransferListEmptyStateViewBinding, so binding it also checks that layout's own views. inflate
 * passes the inflated root to bind, which throws a NullPointerException naming the first required
 * ID it cannot find.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.conversation.R;
import com.quavitro.messenger.core.common.ui.views.EmptyRecyclerView;

public final class TransferFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final EmptyRecyclerView transferFragmentList;

  /**
   * A nested binding rather than a plain View. Its getRoot() is the view found under
   * transfer_fragment_list_empty_view.
   */
  @NonNull
  public final TransferListEmptyStateViewBinding transferFragmentListEmptyView;

  @NonNull
  public final ProgressBar transferFragmentLoader;

  /**
   * Same object as rootView, taken from the root without a lookup.
   */
  @NonNull
  public final SwipeRefreshLayout transferFragmentSwipeRefreshLayout;

  private TransferFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull EmptyRecyclerView transferFragmentList,
      @NonNull TransferListEmptyStateViewBinding transferFragmentListEmptyView,
      @NonNull ProgressBar transferFragmentLoader,
      @NonNull SwipeRefreshLayout transferFragmentSwipeRefreshLayout) {
    this.rootView = rootView;
    this.transferFragmentList = transferFragmentList;
    this.transferFragmentListEmptyView = transferFragmentListEmptyView;
    this.transferFragmentLoader = transferFragmentLoader;
    this.transferFragmentSwipeRefreshLayout = transferFragmentSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. The root is inflated unattached and
   * added afterwards, so the returned binding wraps the layout root and not parent.
   */
  @NonNull
  public static TransferFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.transfer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw below with id still set to that view's ID, so only the
    // first missing view in this order is reported.
    missingId: {
      id = R.id.transfer_fragment_list;
      EmptyRecyclerView transferFragmentList = rootView.findViewById(id);
      if (transferFragmentList == null) {
        break missingId;
      }

      id = R.id.transfer_fragment_list_empty_view;
      View transferFragmentListEmptyView = rootView.findViewById(id);
      if (transferFragmentListEmptyView == null) {
        break missingId;
      }
      // The nested bind runs as soon as the included view is found. If one of its inner views is
      // missing, it throws with its own ID before the loader is looked up. It also needs the
      // included root to be a ConstraintLayout.
      TransferListEmptyStateViewBinding binding_transferFragmentListEmptyView = TransferListEmptyStateViewBinding.bind(transferFragmentListEmptyView);

      id = R.id.transfer_fragment_loader;
      ProgressBar transferFragmentLoader = rootView.findViewById(id);
      if (transferFragmentLoader == null) {
        break missingId;
      }

      // The root doubles as the swipe-refresh field. The cast fails with ClassCastException if the
      // layout root is another type.
      SwipeRefreshLayout transferFragmentSwipeRefreshLayout = (SwipeRefreshLayout) rootView;

      return new TransferFragmentBinding((SwipeRefreshLayout) rootView, transferFragmentList,
          binding_transferFragmentListEmptyView, transferFragmentLoader,
          transferFragmentSwipeRefreshLayout);
    }
    // Turns the numeric ID left by the failed lookup into its readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
