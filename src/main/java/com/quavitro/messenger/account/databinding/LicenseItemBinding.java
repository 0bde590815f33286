/*
 * Wraps the license_item layout: a LinearLayout root with a text TextView and a title TextView.
 * Both are found by bind and exposed as final fields. inflate creates the layout and passes it to
 * bind, which throws naming the first ID absent.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;

public final class LicenseItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView licenseItemText;

  @NonNull
  public final TextView licenseItemTitle;

  /**
   * Private, so instances come only from bind, after both views have been found.
   */
  private LicenseItemBinding(@NonNull LinearLayout rootView, @NonNull TextView licenseItemText,
      @NonNull TextView licenseItemTitle) {
    this.rootView = rootView;
    this.licenseItemText = licenseItemText;
    this.licenseItemTitle = licenseItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicenseItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LicenseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the return value. The optional attach happens next and needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.license_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicenseItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The text is looked up before the title, so if both are missing the error names the text.
      id = R.id.license_item_text;
      TextView licenseItemText = rootView.findViewById(id);
      if (licenseItemText == null) {
        break missingId;
      }

      id = R.id.license_item_title;
      TextView licenseItemTitle = rootView.findViewById(id);
      if (licenseItemTitle == null) {
        break missingId;
      }

      // The root is cast unchecked, so it must be a LinearLayout or a ClassCastException is
      // thrown.
      return new LicenseItemBinding((LinearLayout) rootView, licenseItemText, licenseItemTitle);
    }
    // id holds the failing lookup, and getResourceName turns it into package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
