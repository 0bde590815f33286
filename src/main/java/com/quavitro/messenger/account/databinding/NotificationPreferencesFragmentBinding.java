/*
 * Wraps the notification_preferences_fragment layout, exposing its RelativeLayout root, ten
 * SwitchCompat toggles split into email and mobile sets, a ProgressBar loader, a ScrollView and an
 * included empty-state layout bound through NotificationPreferencesEmptyViewBinding. Both inflate
 * overloads end in bind, which resolves thirteen ids in a fixed order and stops at the first one
 * absent. A binding is built only when every lookup succeeds, so each public field is non-null and
 * final for the binding's whole life.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;

public final class NotificationPreferencesFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind makes a RelativeLayout root a precondition on the
   * layout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The five email switches are this one and the four fields below; the five mobile switches
   * follow further down. Each field is final, so replacing a view means binding again.
   */
  @NonNull
  public final SwitchCompat notificationPreferencesEmailApplicationAcceptedRefused;

  @NonNull
  public final SwitchCompat notificationPreferencesEmailBadge;

  @NonNull
  public final SwitchCompat notificationPreferencesEmailPublicationCommented;

  @NonNull
  public final SwitchCompat notificationPreferencesEmailPublicationCreated;

  @NonNull
  public final SwitchCompat notificationPreferencesEmailPublicationLiked;

  /**
   * Held as a nested binding, not a View; its getRoot gives the LinearLayout that
   * NotificationPreferencesEmptyViewBinding.bind has already cast.
   */
  @NonNull
  public final NotificationPreferencesEmptyViewBinding notificationPreferencesEmptyLayout;

  /**
   * The loader sits outside the switch groups and is looked up between the empty layout and the
   * mobile switches.
   */
  @NonNull
  public final ProgressBar notificationPreferencesFragmentLoader;

  @NonNull
  public final SwitchCompat notificationPreferencesMobileApplicationAcceptedRefused;

  @NonNull
  public final SwitchCompat notificationPreferencesMobilePublicationCommented;

  @NonNull
  public final SwitchCompat notificationPreferencesMobilePublicationCreated;

  @NonNull
  public final SwitchCompat notificationPreferencesMobilePublicationLiked;

  @NonNull
  public final SwitchCompat notificationPreferencesMobileSatisfaction;

  /**
   * The scrollview is the last id bind resolves, so its absence is reported only if all twelve
   * other lookups succeeded.
   */
  @NonNull
  public final ScrollView notificationPreferencesScrollview;

  /**
   * Private and fed only by bind, so the parameter order here must match the argument order in
   * bind's return; ten parameters share the SwitchCompat type, so the compiler would not catch two
   * switches swapped.
   */
  private NotificationPreferencesFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat notificationPreferencesEmailApplicationAcceptedRefused,
      @NonNull SwitchCompat notificationPreferencesEmailBadge,
      @NonNull SwitchCompat notificationPreferencesEmailPublicationCommented,
      @NonNull SwitchCompat notificationPreferencesEmailPublicationCreated,
      @NonNull SwitchCompat notificationPreferencesEmailPublicationLiked,
      @NonNull NotificationPreferencesEmptyViewBinding notificationPreferencesEmptyLayout,
      @NonNull ProgressBar notificationPreferencesFragmentLoader,
      @NonNull SwitchCompat notificationPreferencesMobileApplicationAcceptedRefused,
      @NonNull SwitchCompat notificationPreferencesMobilePublicationCommented,
      @NonNull SwitchCompat notificationPreferencesMobilePublicationCreated,
      @NonNull SwitchCompat notificationPreferencesMobilePublicationLiked,
      @NonNull SwitchCompat notificationPreferencesMobileSatisfaction,
      @NonNull ScrollView notificationPreferencesScrollview) {
    // Stores references only, with no checks here, since bind has already rejected any null.
    this.rootView = rootView;
    this.notificationPreferencesEmailApplicationAcceptedRefused = notificationPreferencesEmailApplicationAcceptedRefused;
    this.notificationPreferencesEmailBadge = notificationPreferencesEmailBadge;
    this.notificationPreferencesEmailPublicationCommented = notificationPreferencesEmailPublicationCommented;
    this.notificationPreferencesEmailPublicationCreated = notificationPreferencesEmailPublicationCreated;
    this.notificationPreferencesEmailPublicationLiked = notificationPreferencesEmailPublicationLiked;
    this.notificationPreferencesEmptyLayout = notificationPreferencesEmptyLayout;
    this.notificationPreferencesFragmentLoader = notificationPreferencesFragmentLoader;
    this.notificationPreferencesMobileApplicationAcceptedRefused = notificationPreferencesMobileApplicationAcceptedRefused;
    this.notificationPreferencesMobilePublicationCommented = notificationPreferencesMobilePublicationCommented;
    this.notificationPreferencesMobilePublicationCreated = notificationPreferencesMobilePublicationCreated;
    this.notificationPreferencesMobilePublicationLiked = notificationPreferencesMobilePublicationLiked;
    this.notificationPreferencesMobileSatisfaction = notificationPreferencesMobileSatisfaction;
    this.notificationPreferencesScrollview = notificationPreferencesScrollview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationPreferencesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationPreferencesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a given parent supplies only layout params, and the addView
    // below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.notification_preferences_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationPreferencesFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that could not be found.
    int id;
    // Lookups run in the order listed, so with several ids absent only the first is reported: if
    // both email_badge and scrollview are missing, the break at the badge check leaves id on the
    // badge and the scrollview is never checked.
    missingId: {
      id = R.id.notification_preferences_email_application_accepted_refused;
      // findViewById searches the whole tree under rootView; a view with this id that is not a
      // SwitchCompat throws ClassCastException at this assignment instead of reaching the missing
      // path.
      SwitchCompat notificationPreferencesEmailApplicationAcceptedRefused = rootView.findViewById(id);
      if (notificationPreferencesEmailApplicationAcceptedRefused == null) {
        break missingId;
      }

      id = R.id.notification_preferences_email_badge;
      SwitchCompat notificationPreferencesEmailBadge = rootView.findViewById(id);
      if (notificationPreferencesEmailBadge == null) {
        break missingId;
      }

      id = R.id.notification_preferences_email_publication_commented;
      SwitchCompat notificationPreferencesEmailPublicationCommented = rootView.findViewById(id);
      if (notificationPreferencesEmailPublicationCommented == null) {
        break missingId;
      }

      id = R.id.notification_preferences_email_publication_created;
      SwitchCompat notificationPreferencesEmailPublicationCreated = rootView.findViewById(id);
      if (notificationPreferencesEmailPublicationCreated == null) {
        break missingId;
      }

      id = R.id.notification_preferences_email_publication_liked;
      SwitchCompat notificationPreferencesEmailPublicationLiked = rootView.findViewById(id);
      if (notificationPreferencesEmailPublicationLiked == null) {
        break missingId;
      }

      id = R.id.notification_preferences_empty_layout;
      // Found as a plain View because it is passed straight to the nested binding's bind.
      View notificationPreferencesEmptyLayout = rootView.findViewById(id);
      if (notificationPreferencesEmptyLayout == null) {
        break missingId;
      }
      // This nested bind casts to LinearLayout, so an included empty layout with another root type
      // throws ClassCastException here, and that exception is not turned into the missing-id
      // message.
      NotificationPreferencesEmptyViewBinding binding_notificationPreferencesEmptyLayout = NotificationPreferencesEmptyViewBinding.bind(notificationPreferencesEmptyLayout);

      id = R.id.notification_preferences_fragment_loader;
      ProgressBar notificationPreferencesFragmentLoader = rootView.findViewById(id);
      if (notificationPreferencesFragmentLoader == null) {
        break missingId;
      }

      id = R.id.notification_preferences_mobile_application_accepted_refused;
      SwitchCompat notificationPreferencesMobileApplicationAcceptedRefused = rootView.findViewById(id);
      if (notificationPreferencesMobileApplicationAcceptedRefused == null) {
        break missingId;
      }

      id = R.id.notification_preferences_mobile_publication_commented;
      SwitchCompat notificationPreferencesMobilePublicationCommented = rootView.findViewById(id);
      if (notificationPreferencesMobilePublicationCommented == null) {
        break missingId;
      }

      id = R.id.notification_preferences_mobile_publication_created;
      SwitchCompat notificationPreferencesMobilePublicationCreated = rootView.findViewById(id);
      if (notificationPreferencesMobilePublicationCreated == null) {
        break missingId;
      }

      id = R.id.notification_preferences_mobile_publication_liked;
      SwitchCompat notificationPreferencesMobilePublicationLiked = rootView.findViewById(id);
      if (notificationPreferencesMobilePublicationLiked == null) {
        break missingId;
      }

      id = R.id.notification_preferences_mobile_satisfaction;
      SwitchCompat notificationPreferencesMobileSatisfaction = rootView.findViewById(id);
      if (notificationPreferencesMobileSatisfaction == null) {
        break missingId;
      }

      id = R.id.notification_preferences_scrollview;
      ScrollView notificationPreferencesScrollview = rootView.findViewById(id);
      if (notificationPreferencesScrollview == null) {
        break missingId;
      }

      // Reached only after all thirteen checks pass; a root that is not a RelativeLayout throws
      // ClassCastException at this cast.
      return new NotificationPreferencesFragmentBinding((RelativeLayout) rootView,
          notificationPreferencesEmailApplicationAcceptedRefused, notificationPreferencesEmailBadge,
          notificationPreferencesEmailPublicationCommented,
          notificationPreferencesEmailPublicationCreated,
          notificationPreferencesEmailPublicationLiked, binding_notificationPreferencesEmptyLayout,
          notificationPreferencesFragmentLoader,
          notificationPreferencesMobileApplicationAcceptedRefused,
          notificationPreferencesMobilePublicationCommented,
          notificationPreferencesMobilePublicationCreated,
          notificationPreferencesMobilePublicationLiked, notificationPreferencesMobileSatisfaction,
          notificationPreferencesScrollview);
    }
    // getResourceName gives the full resource name of id for the message, or throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
