/*
 * Binds publication_fragment, a RelativeLayout root with fifteen required views, one of which is
 * an included layout wrapped in a nested PublicationEmptyViewBinding. inflate builds the tree and
 * calls bind, which checks each id in a fixed order with findViewById. bind stops at the first
 * null and throws a NullPointerException carrying that id's resource name. The nested empty-view
 * bind runs partway through this sequence, after the content loader and before the header, so
 * missing children inside it are reported before any later id here is checked.
 */
package com.quavitro.messenger.livefeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiEditText;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.common.ui.views.CustomScrollView;
import com.quavitro.messenger.core.common.ui.views.EmptyRecyclerView;
import com.quavitro.messenger.livefeed.R;
import com.quavitro.messenger.livefeed.ui.views.PublicationView;

public final class PublicationFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout loadPreviousCommentLayout;

  @NonNull
  public final ProgressBar loadPreviousCommentLoader;

  @NonNull
  public final TextView loadPreviousCommentText;

  @NonNull
  public final EmojiEditText publicationCompose;

  @NonNull
  public final TextView publicationComposeEditCancelButton;

  @NonNull
  public final LinearLayout publicationComposeEditContainer;

  @NonNull
  public final TextView publicationComposeEditTitle;

  @NonNull
  public final LinearLayout publicationComposeMainContainer;

  @NonNull
  public final ImageButton publicationComposeSend;

  @NonNull
  public final RelativeLayout publicationContentContainer;

  @NonNull
  public final ProgressBar publicationContentLoader;

  /**
   * A nested binding rather than a plain view: callers reach the included layout's root through
   * getRoot() and its two TextViews as fields.
   */
  @NonNull
  public final PublicationEmptyViewBinding publicationEmptyLayout;

  @NonNull
  public final PublicationView publicationHeader;

  @NonNull
  public final EmptyRecyclerView publicationRecyclerView;

  @NonNull
  public final CustomScrollView publicationScrollView;

  /**
   * Private, so instances come only from bind, after every lookup and the nested bind have
   * succeeded.
   */
  private PublicationFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout loadPreviousCommentLayout,
      @NonNull ProgressBar loadPreviousCommentLoader, @NonNull TextView loadPreviousCommentText,
      @NonNull EmojiEditText publicationCompose,
      @NonNull TextView publicationComposeEditCancelButton,
      @NonNull LinearLayout publicationComposeEditContainer,
      @NonNull TextView publicationComposeEditTitle,
      @NonNull LinearLayout publicationComposeMainContainer,
      @NonNull ImageButton publicationComposeSend,
      @NonNull RelativeLayout publicationContentContainer,
      @NonNull ProgressBar publicationContentLoader,
      @NonNull PublicationEmptyViewBinding publicationEmptyLayout,
      @NonNull PublicationView publicationHeader,
      @NonNull EmptyRecyclerView publicationRecyclerView,
      @NonNull CustomScrollView publicationScrollView) {
    this.rootView = rootView;
    this.loadPreviousCommentLayout = loadPreviousCommentLayout;
    this.loadPreviousCommentLoader = loadPreviousCommentLoader;
    this.loadPreviousCommentText = loadPreviousCommentText;
    this.publicationCompose = publicationCompose;
    this.publicationComposeEditCancelButton = publicationComposeEditCancelButton;
    this.publicationComposeEditContainer = publicationComposeEditContainer;
    this.publicationComposeEditTitle = publicationComposeEditTitle;
    this.publicationComposeMainContainer = publicationComposeMainContainer;
    this.publicationComposeSend = publicationComposeSend;
    this.publicationContentContainer = publicationContentContainer;
    this.publicationContentLoader = publicationContentLoader;
    this.publicationEmptyLayout = publicationEmptyLayout;
    this.publicationHeader = publicationHeader;
    this.publicationRecyclerView = publicationRecyclerView;
    this.publicationScrollView = publicationScrollView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root
    // element's layout attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds the root by hand below, so the binding always
    // wraps the inflated root and not the parent.
    View root = inflater.inflate(R.layout.publication_fragment, parent, false);
    if (attachToParent) {
      // attachToParent set to true requires a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicationFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the listed order. For example, if load_previous_comment_text and
    // publication_compose are both missing, id holds the text id when the block breaks, so only
    // that id appears in the message.
    missingId: {
      id = R.id.load_previous_comment_layout;
      // findViewById checks rootView and all its descendants, and assigning the result to a typed
      // local casts it, so a found view of another class throws a ClassCastException instead.
      RelativeLayout loadPreviousCommentLayout = rootView.findViewById(id);
      if (loadPreviousCommentLayout == null) {
        break missingId;
      }

      id = R.id.load_previous_comment_loader;
      ProgressBar loadPreviousCommentLoader = rootView.findViewById(id);
      if (loadPreviousCommentLoader == null) {
        break missingId;
      }

      id = R.id.load_previous_comment_text;
      TextView loadPreviousCommentText = rootView.findViewById(id);
      if (loadPreviousCommentText == null) {
        break missingId;
      }

      id = R.id.publication_compose;
      EmojiEditText publicationCompose = rootView.findViewById(id);
      if (publicationCompose == null) {
        break missingId;
      }

      id = R.id.publication_compose_edit_cancel_button;
      TextView publicationComposeEditCancelButton = rootView.findViewById(id);
      if (publicationComposeEditCancelButton == null) {
        break missingId;
      }

      id = R.id.publication_compose_edit_container;
      LinearLayout publicationComposeEditContainer = rootView.findViewById(id);
      if (publicationComposeEditContainer == null) {
        break missingId;
      }

      id = R.id.publication_compose_edit_title;
      TextView publicationComposeEditTitle = rootView.findViewById(id);
      if (publicationComposeEditTitle == null) {
        break missingId;
      }

      id = R.id.publication_compose_main_container;
      LinearLayout publicationComposeMainContainer = rootView.findViewById(id);
      if (publicationComposeMainContainer == null) {
        break missingId;
      }

      id = R.id.publication_compose_send;
      ImageButton publicationComposeSend = rootView.findViewById(id);
      if (publicationComposeSend == null) {
        break missingId;
      }

      id = R.id.publication_content_container;
      RelativeLayout publicationContentContainer = rootView.findViewById(id);
      if (publicationContentContainer == null) {
        break missingId;
      }

      id = R.id.publication_content_loader;
      ProgressBar publicationContentLoader = rootView.findViewById(id);
      if (publicationContentLoader == null) {
        break missingId;
      }

      id = R.id.publication_empty_layout;
      // Looked up as a plain View, because the class of the included root is checked by
      // PublicationEmptyViewBinding and not here.
      View publicationEmptyLayout = rootView.findViewById(id);
      if (publicationEmptyLayout == null) {
        break missingId;
      }
      // Runs the nested bind at once, before the remaining ids are checked. A missing title or
      // subtitle inside the included layout throws from there with that child's id, and the
      // header, recycler and scroll lookups never run. An included root that is not a
      // ConstraintLayout fails there with a ClassCastException.
      PublicationEmptyViewBinding binding_publicationEmptyLayout = PublicationEmptyViewBinding.bind(publicationEmptyLayout);

      id = R.id.publication_header;
      PublicationView publicationHeader = rootView.findViewById(id);
      if (publicationHeader == null) {
        break missingId;
      }

      id = R.id.publication_recycler_view;
      EmptyRecyclerView publicationRecyclerView = rootView.findViewById(id);
      if (publicationRecyclerView == null) {
        break missingId;
      }

      id = R.id.publication_scroll_view;
      CustomScrollView publicationScrollView = rootView.findViewById(id);
      if (publicationScrollView == null) {
        break missingId;
      }

      // Passes the nested binding in place of the raw included view, and casts the root, which
      // must be a RelativeLayout.
      return new PublicationFragmentBinding((RelativeLayout) rootView, loadPreviousCommentLayout,
          loadPreviousCommentLoader, loadPreviousCommentText, publicationCompose,
          publicationComposeEditCancelButton, publicationComposeEditContainer,
          publicationComposeEditTitle, publicationComposeMainContainer, publicationComposeSend,
          publicationContentContainer, publicationContentLoader, binding_publicationEmptyLayout,
          publicationHeader, publicationRecyclerView, publicationScrollView);
    }
    // id holds the last value assigned before the break, which names the view whose lookup failed;
    // getResourceName renders it in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
