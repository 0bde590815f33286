/*
 * Wraps the max_chats_fragment layout, whose root is a ScrollView, exposing a footer TextView and
 * a RadioGroup as typed fields. inflate, with or without a parent, hands the new view tree to
 * bind. bind checks the two ids in a fixed order and throws on the first one absent, so a returned
 * binding always has both fields set.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;

public final class MaxChatsFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView maxChatsFragmentFooterOffSiteConversationMessage;

  @NonNull
  public final RadioGroup maxChatsFragmentRadioGroup;

  private MaxChatsFragmentBinding(@NonNull ScrollView rootView,
      @NonNull TextView maxChatsFragmentFooterOffSiteConversationMessage,
      @NonNull RadioGroup maxChatsFragmentRadioGroup) {
    this.rootView = rootView;
    this.maxChatsFragmentFooterOffSiteConversationMessage = maxChatsFragmentFooterOffSiteConversationMessage;
    this.maxChatsFragmentRadioGroup = maxChatsFragmentRadioGroup;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MaxChatsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaxChatsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a given parent is used only for layout params, and addView
    // runs only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.max_chats_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaxChatsFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one that could not be found.
    int id;
    missingId: {
      id = R.id.max_chats_fragment_footer_off_site_conversation_message;
      // findViewById searches the root and its descendants; if the id belongs to a view that is
      // not a TextView, this assignment throws ClassCastException instead of taking the missing
      // path.
      TextView maxChatsFragmentFooterOffSiteConversationMessage = rootView.findViewById(id);
      if (maxChatsFragmentFooterOffSiteConversationMessage == null) {
        break missingId;
      }

      id = R.id.max_chats_fragment_radio_group;
      RadioGroup maxChatsFragmentRadioGroup = rootView.findViewById(id);
      if (maxChatsFragmentRadioGroup == null) {
        break missingId;
      }

      return new MaxChatsFragmentBinding((ScrollView) rootView,
          maxChatsFragmentFooterOffSiteConversationMessage, maxChatsFragmentRadioGroup);
    }
    // getResourceName turns the failing int id into its full resource name, so a missing radio
    // group reports the max_chats_fragment_radio_group entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
