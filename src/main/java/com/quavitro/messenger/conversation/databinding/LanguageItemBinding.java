/*
 * Binds the language_item row layout: a ConstraintLayout root with a language-name TextView and a
 * selected-icon ImageView found by id. bind treats the root itself as languageItem, then finds the
 * two children in order and throws, naming the first absent one.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.conversation.R;

public final class LanguageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, exposed under its own name; it is not looked up by id.
   */
  @NonNull
  public final ConstraintLayout languageItem;

  @NonNull
  public final TextView languageName;

  @NonNull
  public final ImageView selectedIcon;

  private LanguageItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout languageItem, @NonNull TextView languageName,
      @NonNull ImageView selectedIcon) {
    this.rootView = rootView;
    this.languageItem = languageItem;
    this.languageName = languageName;
    this.selectedIcon = selectedIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.language_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // even when both children exist.
      ConstraintLayout languageItem = (ConstraintLayout) rootView;

      id = R.id.language_name;
      TextView languageName = rootView.findViewById(id);
      if (languageName == null) {
        break missingId;
      }

      // Reached only if language_name was found, so when both are missing, the error names
      // language_name.
      id = R.id.selected_icon;
      ImageView selectedIcon = rootView.findViewById(id);
      if (selectedIcon == null) {
        break missingId;
      }

      return new LanguageItemBinding((ConstraintLayout) rootView, languageItem, languageName,
          selectedIcon);
    }
    // id is the last value assigned before the break, so it is either language_name or
    // selected_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
