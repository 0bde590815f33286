/*
 * Binds the ranking_view_footer layout: a LinearLayout root holding two TextViews that are looked
 * up by id. The short inflate overload delegates to the long one with no parent. Both overloads
 * return through bind, which is the only path that creates an instance.
 */
package com.quavitro.messenger.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.activity.R;

public final class RankingViewFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rankingViewFooterContentPart1;

  @NonNull
  public final TextView rankingViewFooterContentPart2;

  private RankingViewFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView rankingViewFooterContentPart1,
      @NonNull TextView rankingViewFooterContentPart2) {
    this.rootView = rootView;
    this.rankingViewFooterContentPart1 = rankingViewFooterContentPart1;
    this.rankingViewFooterContentPart2 = rankingViewFooterContentPart2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RankingViewFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RankingViewFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and no attach, the root gets layout params from that parent but stays
    // detached. It is added only when attachToParent is true.
    View root = inflater.inflate(R.layout.ranking_view_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RankingViewFooterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Part 1 is looked up before part 2, so if both are missing the exception names part 1.
    missingId: {
      id = R.id.ranking_view_footer_content_part_1;
      TextView rankingViewFooterContentPart1 = rootView.findViewById(id);
      if (rankingViewFooterContentPart1 == null) {
        break missingId;
      }

      id = R.id.ranking_view_footer_content_part_2;
      TextView rankingViewFooterContentPart2 = rootView.findViewById(id);
      if (rankingViewFooterContentPart2 == null) {
        break missingId;
      }

      // The cast requires the passed view itself to be a LinearLayout. Any other root type throws
      // ClassCastException here, even after both children were found.
      return new RankingViewFooterBinding((LinearLayout) rootView, rankingViewFooterContentPart1,
          rankingViewFooterContentPart2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
