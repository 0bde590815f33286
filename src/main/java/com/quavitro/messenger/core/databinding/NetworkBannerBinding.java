/*
 * Wraps the network_banner layout: a LinearLayout root plus one required TextView looked up by id.
 * Inflating goes through the same bind path as binding an existing view, so the lookup and the
 * missing-view error behave the same either way.
 */
package com.quavitro.messenger.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.core.R;

public final class NetworkBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView networkBanner;

  private NetworkBannerBinding(@NonNull LinearLayout rootView, @NonNull TextView networkBanner) {
    this.rootView = rootView;
    this.networkBanner = networkBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.network_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkBannerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported by resource name.
    int id;
    missingId: {
      id = R.id.network_banner;
      // findViewById searches the root and its descendants, so a null result means no view in the
      // tree has this id.
      TextView networkBanner = rootView.findViewById(id);
      if (networkBanner == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a missing banner is reported before a
      // wrong root type would be.
      return new NetworkBannerBinding((LinearLayout) rootView, networkBanner);
    }
    // This line is reached only through the break, and id still holds the id that failed, which
    // here is always network_banner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
