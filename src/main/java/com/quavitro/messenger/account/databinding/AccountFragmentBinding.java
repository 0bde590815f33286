/*
 * Holds typed references to the views of the account_fragment layout, whose root must be a
 * ScrollView, so a screen can reach its switches, badge section, settings rows and dividers
 * without looking each one up again. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up every required child by ID; at the first one not found it throws,
 * and otherwise it passes all of them to the private constructor. The view under the badges
 * empty-layout ID is exposed as its own BadgesEmptyViewBinding rather than as a plain view. All
 * fields are final and point into the one tree returned by getRoot.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;
import com.quavitro.messenger.account.components.AvailabilitySwitch;
import com.quavitro.messenger.core.common.ui.views.EmptyRecyclerView;
import com.quavitro.messenger.core.rewards.ui.components.RewardsComponent;
import com.quavitro.messenger.profile.ui.views.ProfileHeaderView;

/**
 * Implements ViewBinding so callers can use getRoot generically, for example as the view a
 * fragment returns; each public field is set exactly once, by the constructor.
 */
public final class AccountFragmentBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, whose return type narrows ViewBinding's View to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout accountFragmentAvailabilityContainer;

  @NonNull
  public final TextView accountFragmentAvailabilityTitle;

  @NonNull
  public final View accountFragmentBadgeDivider;

  @NonNull
  public final TextView accountFragmentBadges;

  /**
   * Not a view but a nested binding built from the view found under the empty-layout ID; that
   * view's own children are reached through this object's fields.
   */
  @NonNull
  public final BadgesEmptyViewBinding accountFragmentBadgesEmptyLayout;

  @NonNull
  public final EmptyRecyclerView accountFragmentBadgesList;

  @NonNull
  public final ProgressBar accountFragmentBadgesLoader;

  @NonNull
  public final RelativeLayout accountFragmentBadgesParent;

  @NonNull
  public final Button accountFragmentBadgesSeeAll;

  @NonNull
  public final TextView accountFragmentCannedAnswersManagement;

  @NonNull
  public final View accountFragmentCannedAnswersManagementDivider;

  @NonNull
  public final SwitchCompat accountFragmentCannedAnswersSwitch;

  /**
   * One of three AvailabilitySwitch fields (chat, social, video), each found under its own ID, so
   * each refers to a separate view even though they share a type.
   */
  @NonNull
  public final AvailabilitySwitch accountFragmentChatAvailabilitySwitch;

  @NonNull
  public final ProfileHeaderView accountFragmentHeader;

  @NonNull
  public final TextView accountFragmentLegalInformation;

  @NonNull
  public final TextView accountFragmentLegalInformationBadge;

  @NonNull
  public final View accountFragmentLegalInformationDivider;

  @NonNull
  public final ConstraintLayout accountFragmentLegalInformationParent;

  @NonNull
  public final TextView accountFragmentLicences;

  @NonNull
  public final TextView accountFragmentLogout;

  @NonNull
  public final LinearLayout accountFragmentMaxChatContent;

  @NonNull
  public final View accountFragmentMaxChatDivider;

  @NonNull
  public final TextView accountFragmentMaxChatValue;

  @NonNull
  public final SwitchCompat accountFragmentNightModeSwitch;

  @NonNull
  public final TextView accountFragmentNotificationPreferences;

  @NonNull
  public final View accountFragmentNotificationPreferencesDivider;

  @NonNull
  public final TextView accountFragmentPayments;

  @NonNull
  public final View accountFragmentPaymentsDivider;

  @NonNull
  public final RewardsComponent accountFragmentRewardsComponent;

  @NonNull
  public final View accountFragmentRewardsDivider;

  @NonNull
  public final AvailabilitySwitch accountFragmentSocialAvailabilitySwitch;

  @NonNull
  public final TextView accountFragmentSupport;

  @NonNull
  public final AvailabilitySwitch accountFragmentVideoAvailabilitySwitch;

  private AccountFragmentBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout accountFragmentAvailabilityContainer,
      @NonNull TextView accountFragmentAvailabilityTitle, @NonNull View accountFragmentBadgeDivider,
      @NonNull TextView accountFragmentBadges,
      @NonNull BadgesEmptyViewBinding accountFragmentBadgesEmptyLayout,
      @NonNull EmptyRecyclerView accountFragmentBadgesList,
      @NonNull ProgressBar accountFragmentBadgesLoader,
      @NonNull RelativeLayout accountFragmentBadgesParent,
      @NonNull Button accountFragmentBadgesSeeAll,
      @NonNull TextView accountFragmentCannedAnswersManagement,
      @NonNull View accountFragmentCannedAnswersManagementDivider,
      @NonNull SwitchCompat accountFragmentCannedAnswersSwitch,
      @NonNull AvailabilitySwitch accountFragmentChatAvailabilitySwitch,
      @NonNull ProfileHeaderView accountFragmentHeader,
      @NonNull TextView accountFragmentLegalInformation,
      @NonNull TextView accountFragmentLegalInformationBadge,
      @NonNull View accountFragmentLegalInformationDivider,
      @NonNull ConstraintLayout accountFragmentLegalInformationParent,
      @NonNull TextView accountFragmentLicences, @NonNull TextView accountFragmentLogout,
      @NonNull LinearLayout accountFragmentMaxChatContent, @NonNull View accountFragmentMaxChatDivider,
      @NonNull TextView accountFragmentMaxChatValue,
      @NonNull SwitchCompat accountFragmentNightModeSwitch,
      @NonNull TextView accountFragmentNotificationPreferences,
      @NonNull View accountFragmentNotificationPreferencesDivider,
      @NonNull TextView accountFragmentPayments, @NonNull View accountFragmentPaymentsDivider,
      @NonNull RewardsComponent accountFragmentRewardsComponent,
      @NonNull View accountFragmentRewardsDivider,
      @NonNull AvailabilitySwitch accountFragmentSocialAvailabilitySwitch,
      @NonNull TextView accountFragmentSupport,
      @NonNull AvailabilitySwitch accountFragmentVideoAvailabilitySwitch) {
    // Fields are assigned straight from the arguments; no view is looked up or changed here.
    this.rootView = rootView;
    this.accountFragmentAvailabilityContainer = accountFragmentAvailabilityContainer;
    this.accountFragmentAvailabilityTitle = accountFragmentAvailabilityTitle;
    this.accountFragmentBadgeDivider = accountFragmentBadgeDivider;
    this.accountFragmentBadges = accountFragmentBadges;
    this.accountFragmentBadgesEmptyLayout = accountFragmentBadgesEmptyLayout;
    this.accountFragmentBadgesList = accountFragmentBadgesList;
    this.accountFragmentBadgesLoader = accountFragmentBadgesLoader;
    this.accountFragmentBadgesParent = accountFragmentBadgesParent;
    this.accountFragmentBadgesSeeAll = accountFragmentBadgesSeeAll;
    this.accountFragmentCannedAnswersManagement = accountFragmentCannedAnswersManagement;
    this.accountFragmentCannedAnswersManagementDivider = accountFragmentCannedAnswersManagementDivider;
    this.accountFragmentCannedAnswersSwitch = accountFragmentCannedAnswersSwitch;
    this.accountFragmentChatAvailabilitySwitch = accountFragmentChatAvailabilitySwitch;
    this.accountFragmentHeader = accountFragmentHeader;
    this.accountFragmentLegalInformation = accountFragmentLegalInformation;
    this.accountFragmentLegalInformationBadge = accountFragmentLegalInformationBadge;
    this.accountFragmentLegalInformationDivider = accountFragmentLegalInformationDivider;
    this.accountFragmentLegalInformationParent = accountFragmentLegalInformationParent;
    this.accountFragmentLicences = accountFragmentLicences;
    this.accountFragmentLogout = accountFragmentLogout;
    this.accountFragmentMaxChatContent = accountFragmentMaxChatContent;
    this.accountFragmentMaxChatDivider = accountFragmentMaxChatDivider;
    this.accountFragmentMaxChatValue = accountFragmentMaxChatValue;
    this.accountFragmentNightModeSwitch = accountFragmentNightModeSwitch;
    this.accountFragmentNotificationPreferences = accountFragmentNotificationPreferences;
    this.accountFragmentNotificationPreferencesDivider = accountFragmentNotificationPreferencesDivider;
    this.accountFragmentPayments = accountFragmentPayments;
    this.accountFragmentPaymentsDivider = accountFragmentPaymentsDivider;
    this.accountFragmentRewardsComponent = accountFragmentRewardsComponent;
    this.accountFragmentRewardsDivider = accountFragmentRewardsDivider;
    this.accountFragmentSocialAvailabilitySwitch = accountFragmentSocialAvailabilitySwitch;
    this.accountFragmentSupport = accountFragmentSupport;
    this.accountFragmentVideoAvailabilitySwitch = accountFragmentVideoAvailabilitySwitch;
  }

  /**
   * Returns the same ScrollView that was passed to bind, which is the view to attach to a
   * hierarchy or return to a host.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout params from the XML are not
   * applied by any container; the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, since attaching calls addView on it.
   */
  @NonNull
  public static AccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than parent, which is
    // what bind needs, while a non-null parent still supplies matching layout params.
    View root = inflater.inflate(R.layout.account_fragment, parent, false);
    // Adding the view by hand after inflation attaches it as the inflater would, but the local
    // reference stays the inflated ScrollView.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a child ID is missing, bind throws here, after the root may already have been added to
    // parent.
    return bind(root);
  }

  /**
   * Expects a view whose tree holds every listed ID and which is itself a ScrollView; the cast in
   * the return throws ClassCastException otherwise, even when all children are present.
   */
  @NonNull
  public static AccountFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so the error path after it can read the last ID that was
    // tried.
    int id;
    // The labeled block is the only route to the constructor: each null lookup breaks out to the
    // throw below, and only the return at its end leaves the method normally.
    missingId: {
      // Lookups run in a fixed order and the first missing view ends the search, so the error
      // names only that one ID even when several are absent.
      id = R.id.account_fragment_availability_container;
      // findViewById is generic, so assigning to a LinearLayout casts implicitly; a view with this
      // ID but another type throws ClassCastException instead of reaching the missing-ID error.
      LinearLayout accountFragmentAvailabilityContainer = rootView.findViewById(id);
      if (accountFragmentAvailabilityContainer == null) {
        // Breaking skips every later lookup and the constructor, and control resumes at
        // getResourceName with id still holding this container's ID.
        break missingId;
      }

      id = R.id.account_fragment_availability_title;
      TextView accountFragmentAvailabilityTitle = rootView.findViewById(id);
      if (accountFragmentAvailabilityTitle == null) {
        break missingId;
      }

      id = R.id.account_fragment_badge_divider;
      View accountFragmentBadgeDivider = rootView.findViewById(id);
      if (accountFragmentBadgeDivider == null) {
        break missingId;
      }

      id = R.id.account_fragment_badges;
      TextView accountFragmentBadges = rootView.findViewById(id);
      if (accountFragmentBadges == null) {
        break missingId;
      }

      // Found as a plain View because only the nested binding built next needs its structure.
      id = R.id.account_fragment_badges_empty_layout;
      View accountFragmentBadgesEmptyLayout = rootView.findViewById(id);
      if (accountFragmentBadgesEmptyLayout == null) {
        break missingId;
      }
      // Built before the remaining lookups; if a later ID is missing, this nested binding is
      // dropped along with everything else found so far.
      BadgesEmptyViewBinding accountFragmentBadgesEmptyLayoutBinding = BadgesEmptyViewBinding.bind(accountFragmentBadgesEmptyLayout);

      id = R.id.account_fragment_badges_list;
      EmptyRecyclerView accountFragmentBadgesList = rootView.findViewById(id);
      if (accountFragmentBadgesList == null) {
        break missingId;
      }

      id = R.id.account_fragment_badges_loader;
      ProgressBar accountFragmentBadgesLoader = rootView.findViewById(id);
      if (accountFragmentBadgesLoader == null) {
        break missingId;
      }

      id = R.id.account_fragment_badges_parent;
      RelativeLayout accountFragmentBadgesParent = rootView.findViewById(id);
      if (accountFragmentBadgesParent == null) {
        break missingId;
      }

      id = R.id.account_fragment_badges_see_all;
      Button accountFragmentBadgesSeeAll = rootView.findViewById(id);
      if (accountFragmentBadgesSeeAll == null) {
        break missingId;
      }

      id = R.id.account_fragment_canned_answers_management;
      TextView accountFragmentCannedAnswersManagement = rootView.findViewById(id);
      if (accountFragmentCannedAnswersManagement == null) {
        break missingId;
      }

      id = R.id.account_fragment_canned_answers_management_divider;
      View accountFragmentCannedAnswersManagementDivider = rootView.findViewById(id);
      if (accountFragmentCannedAnswersManagementDivider == null) {
        break missingId;
      }

      id = R.id.account_fragment_canned_answers_switch;
      SwitchCompat accountFragmentCannedAnswersSwitch = rootView.findViewById(id);
      if (accountFragmentCannedAnswersSwitch == null) {
        break missingId;
      }

      id = R.id.account_fragment_chat_availability_switch;
      AvailabilitySwitch accountFragmentChatAvailabilitySwitch = rootView.findViewById(id);
      if (accountFragmentChatAvailabilitySwitch == null) {
        break missingId;
      }

      id = R.id.account_fragment_header;
      ProfileHeaderView accountFragmentHeader = rootView.findViewById(id);
      if (accountFragmentHeader == null) {
        break missingId;
      }

      id = R.id.account_fragment_legal_information;
      TextView accountFragmentLegalInformation = rootView.findViewById(id);
      if (accountFragmentLegalInformation == null) {
        break missingId;
      }

      id = R.id.account_fragment_legal_information_badge;
      TextView accountFragmentLegalInformationBadge = rootView.findViewById(id);
      if (accountFragmentLegalInformationBadge == null) {
        break missingId;
      }

      id = R.id.account_fragment_legal_information_divider;
      View accountFragmentLegalInformationDivider = rootView.findViewById(id);
      if (accountFragmentLegalInformationDivider == null) {
        break missingId;
      }

      id = R.id.account_fragment_legal_information_parent;
      ConstraintLayout accountFragmentLegalInformationParent = rootView.findViewById(id);
      if (accountFragmentLegalInformationParent == null) {
        break missingId;
      }

      id = R.id.account_fragment_licences;
      TextView accountFragmentLicences = rootView.findViewById(id);
      if (accountFragmentLicences == null) {
        break missingId;
      }

      id = R.id.account_fragment_logout;
      TextView accountFragmentLogout = rootView.findViewById(id);
      if (accountFragmentLogout == null) {
        break missingId;
      }

      id = R.id.account_fragment_max_chat_content;
      LinearLayout accountFragmentMaxChatContent = rootView.findViewById(id);
      if (accountFragmentMaxChatContent == null) {
        break missingId;
      }

      id = R.id.account_fragment_max_chat_divider;
      View accountFragmentMaxChatDivider = rootView.findViewById(id);
      if (accountFragmentMaxChatDivider == null) {
        break missingId;
      }

      id = R.id.account_fragment_max_chat_value;
      TextView accountFragmentMaxChatValue = rootView.findViewById(id);
      if (accountFragmentMaxChatValue == null) {
        break missingId;
      }

      id = R.id.account_fragment_night_mode_switch;
      SwitchCompat accountFragmentNightModeSwitch = rootView.findViewById(id);
      if (accountFragmentNightModeSwitch == null) {
        break missingId;
      }

      id = R.id.account_fragment_notification_preferences;
      TextView accountFragmentNotificationPreferences = rootView.findViewById(id);
      if (accountFragmentNotificationPreferences == null) {
        break missingId;
      }

      id = R.id.account_fragment_notification_preferences_divider;
      View accountFragmentNotificationPreferencesDivider = rootView.findViewById(id);
      if (accountFragmentNotificationPreferencesDivider == null) {
        break missingId;
      }

      id = R.id.account_fragment_payments;
      TextView accountFragmentPayments = rootView.findViewById(id);
      if (accountFragmentPayments == null) {
        break missingId;
      }

      id = R.id.account_fragment_payments_divider;
      View accountFragmentPaymentsDivider = rootView.findViewById(id);
      if (accountFragmentPaymentsDivider == null) {
        break missingId;
      }

      id = R.id.account_fragment_rewards_component;
      RewardsComponent accountFragmentRewardsComponent = rootView.findViewById(id);
      if (accountFragmentRewardsComponent == null) {
        break missingId;
      }

      id = R.id.account_fragment_rewards_divider;
      View accountFragmentRewardsDivider = rootView.findViewById(id);
      if (accountFragmentRewardsDivider == null) {
        break missingId;
      }

      id = R.id.account_fragment_social_availability_switch;
      AvailabilitySwitch accountFragmentSocialAvailabilitySwitch = rootView.findViewById(id);
      if (accountFragmentSocialAvailabilitySwitch == null) {
        break missingId;
      }

      id = R.id.account_fragment_support;
      TextView accountFragmentSupport = rootView.findViewById(id);
      if (accountFragmentSupport == null) {
        break missingId;
      }

      id = R.id.account_fragment_video_availability_switch;
      AvailabilitySwitch accountFragmentVideoAvailabilitySwitch = rootView.findViewById(id);
      if (accountFragmentVideoAvailabilitySwitch == null) {
        // Last check; after it, every local passed to the constructor is known to be non-null.
        break missingId;
      }

      // Reached only when all 33 lookups succeed; the root cast runs after them, so a wrong root
      // type shows up only once every child exists.
      return new AccountFragmentBinding((ScrollView) rootView,
          accountFragmentAvailabilityContainer, accountFragmentAvailabilityTitle,
          accountFragmentBadgeDivider, accountFragmentBadges,
          accountFragmentBadgesEmptyLayoutBinding, accountFragmentBadgesList,
          accountFragmentBadgesLoader, accountFragmentBadgesParent, accountFragmentBadgesSeeAll,
          accountFragmentCannedAnswersManagement, accountFragmentCannedAnswersManagementDivider,
          accountFragmentCannedAnswersSwitch, accountFragmentChatAvailabilitySwitch,
          accountFragmentHeader, accountFragmentLegalInformation,
          accountFragmentLegalInformationBadge, accountFragmentLegalInformationDivider,
          accountFragmentLegalInformationParent, accountFragmentLicences, accountFragmentLogout,
          accountFragmentMaxChatContent, accountFragmentMaxChatDivider, accountFragmentMaxChatValue,
          accountFragmentNightModeSwitch, accountFragmentNotificationPreferences,
          accountFragmentNotificationPreferencesDivider, accountFragmentPayments,
          accountFragmentPaymentsDivider, accountFragmentRewardsComponent,
          accountFragmentRewardsDivider, accountFragmentSocialAvailabilitySwitch,
          accountFragmentSupport, accountFragmentVideoAvailabilitySwitch);
    }
    // Turns the int ID into its resource name in package:type/entry form; for example, a missing
    // badges list gives a message ending in ":id/account_fragment_badges_list", which points at
    // the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so callers catching that type also catch this mismatch
    // between layout and binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
