/*
 * Binds the conversation_list_fragment layout. Its RelativeLayout root holds an inner
 * RelativeLayout container, a max-chats TextView, an EmptyRecyclerView, a FrameLayout and an
 * included empty view. bind finds each child by id in order. For the included view it delegates to
 * ConversationListEmptyViewBinding.bind, so that layout's title, subtitle and spaces are reached
 * through conversationListFragmentEmptyView. The inflate overloads create the layout, optionally
 * add it to a parent, and then bind it.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.conversation.R;
import com.quavitro.messenger.core.common.ui.views.EmptyRecyclerView;

public final class ConversationListFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout conversationListFragmentContainer;

  /**
   * This is not a view itself but a nested binding built from the included layout's root.
   */
  @NonNull
  public final ConversationListEmptyViewBinding conversationListFragmentEmptyView;

  @NonNull
  public final TextView conversationListFragmentMaxChatsText;

  @NonNull
  public final EmptyRecyclerView conversationListFragmentRecycler;

  @NonNull
  public final FrameLayout conversationListFragmentRightContainer;

  private ConversationListFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout conversationListFragmentContainer,
      @NonNull ConversationListEmptyViewBinding conversationListFragmentEmptyView,
      @NonNull TextView conversationListFragmentMaxChatsText,
      @NonNull EmptyRecyclerView conversationListFragmentRecycler,
      @NonNull FrameLayout conversationListFragmentRightContainer) {
    this.rootView = rootView;
    this.conversationListFragmentContainer = conversationListFragmentContainer;
    this.conversationListFragmentEmptyView = conversationListFragmentEmptyView;
    this.conversationListFragmentMaxChatsText = conversationListFragmentMaxChatsText;
    this.conversationListFragmentRecycler = conversationListFragmentRecycler;
    this.conversationListFragmentRightContainer = conversationListFragmentRightContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when a parent is given. The explicit addView below
    // attaches it, and the inflated root, not the parent, is what reaches bind.
    View root = inflater.inflate(R.layout.conversation_list_fragment, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationListFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.conversation_list_fragment_container;
      RelativeLayout conversationListFragmentContainer = rootView.findViewById(id);
      if (conversationListFragmentContainer == null) {
        break missingId;
      }

      id = R.id.conversation_list_fragment_empty_view;
      // Found as a plain View because only its presence is checked here; its own children are
      // resolved by the nested bind on the next step.
      View conversationListFragmentEmptyView = rootView.findViewById(id);
      if (conversationListFragmentEmptyView == null) {
        break missingId;
      }
      // The nested bind throws its own missing-view error, naming its own child id. For example, a
      // missing title inside the included layout is reported before the max-chats text, recycler
      // and right container are looked for.
      ConversationListEmptyViewBinding binding_conversationListFragmentEmptyView = ConversationListEmptyViewBinding.bind(conversationListFragmentEmptyView);

      id = R.id.conversation_list_fragment_max_chats_text;
      TextView conversationListFragmentMaxChatsText = rootView.findViewById(id);
      if (conversationListFragmentMaxChatsText == null) {
        break missingId;
      }

      id = R.id.conversation_list_fragment_recycler;
      EmptyRecyclerView conversationListFragmentRecycler = rootView.findViewById(id);
      if (conversationListFragmentRecycler == null) {
        break missingId;
      }

      id = R.id.conversation_list_fragment_right_container;
      FrameLayout conversationListFragmentRightContainer = rootView.findViewById(id);
      if (conversationListFragmentRightContainer == null) {
        break missingId;
      }

      return new ConversationListFragmentBinding((RelativeLayout) rootView,
          conversationListFragmentContainer, binding_conversationListFragmentEmptyView,
          conversationListFragmentMaxChatsText, conversationListFragmentRecycler,
          conversationListFragmentRightContainer);
    }
    // id still holds the first absent lookup in order. For example, it is
    // conversation_list_fragment_recycler if the container, the empty view and the max-chats text
    // were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
