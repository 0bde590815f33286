/*
 * Binds the snooze options layout, which has rows for 24 hours, the conversation's default
 * duration and a custom date, each with a title and an image, plus date texts for the first two.
 * It also binds several dividers, an explanation text and a keep-conversation switch. Both inflate
 * overloads feed bind, which takes the root itself as the snoozeFragment container and then looks
 * up seventeen children by ID in a fixed order. The first absent child stops the search and raises
 * a NullPointerException naming it; otherwise the private constructor receives all of them, so
 * every public field holds a found view.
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

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.quavitro.messenger.conversation.R;

public final class SnoozeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind assigns it from the cast root rather than from a lookup, so
   * getRoot and this field return the same view.
   */
  @NonNull
  public final ConstraintLayout snoozeFragment;

  /**
   * Container of the 24-hour row; its date, divider, image and title are separate fields, each
   * found by its own ID from the root rather than through this container.
   */
  @NonNull
  public final ConstraintLayout snoozeFragment24Hours;

  @NonNull
  public final TextView snoozeFragment24HoursDate;

  @NonNull
  public final View snoozeFragment24HoursDivider;

  @NonNull
  public final ImageView snoozeFragment24HoursImage;

  @NonNull
  public final TextView snoozeFragment24HoursTitle;

  /**
   * Only a divider is bound for the three-hour entry; this binding has no title, date or image
   * fields for it.
   */
  @NonNull
  public final View snoozeFragment3HoursDivider;

  @NonNull
  public final ConstraintLayout snoozeFragmentConversationDefaultSnoozeDuration;

  @NonNull
  public final TextView snoozeFragmentConversationDefaultSnoozeDurationDate;

  @NonNull
  public final ImageView snoozeFragmentConversationDefaultSnoozeDurationImage;

  @NonNull
  public final TextView snoozeFragmentConversationDefaultSnoozeDurationTitle;

  /**
   * Unlike the other two rows, the custom-date row has no date text field; only its divider, image
   * and title are bound.
   */
  @NonNull
  public final ConstraintLayout snoozeFragmentCustomDate;

  @NonNull
  public final View snoozeFragmentCustomDateDivider;

  @NonNull
  public final ImageView snoozeFragmentCustomDateImage;

  @NonNull
  public final TextView snoozeFragmentCustomDateTitle;

  @NonNull
  public final TextView snoozeFragmentExplanation;

  /**
   * Typed as SwitchMaterial, so callers can read and set its checked state through this field
   * without a cast.
   */
  @NonNull
  public final SwitchMaterial snoozeFragmentKeepConversationSwitch;

  @NonNull
  public final View snoozeFragmentKeepConversationSwitchDivider;

  /**
   * The parameter order must match the argument order in bind's return statement. Several of the
   * nineteen parameters share a type (TextView, ImageView, View, ConstraintLayout), so swapping
   * two of them would still compile but would assign views to the wrong fields.
   */
  private SnoozeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout snoozeFragment, @NonNull ConstraintLayout snoozeFragment24Hours,
      @NonNull TextView snoozeFragment24HoursDate, @NonNull View snoozeFragment24HoursDivider,
      @NonNull ImageView snoozeFragment24HoursImage, @NonNull TextView snoozeFragment24HoursTitle,
      @NonNull View snoozeFragment3HoursDivider,
      @NonNull ConstraintLayout snoozeFragmentConversationDefaultSnoozeDuration,
      @NonNull TextView snoozeFragmentConversationDefaultSnoozeDurationDate,
      @NonNull ImageView snoozeFragmentConversationDefaultSnoozeDurationImage,
      @NonNull TextView snoozeFragmentConversationDefaultSnoozeDurationTitle,
      @NonNull ConstraintLayout snoozeFragmentCustomDate,
      @NonNull View snoozeFragmentCustomDateDivider, @NonNull ImageView snoozeFragmentCustomDateImage,
      @NonNull TextView snoozeFragmentCustomDateTitle, @NonNull TextView snoozeFragmentExplanation,
      @NonNull SwitchMaterial snoozeFragmentKeepConversationSwitch,
      @NonNull View snoozeFragmentKeepConversationSwitchDivider) {
    this.rootView = rootView;
    this.snoozeFragment = snoozeFragment;
    this.snoozeFragment24Hours = snoozeFragment24Hours;
    this.snoozeFragment24HoursDate = snoozeFragment24HoursDate;
    this.snoozeFragment24HoursDivider = snoozeFragment24HoursDivider;
    this.snoozeFragment24HoursImage = snoozeFragment24HoursImage;
    this.snoozeFragment24HoursTitle = snoozeFragment24HoursTitle;
    this.snoozeFragment3HoursDivider = snoozeFragment3HoursDivider;
    this.snoozeFragmentConversationDefaultSnoozeDuration = snoozeFragmentConversationDefaultSnoozeDuration;
    this.snoozeFragmentConversationDefaultSnoozeDurationDate = snoozeFragmentConversationDefaultSnoozeDurationDate;
    this.snoozeFragmentConversationDefaultSnoozeDurationImage = snoozeFragmentConversationDefaultSnoozeDurationImage;
    this.snoozeFragmentConversationDefaultSnoozeDurationTitle = snoozeFragmentConversationDefaultSnoozeDurationTitle;
    this.snoozeFragmentCustomDate = snoozeFragmentCustomDate;
    this.snoozeFragmentCustomDateDivider = snoozeFragmentCustomDateDivider;
    this.snoozeFragmentCustomDateImage = snoozeFragmentCustomDateImage;
    this.snoozeFragmentCustomDateTitle = snoozeFragmentCustomDateTitle;
    this.snoozeFragmentExplanation = snoozeFragmentExplanation;
    this.snoozeFragmentKeepConversationSwitch = snoozeFragmentKeepConversationSwitch;
    this.snoozeFragmentKeepConversationSwitchDivider = snoozeFragmentKeepConversationSwitchDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SnoozeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the root without layout parameters from a container, so the caller
    // supplies them when it adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SnoozeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not the parent, is returned and bound; the
    // parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.snooze_fragment, parent, false);
    // parent must be non-null when attachToParent is true, because addView is then called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SnoozeFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type fails with
      // ClassCastException instead of the missing-ID exception; this step never breaks to the
      // error path.
      ConstraintLayout snoozeFragment = (ConstraintLayout) rootView;

      // findViewById searches the whole tree under rootView, including nested containers, so the
      // row children need not be direct children of the root.
      id = R.id.snooze_fragment_24_hours;
      ConstraintLayout snoozeFragment24Hours = rootView.findViewById(id);
      if (snoozeFragment24Hours == null) {
        break missingId;
      }

      id = R.id.snooze_fragment_24_hours_date;
      TextView snoozeFragment24HoursDate = rootView.findViewById(id);
      if (snoozeFragment24HoursDate == null) {
        break missingId;
      }

      id = R.id.snooze_fragment_24_hours_divider;
      View snoozeFragment24HoursDivider = rootView.findViewById(id);
      if (snoozeFragment24HoursDivider == null) {
        break missingId;
      }

      id = R.id.snooze_fragment_24_hours_image;
      ImageView snoozeFragment24HoursImage = rootView.findViewById(id);
      if (snoozeFragment24HoursImage == null) {
        break missingId;
      }

      id = R.id.snooze_fragment_24_hours_title;
      TextView snoozeFragment24HoursTitle = rootView.findViewById(id);
      if (snoozeFragment24HoursTitle == null) {
        break missingId;
      }

      id = R.id.snooze_fragment_3_hours_divider;
      View snoozeFragment3HoursDivider = rootView.findViewById(id);
      if (snoozeFragment3HoursDivider == null) {
        break missingId;
      }

      // Lookups stop at the first absent ID, so a failure at the default-duration row means every
      // 24-hour and three-hour view before it was found.
      id = R.id.snooze_fragment_conversation_default_snooze_duration;
      ConstraintLayout snoozeFragmentConversationDefaultSnoozeDuration = rootView.findViewById(id);
      if (snoozeFragmentConversationDefaultSnoozeDuration == null) {
        break missingId;
      }

      id = R.id.snooze_fragment_conversation_default_snooze_duration_date;
      TextView snoozeFragmentConversationDefaultSnoozeDurationDate = rootView.findViewById(id);
      if (snoozeFragmentConversationDefaultSnoozeDurationDate == null) {
        break missingId;
      }

      id = R.id.snooze_fragment_conversation_default_snooze_duration_image;
      ImageView snoozeFragmentConversationDefaultSnoozeDurationImage = rootView.findViewById(id);
      if (snoozeFragmentConversationDefaultSnoozeDurationImage == null) {
        break missingId;
      }

      id = R.id.snooze_fragment_conversation_default_snooze_duration_title;
      TextView snoozeFragmentConversationDefaultSnoozeDurationTitle = rootView.findViewById(id);
      if (snoozeFragmentConversationDefaultSnoozeDurationTitle == null) {
        break missingId;
      }

      id = R.id.snooze_fragment_custom_date;
      ConstraintLayout snoozeFragmentCustomDate = rootView.findViewById(id);
      if (snoozeFragmentCustomDate == null) {
        break missingId;
      }

      id = R.id.snooze_fragment_custom_date_divider;
      View snoozeFragmentCustomDateDivider = rootView.findViewById(id);
      if (snoozeFragmentCustomDateDivider == null) {
        break missingId;
      }

      id = R.id.snooze_fragment_custom_date_image;
      ImageView snoozeFragmentCustomDateImage = rootView.findViewById(id);
      if (snoozeFragmentCustomDateImage == null) {
        break missingId;
      }

      id = R.id.snooze_fragment_custom_date_title;
      TextView snoozeFragmentCustomDateTitle = rootView.findViewById(id);
      if (snoozeFragmentCustomDateTitle == null) {
        break missingId;
      }

      id = R.id.snooze_fragment_explanation;
      TextView snoozeFragmentExplanation = rootView.findViewById(id);
      if (snoozeFragmentExplanation == null) {
        break missingId;
      }

      // The cast to SwitchMaterial is implicit in this assignment; a view with this ID of some
      // other type would throw ClassCastException here rather than break to the error path.
      id = R.id.snooze_fragment_keep_conversation_switch;
      SwitchMaterial snoozeFragmentKeepConversationSwitch = rootView.findViewById(id);
      if (snoozeFragmentKeepConversationSwitch == null) {
        break missingId;
      }

      id = R.id.snooze_fragment_keep_conversation_switch_divider;
      View snoozeFragmentKeepConversationSwitchDivider = rootView.findViewById(id);
      if (snoozeFragmentKeepConversationSwitchDivider == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as snoozeFragment, both coming from
      // the same cast object.
      return new SnoozeFragmentBinding((ConstraintLayout) rootView, snoozeFragment,
          snoozeFragment24Hours, snoozeFragment24HoursDate, snoozeFragment24HoursDivider,
          snoozeFragment24HoursImage, snoozeFragment24HoursTitle, snoozeFragment3HoursDivider,
          snoozeFragmentConversationDefaultSnoozeDuration,
          snoozeFragmentConversationDefaultSnoozeDurationDate,
          snoozeFragmentConversationDefaultSnoozeDurationImage,
          snoozeFragmentConversationDefaultSnoozeDurationTitle, snoozeFragmentCustomDate,
          snoozeFragmentCustomDateDivider, snoozeFragmentCustomDateImage,
          snoozeFragmentCustomDateTitle, snoozeFragmentExplanation,
          snoozeFragmentKeepConversationSwitch, snoozeFragmentKeepConversationSwitchDivider);
    }
    // If, say, the keep-conversation switch is absent, id still holds
    // R.id.snooze_fragment_keep_conversation_switch, and the resolved name in the message ends in
    // id/snooze_fragment_keep_conversation_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
