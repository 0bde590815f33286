/*
 * Collects typed references to the conversation screen's views: message list, mirroring view,
 * canned answers, off-site explanation, compose area and scroll-to-bottom controls. inflate builds
 * the conversation_fragment layout and passes its root to bind. bind checks each required child by
 * id in a fixed order and throws on the first one missing. The included compose layout is not kept
 * as a raw view: bind wraps it in a ComposeLayoutBinding, so callers reach the compose buttons
 * through composeLayout. The root must be a RelativeLayout and is stored both as rootView and as
 * conversationFragment.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.canned_answers.ui.components.CannedAnswersComponent;
import com.quavitro.messenger.conversation.R;
import com.quavitro.messenger.conversation.ui.components.OffSiteConversationExplanationComponent;
import com.quavitro.messenger.conversation.ui.mirroring.MirroringView;
import com.quavitro.messenger.core.common.ui.views.CustomRecyclerView;

public final class ConversationFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CannedAnswersComponent chatComposeCannedAnswersComponent;

  /**
   * Nested holder built by ComposeLayoutBinding.bind from the view with id compose_layout; that
   * view is its root.
   */
  @NonNull
  public final ComposeLayoutBinding composeLayout;

  /**
   * Same object as the root.
   */
  @NonNull
  public final RelativeLayout conversationFragment;

  /**
   * Typed only as View, so a view of any class with this id passes the lookup.
   */
  @NonNull
  public final View conversationFragmentComposeDivider;

  @NonNull
  public final LinearLayout conversationFragmentComposeMainContainer;

  @NonNull
  public final CustomRecyclerView conversationFragmentMessageList;

  @NonNull
  public final MirroringView conversationFragmentMirroringView;

  @NonNull
  public final OffSiteConversationExplanationComponent conversationFragmentOffSiteConversationExplanationComponent;

  @NonNull
  public final AppCompatImageButton scrollBottomButton;

  @NonNull
  public final TextView scrollBottomButtonBadge;

  @NonNull
  public final ConstraintLayout scrollBottomButtonLayout;

  @NonNull
  public final Space scrollBottomButtonSpace;

  /**
   * Private; bind is the only way to create an instance, and it passes only views it has found.
   */
  private ConversationFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CannedAnswersComponent chatComposeCannedAnswersComponent,
      @NonNull ComposeLayoutBinding composeLayout, @NonNull RelativeLayout conversationFragment,
      @NonNull View conversationFragmentComposeDivider,
      @NonNull LinearLayout conversationFragmentComposeMainContainer,
      @NonNull CustomRecyclerView conversationFragmentMessageList,
      @NonNull MirroringView conversationFragmentMirroringView,
      @NonNull OffSiteConversationExplanationComponent conversationFragmentOffSiteConversationExplanationComponent,
      @NonNull AppCompatImageButton scrollBottomButton, @NonNull TextView scrollBottomButtonBadge,
      @NonNull ConstraintLayout scrollBottomButtonLayout, @NonNull Space scrollBottomButtonSpace) {
    this.rootView = rootView;
    this.chatComposeCannedAnswersComponent = chatComposeCannedAnswersComponent;
    this.composeLayout = composeLayout;
    this.conversationFragment = conversationFragment;
    this.conversationFragmentComposeDivider = conversationFragmentComposeDivider;
    this.conversationFragmentComposeMainContainer = conversationFragmentComposeMainContainer;
    this.conversationFragmentMessageList = conversationFragmentMessageList;
    this.conversationFragmentMirroringView = conversationFragmentMirroringView;
    this.conversationFragmentOffSiteConversationExplanationComponent = conversationFragmentOffSiteConversationExplanationComponent;
    this.scrollBottomButton = scrollBottomButton;
    this.scrollBottomButtonBadge = scrollBottomButtonBadge;
    this.scrollBottomButtonLayout = scrollBottomButtonLayout;
    this.scrollBottomButtonSpace = scrollBottomButtonSpace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConversationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree; callers that need a parent must add the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConversationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns this layout's root rather than the
    // parent, which bind needs; the parent still supplies layout params. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.conversation_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConversationFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      // id is assigned before each lookup, so when a check breaks out, id still names the view
      // that was not found; the message points at the first absent view in this order.
      id = R.id.chat_compose_canned_answers_component;
      CannedAnswersComponent chatComposeCannedAnswersComponent = rootView.findViewById(id);
      if (chatComposeCannedAnswersComponent == null) {
        break missingId;
      }

      id = R.id.compose_layout;
      View composeLayout = rootView.findViewById(id);
      if (composeLayout == null) {
        break missingId;
      }
      // Binding the nested layout here runs its own checks at once. If a view inside
      // compose_layout is missing, its exception, naming the inner id, leaves this method before
      // the lookups below run. The compose_layout view must also be a ConstraintLayout for that
      // binding's root cast.
      ComposeLayoutBinding binding_composeLayout = ComposeLayoutBinding.bind(composeLayout);

      // The root is cast rather than found, so a root of another type throws ClassCastException at
      // this point.
      RelativeLayout conversationFragment = (RelativeLayout) rootView;

      id = R.id.conversation_fragment_compose_divider;
      View conversationFragmentComposeDivider = rootView.findViewById(id);
      if (conversationFragmentComposeDivider == null) {
        break missingId;
      }

      id = R.id.conversation_fragment_compose_main_container;
      LinearLayout conversationFragmentComposeMainContainer = rootView.findViewById(id);
      if (conversationFragmentComposeMainContainer == null) {
        break missingId;
      }

      id = R.id.conversation_fragment_message_list;
      CustomRecyclerView conversationFragmentMessageList = rootView.findViewById(id);
      if (conversationFragmentMessageList == null) {
        break missingId;
      }

      id = R.id.conversation_fragment_mirroring_view;
      MirroringView conversationFragmentMirroringView = rootView.findViewById(id);
      if (conversationFragmentMirroringView == null) {
        break missingId;
      }

      id = R.id.conversation_fragment_off_site_conversation_explanation_component;
      OffSiteConversationExplanationComponent conversationFragmentOffSiteConversationExplanationComponent = rootView.findViewById(id);
      if (conversationFragmentOffSiteConversationExplanationComponent == null) {
        break missingId;
      }

      id = R.id.scroll_bottom_button;
      AppCompatImageButton scrollBottomButton = rootView.findViewById(id);
      if (scrollBottomButton == null) {
        break missingId;
      }

      id = R.id.scroll_bottom_button_badge;
      TextView scrollBottomButtonBadge = rootView.findViewById(id);
      if (scrollBottomButtonBadge == null) {
        break missingId;
      }

      id = R.id.scroll_bottom_button_layout;
      ConstraintLayout scrollBottomButtonLayout = rootView.findViewById(id);
      if (scrollBottomButtonLayout == null) {
        break missingId;
      }

      id = R.id.scroll_bottom_button_space;
      Space scrollBottomButtonSpace = rootView.findViewById(id);
      if (scrollBottomButtonSpace == null) {
        break missingId;
      }

      // rootView is passed twice: once as the root and once as conversationFragment.
      return new ConversationFragmentBinding((RelativeLayout) rootView,
          chatComposeCannedAnswersComponent, binding_composeLayout, conversationFragment,
          conversationFragmentComposeDivider, conversationFragmentComposeMainContainer,
          conversationFragmentMessageList, conversationFragmentMirroringView,
          conversationFragmentOffSiteConversationExplanationComponent, scrollBottomButton,
          scrollBottomButtonBadge, scrollBottomButtonLayout, scrollBottomButtonSpace);
    }
    // Reached only through a break; e.g. a layout lacking scroll_bottom_button_space passes every
    // earlier check and reports that id here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
