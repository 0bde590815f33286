/*
 * Binds the support_fragment layout, whose root is a ScrollView, to typed fields for four
 * TextViews and one SwitchCompat. The inflate overloads build the view tree and pass its root to
 * bind. bind resolves each child in a fixed order and either returns a binding with every field
 * set or throws, naming the first absent id. The binding only holds references to the views it
 * found and adds no behaviour.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;

public final class SupportFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView supportBetaTester;

  @NonNull
  public final TextView supportHelpCenter;

  @NonNull
  public final TextView supportRateApp;

  /**
   * Declared as SwitchCompat. findViewById's generic result is cast on assignment, so a view of
   * another class under support_send_crash_switch throws ClassCastException instead of being
   * reported as missing.
   */
  @NonNull
  public final SwitchCompat supportSendCrashSwitch;

  @NonNull
  public final TextView supportSuggestFeature;

  private SupportFragmentBinding(@NonNull ScrollView rootView, @NonNull TextView supportBetaTester,
      @NonNull TextView supportHelpCenter, @NonNull TextView supportRateApp,
      @NonNull SwitchCompat supportSendCrashSwitch, @NonNull TextView supportSuggestFeature) {
    this.rootView = rootView;
    this.supportBetaTester = supportBetaTester;
    this.supportHelpCenter = supportHelpCenter;
    this.supportRateApp = supportRateApp;
    this.supportSendCrashSwitch = supportSendCrashSwitch;
    this.supportSuggestFeature = supportSuggestFeature;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the ScrollView root's layout_* attributes are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done separately so that bind gets
    // the ScrollView, not the parent.
    View root = inflater.inflate(R.layout.support_fragment, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.support_beta_tester;
      TextView supportBetaTester = rootView.findViewById(id);
      if (supportBetaTester == null) {
        break missingId;
      }

      id = R.id.support_help_center;
      TextView supportHelpCenter = rootView.findViewById(id);
      if (supportHelpCenter == null) {
        break missingId;
      }

      id = R.id.support_rate_app;
      TextView supportRateApp = rootView.findViewById(id);
      if (supportRateApp == null) {
        break missingId;
      }

      id = R.id.support_send_crash_switch;
      SwitchCompat supportSendCrashSwitch = rootView.findViewById(id);
      if (supportSendCrashSwitch == null) {
        break missingId;
      }

      id = R.id.support_suggest_feature;
      TextView supportSuggestFeature = rootView.findViewById(id);
      if (supportSuggestFeature == null) {
        break missingId;
      }

      // The root cast runs only after all five lookups succeed, so a missing child is reported
      // before a wrong root type would be.
      return new SupportFragmentBinding((ScrollView) rootView, supportBetaTester, supportHelpCenter,
          supportRateApp, supportSendCrashSwitch, supportSuggestFeature);
    }
    // For example, if support_rate_app and support_suggest_feature are both absent, lookups stop
    // at support_rate_app, and that is the only id named in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
