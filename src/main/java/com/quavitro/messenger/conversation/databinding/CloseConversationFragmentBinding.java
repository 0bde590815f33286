/*
 * Binds the close-conversation fragment layout: a ConstraintLayout root with a scrolling content
 * area, a submit button and its shadow view, and a tag section made of a title, a chip group and
 * an add chip. inflate creates the tree from the resource, may attach it to a parent, and hands it
 * to bind. bind casts the root and then resolves the seven children by id in a fixed order. It
 * returns an instance only when all are present and otherwise throws, naming the first missing id,
 * so each of the eight fields is non-null once constructed.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.quavitro.messenger.conversation.R;
import com.quavitro.messenger.core.components.buttons.SubmitButton;

public final class CloseConversationFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root again, filled by a cast in bind, so it and rootView are the same view.
   */
  @NonNull
  public final ConstraintLayout closeConversationFragment;

  @NonNull
  public final ConstraintLayout closeConversationFragmentContent;

  @NonNull
  public final ScrollView closeConversationFragmentScrollView;

  @NonNull
  public final SubmitButton closeConversationFragmentSubmitButton;

  /**
   * Typed only as View, so any kind of view under this id is accepted.
   */
  @NonNull
  public final View closeConversationFragmentSubmitButtonShadow;

  /**
   * The add chip is a separate field from the chip group below; bind resolves it by its own id.
   */
  @NonNull
  public final Chip closeConversationFragmentTagsChipAdd;

  @NonNull
  public final ChipGroup closeConversationFragmentTagsChipGroup;

  @NonNull
  public final TextView closeConversationFragmentTagsTitle;

  private CloseConversationFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout closeConversationFragment,
      @NonNull ConstraintLayout closeConversationFragmentContent,
      @NonNull ScrollView closeConversationFragmentScrollView,
      @NonNull SubmitButton closeConversationFragmentSubmitButton,
      @NonNull View closeConversationFragmentSubmitButtonShadow,
      @NonNull Chip closeConversationFragmentTagsChipAdd,
      @NonNull ChipGroup closeConversationFragmentTagsChipGroup,
      @NonNull TextView closeConversationFragmentTagsTitle) {
    this.rootView = rootView;
    this.closeConversationFragment = closeConversationFragment;
    this.closeConversationFragmentContent = closeConversationFragmentContent;
    this.closeConversationFragmentScrollView = closeConversationFragmentScrollView;
    this.closeConversationFragmentSubmitButton = closeConversationFragmentSubmitButton;
    this.closeConversationFragmentSubmitButtonShadow = closeConversationFragmentSubmitButtonShadow;
    this.closeConversationFragmentTagsChipAdd = closeConversationFragmentTagsChipAdd;
    this.closeConversationFragmentTagsChipGroup = closeConversationFragmentTagsChipGroup;
    this.closeConversationFragmentTagsTitle = closeConversationFragmentTagsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseConversationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloseConversationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the fragment root. addView then attaches it only
    // when the caller asks.
    View root = inflater.inflate(R.layout.close_conversation_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloseConversationFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // A root that is not a ConstraintLayout throws ClassCastException here, before any id
      // lookup.
      ConstraintLayout closeConversationFragment = (ConstraintLayout) rootView;

      // id is reassigned before every lookup. If the chip group and the tags title were both
      // absent, id would hold the chip group id, and the title would never be searched.
      id = R.id.close_conversation_fragment_content;
      ConstraintLayout closeConversationFragmentContent = rootView.findViewById(id);
      if (closeConversationFragmentContent == null) {
        break missingId;
      }

      id = R.id.close_conversation_fragment_scroll_view;
      ScrollView closeConversationFragmentScrollView = rootView.findViewById(id);
      if (closeConversationFragmentScrollView == null) {
        break missingId;
      }

      id = R.id.close_conversation_fragment_submit_button;
      SubmitButton closeConversationFragmentSubmitButton = rootView.findViewById(id);
      if (closeConversationFragmentSubmitButton == null) {
        break missingId;
      }

      // The shadow is looked up as a plain View, so its check fails only when no view has this id.
      id = R.id.close_conversation_fragment_submit_button_shadow;
      View closeConversationFragmentSubmitButtonShadow = rootView.findViewById(id);
      if (closeConversationFragmentSubmitButtonShadow == null) {
        break missingId;
      }

      id = R.id.close_conversation_fragment_tags_chip_add;
      Chip closeConversationFragmentTagsChipAdd = rootView.findViewById(id);
      if (closeConversationFragmentTagsChipAdd == null) {
        break missingId;
      }

      id = R.id.close_conversation_fragment_tags_chip_group;
      ChipGroup closeConversationFragmentTagsChipGroup = rootView.findViewById(id);
      if (closeConversationFragmentTagsChipGroup == null) {
        break missingId;
      }

      // This is the last lookup; passing it means all seven children were found.
      id = R.id.close_conversation_fragment_tags_title;
      TextView closeConversationFragmentTagsTitle = rootView.findViewById(id);
      if (closeConversationFragmentTagsTitle == null) {
        break missingId;
      }

      // Field order in the constructor follows the lookup order, with the cast root placed first.
      return new CloseConversationFragmentBinding((ConstraintLayout) rootView,
          closeConversationFragment, closeConversationFragmentContent,
          closeConversationFragmentScrollView, closeConversationFragmentSubmitButton,
          closeConversationFragmentSubmitButtonShadow, closeConversationFragmentTagsChipAdd,
          closeConversationFragmentTagsChipGroup, closeConversationFragmentTagsTitle);
    }
    // The int id is turned into its resource name so the message identifies the absent view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
