/*
 * Binds one row of the category list: a ConstraintLayout root with an emoji-capable text view and
 * an image button. The inflate overloads take an optional parent for deriving layout params, build
 * the view tree and call bind. bind finds both children by id, text first, and throws a
 * NullPointerException naming the first one missing.
 */
package com.quavitro.messenger.canned_answers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.canned_answers.R;

public final class CannedAnswerCategoryListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A text view from the androidx emoji library, which draws emoji characters through its
   * compatibility support instead of relying only on system fonts.
   */
  @NonNull
  public final EmojiTextView cannedAnswersCategoryListItemContent;

  @NonNull
  public final AppCompatImageButton cannedAnswersCategoryListItemMoreButton;

  private CannedAnswerCategoryListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmojiTextView cannedAnswersCategoryListItemContent,
      @NonNull AppCompatImageButton cannedAnswersCategoryListItemMoreButton) {
    this.rootView = rootView;
    this.cannedAnswersCategoryListItemContent = cannedAnswersCategoryListItemContent;
    this.cannedAnswersCategoryListItemMoreButton = cannedAnswersCategoryListItemMoreButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CannedAnswerCategoryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CannedAnswerCategoryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the row layout params from that parent while
    // still returning the row itself. Adding the row to the parent is left to the caller's flag.
    View root = inflater.inflate(R.layout.canned_answer_category_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CannedAnswerCategoryListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.canned_answers_category_list_item_content;
      EmojiTextView cannedAnswersCategoryListItemContent = rootView.findViewById(id);
      if (cannedAnswersCategoryListItemContent == null) {
        break missingId;
      }

      id = R.id.canned_answers_category_list_item_more_button;
      AppCompatImageButton cannedAnswersCategoryListItemMoreButton = rootView.findViewById(id);
      if (cannedAnswersCategoryListItemMoreButton == null) {
        break missingId;
      }

      // Both lookups succeeded. The root is cast because it is the row's ConstraintLayout, and it
      // has no separate field.
      return new CannedAnswerCategoryListItemBinding((ConstraintLayout) rootView,
          cannedAnswersCategoryListItemContent, cannedAnswersCategoryListItemMoreButton);
    }
    // Converts the id of the first missing child into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
