/*
 * Binds a footer layout made of a single TextView. bind checks the root for null and casts it,
 * with no id lookups because there are no children.
 */
package com.quavitro.messenger.canned_answers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.canned_answers.R;

public final class CannedAnswerListFooterBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This field is the same object as the root: both it and getRoot return the one TextView.
   */
  @NonNull
  public final TextView cannedAnswersListFooterContent;

  private CannedAnswerListFooterBinding(@NonNull TextView rootView,
      @NonNull TextView cannedAnswersListFooterContent) {
    this.rootView = rootView;
    this.cannedAnswersListFooterContent = cannedAnswersListFooterContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CannedAnswerListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CannedAnswerListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.canned_answer_list_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CannedAnswerListFooterBinding bind(@NonNull View rootView) {
    // A null root from a Java caller is rejected before the cast, despite the non-null annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The content field is the root itself, so both constructor arguments below are the same cast
    // view.
    TextView cannedAnswersListFooterContent = (TextView) rootView;

    return new CannedAnswerListFooterBinding((TextView) rootView, cannedAnswersListFooterContent);
  }
}
