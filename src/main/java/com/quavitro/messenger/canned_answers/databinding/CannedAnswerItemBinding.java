/*
 * Binds a layout whose root is a single EmojiTextView with no children. There is no id lookup:
 * bind only checks the root for null and casts it.
 */
package com.quavitro.messenger.canned_answers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.emoji.widget.EmojiTextView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.canned_answers.R;

public final class CannedAnswerItemBinding implements ViewBinding {
  @NonNull
  private final EmojiTextView rootView;

  private CannedAnswerItemBinding(@NonNull EmojiTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public EmojiTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CannedAnswerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CannedAnswerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.canned_answer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CannedAnswerItemBinding bind(@NonNull View rootView) {
    // The parameter is annotated non-null, but a null from a Java caller is still rejected here
    // with a NullPointerException naming the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is any view other than an EmojiTextView.
    return new CannedAnswerItemBinding((EmojiTextView) rootView);
  }
}
