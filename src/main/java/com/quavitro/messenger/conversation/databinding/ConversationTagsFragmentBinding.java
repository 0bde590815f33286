/*
 * Binds the conversation_tags_fragment layout, whose CoordinatorLayout root holds a
 * ConstraintLayout, a FloatingActionButton, a RecyclerView and an androidx SearchView. Callers
 * either use inflate to create the views or call bind on an existing root. bind checks the four
 * children in declaration order and either returns one instance holding them all or throws, naming
 * the first id it could not find.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.quavitro.messenger.conversation.R;

public final class ConversationTagsFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Looked up by the id conversation_tags_fragment, while rootView is the CoordinatorLayout passed
   * to bind; the two are exposed separately.
   */
  @NonNull
  public final ConstraintLayout conversationTagsFragment;

  @NonNull
  public final FloatingActionButton conversationTagsFragmentFloatingActionButton;

  @NonNull
  public final RecyclerView conversationTagsFragmentRecycler;

  /**
   * This is the androidx.appcompat SearchView. A view of another SearchView type under this id
   * would fail at the assignment in bind with ClassCastException.
   */
  @NonNull
  public final SearchView conversationTagsFragmentSearchView;

  private ConversationTagsFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout conversationTagsFragment,
      @NonNull FloatingActionButton conversationTagsFragmentFloatingActionButton,
      @NonNull RecyclerView conversationTagsFragmentRecycler,
      @NonNull SearchView conversationTagsFragmentSearchView) {
    this.rootView = rootView;
    this.conversationTagsFragment = conversationTagsFragment;
    this.conversationTagsFragmentFloatingActionButton = conversationTagsFragmentFloatingActionButton;
    this.conversationTagsFragmentRecycler = conversationTagsFragmentRecycler;
    this.conversationTagsFragmentSearchView = conversationTagsFragmentSearchView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationTagsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root's layout attributes have no parent to resolve against,
    // and the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationTagsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the CoordinatorLayout root, not the parent, is returned and
    // passed to bind. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.conversation_tags_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationTagsFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    // Each step assigns id before its lookup, so at a break, id names the first missing view. For
    // example, with the button and the recycler both missing, only the button is reported.
    missingId: {
      id = R.id.conversation_tags_fragment;
      ConstraintLayout conversationTagsFragment = rootView.findViewById(id);
      if (conversationTagsFragment == null) {
        break missingId;
      }

      id = R.id.conversation_tags_fragment_floating_action_button;
      FloatingActionButton conversationTagsFragmentFloatingActionButton = rootView.findViewById(id);
      if (conversationTagsFragmentFloatingActionButton == null) {
        break missingId;
      }

      id = R.id.conversation_tags_fragment_recycler;
      RecyclerView conversationTagsFragmentRecycler = rootView.findViewById(id);
      if (conversationTagsFragmentRecycler == null) {
        break missingId;
      }

      id = R.id.conversation_tags_fragment_search_view;
      SearchView conversationTagsFragmentSearchView = rootView.findViewById(id);
      if (conversationTagsFragmentSearchView == null) {
        break missingId;
      }

      return new ConversationTagsFragmentBinding((CoordinatorLayout) rootView,
          conversationTagsFragment, conversationTagsFragmentFloatingActionButton,
          conversationTagsFragmentRecycler, conversationTagsFragmentSearchView);
    }
    // Reached only by a break; the message carries the resource name of id, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
