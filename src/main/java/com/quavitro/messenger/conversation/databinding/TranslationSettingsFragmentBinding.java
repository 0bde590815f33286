/*
 * Wraps the views of the translation settings layout, whose root is a ScrollView, so callers reach
 * the automatic translation switch, its title and explanation texts, and the source and target
 * language inputs as typed fields instead of by ID lookups. Callers get an instance through
 * inflate, which builds the layout and passes the root to bind, or through bind alone on an
 * already inflated view. bind fills every field in one pass and fails fast on the first missing
 * view, so a constructed binding never holds a null field.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.conversation.R;
import com.quavitro.messenger.core.components.form.ClickableInputLayout;

public final class TranslationSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView automaticTranslationExplanation;

  @NonNull
  public final SwitchCompat automaticTranslationSwitch;

  @NonNull
  public final TextView automaticTranslationTitle;

  @NonNull
  public final TextView languagesExplanation;

  @NonNull
  public final TextView languagesTitle;

  @NonNull
  public final ClickableInputLayout sourceLanguage;

  @NonNull
  public final ClickableInputLayout targetLanguage;

  /**
   * Private so that the only way to get an instance is through bind, which has already checked
   * each view for null.
   */
  private TranslationSettingsFragmentBinding(@NonNull ScrollView rootView,
      @NonNull TextView automaticTranslationExplanation,
      @NonNull SwitchCompat automaticTranslationSwitch,
      @NonNull TextView automaticTranslationTitle, @NonNull TextView languagesExplanation,
      @NonNull TextView languagesTitle, @NonNull ClickableInputLayout sourceLanguage,
      @NonNull ClickableInputLayout targetLanguage) {
    this.rootView = rootView;
    this.automaticTranslationExplanation = automaticTranslationExplanation;
    this.automaticTranslationSwitch = automaticTranslationSwitch;
    this.automaticTranslationTitle = automaticTranslationTitle;
    this.languagesExplanation = languagesExplanation;
    this.languagesTitle = languagesTitle;
    this.sourceLanguage = sourceLanguage;
    this.targetLanguage = targetLanguage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TranslationSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TranslationSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the parent only supplies layout parameters; attaching
    // is done explicitly below, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.translation_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TranslationSettingsFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so when a lookup fails and control leaves the labelled block
    // it still names the first missing view.
    int id;
    // A null from any lookup breaks out of this labelled block, skipping the constructor call.
    missingId: {
      id = R.id.automatic_translation_explanation;
      TextView automaticTranslationExplanation = rootView.findViewById(id);
      if (automaticTranslationExplanation == null) {
        break missingId;
      }

      id = R.id.automatic_translation_switch;
      SwitchCompat automaticTranslationSwitch = rootView.findViewById(id);
      if (automaticTranslationSwitch == null) {
        break missingId;
      }

      id = R.id.automatic_translation_title;
      TextView automaticTranslationTitle = rootView.findViewById(id);
      if (automaticTranslationTitle == null) {
        break missingId;
      }

      id = R.id.languages_explanation;
      TextView languagesExplanation = rootView.findViewById(id);
      if (languagesExplanation == null) {
        break missingId;
      }

      id = R.id.languages_title;
      TextView languagesTitle = rootView.findViewById(id);
      if (languagesTitle == null) {
        break missingId;
      }

      id = R.id.source_language;
      ClickableInputLayout sourceLanguage = rootView.findViewById(id);
      if (sourceLanguage == null) {
        break missingId;
      }

      id = R.id.target_language;
      ClickableInputLayout targetLanguage = rootView.findViewById(id);
      if (targetLanguage == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView; any other root type throws
      // ClassCastException here.
      return new TranslationSettingsFragmentBinding((ScrollView) rootView,
          automaticTranslationExplanation, automaticTranslationSwitch, automaticTranslationTitle,
          languagesExplanation, languagesTitle, sourceLanguage, targetLanguage);
    }
    // Reached only after a break; turns the numeric ID into its full resource name, e.g. a missing
    // switch is reported as automatic_translation_switch with its package and type prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
