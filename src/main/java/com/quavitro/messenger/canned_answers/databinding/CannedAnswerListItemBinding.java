/*
 * Binds one row of the answer list: a ConstraintLayout root holding an EmojiTextView for content
 * and an image button. Both inflate paths end in bind. bind resolves the two children by id,
 * content first, and throws a NullPointerException naming the first one not found, so a returned
 * binding never holds a null child.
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

public final class CannedAnswerListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EmojiTextView cannedAnswersListItemContent;

  @NonNull
  public final AppCompatImageButton cannedAnswersListItemMoreButton;

  private CannedAnswerListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull EmojiTextView cannedAnswersListItemContent,
      @NonNull AppCompatImageButton cannedAnswersListItemMoreButton) {
    this.rootView = rootView;
    this.cannedAnswersListItemContent = cannedAnswersListItemContent;
    this.cannedAnswersListItemMoreButton = cannedAnswersListItemMoreButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CannedAnswerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CannedAnswerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false so the inflated row, not the parent, is returned. The row joins the
    // parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.canned_answer_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CannedAnswerListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.canned_answers_list_item_content;
      EmojiTextView cannedAnswersListItemContent = rootView.findViewById(id);
      if (cannedAnswersListItemContent == null) {
        break missingId;
      }

      // Reached only when the content view was found. If this lookup also fails, id now holds the
      // button's id and that is what the exception reports.
      id = R.id.canned_answers_list_item_more_button;
      AppCompatImageButton cannedAnswersListItemMoreButton = rootView.findViewById(id);
      if (cannedAnswersListItemMoreButton == null) {
        break missingId;
      }

      return new CannedAnswerListItemBinding((ConstraintLayout) rootView,
          cannedAnswersListItemContent, cannedAnswersListItemMoreButton);
    }
    // Resolves the failing id to its resource name; for example, a missing content view is
    // reported by that view's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
