/*
 * Binds the translation_bottom_sheet layout, a ConstraintLayout root with three text views, and
 * keeps them as final fields. inflate passes the inflated root to bind. bind looks up the three
 * IDs in order and throws a NullPointerException naming the first one it cannot find.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.conversation.R;

public final class TranslationBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView defaultLanguages;

  @NonNull
  public final TextView otherLanguages;

  /**
   * Looked up by the generic R.id.title. findViewById returns the first match it meets in the
   * tree, so another view carrying that ID earlier under this root would be picked instead.
   */
  @NonNull
  public final TextView title;

  private TranslationBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView defaultLanguages, @NonNull TextView otherLanguages,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.defaultLanguages = defaultLanguages;
    this.otherLanguages = otherLanguages;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TranslationBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. The root is inflated unattached and
   * added afterwards, so the binding wraps the sheet's own root.
   */
  @NonNull
  public static TranslationBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.translation_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranslationBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw with id set to that view's ID, so the first missing view
    // among the three is the one named.
    missingId: {
      id = R.id.default_languages;
      TextView defaultLanguages = rootView.findViewById(id);
      if (defaultLanguages == null) {
        break missingId;
      }

      id = R.id.other_languages;
      TextView otherLanguages = rootView.findViewById(id);
      if (otherLanguages == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new TranslationBottomSheetBinding((ConstraintLayout) rootView, defaultLanguages,
          otherLanguages, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
