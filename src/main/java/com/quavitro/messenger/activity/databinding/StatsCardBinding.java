/*
 * Binds the stats_card layout, exposing an ImageView and two TextViews under a ConstraintLayout
 * root. Both inflate overloads inflate the layout and then call bind. bind is the only place an
 * instance is built, and only after it has found all three children.
 */
package com.quavitro.messenger.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.activity.R;

public final class StatsCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView statsCardImage;

  @NonNull
  public final TextView statsCardLabel;

  @NonNull
  public final TextView statsCardValue;

  private StatsCardBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView statsCardImage,
      @NonNull TextView statsCardLabel, @NonNull TextView statsCardValue) {
    this.rootView = rootView;
    this.statsCardImage = statsCardImage;
    this.statsCardLabel = statsCardLabel;
    this.statsCardValue = statsCardValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatsCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. addView below attaches the root when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.stats_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatsCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is image, label, value, and id always holds the last id tried. On a break it
    // names the first missing view: for example, a layout lacking both label and value reports
    // stats_card_label.
    missingId: {
      id = R.id.stats_card_image;
      ImageView statsCardImage = rootView.findViewById(id);
      if (statsCardImage == null) {
        break missingId;
      }

      id = R.id.stats_card_label;
      TextView statsCardLabel = rootView.findViewById(id);
      if (statsCardLabel == null) {
        break missingId;
      }

      id = R.id.stats_card_value;
      TextView statsCardValue = rootView.findViewById(id);
      if (statsCardValue == null) {
        break missingId;
      }

      return new StatsCardBinding((ConstraintLayout) rootView, statsCardImage, statsCardLabel,
          statsCardValue);
    }
    // Reached only through a break; the thrown NullPointerException carries the resource name of
    // that missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
