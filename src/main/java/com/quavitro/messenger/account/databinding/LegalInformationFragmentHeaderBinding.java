/*
 * Binds the header layout of the legal information fragment: a title, content text, a divider and
 * four Space views under a ConstraintLayout root. bind requires all seven children and reports the
 * first one missing in its check order. LegalInformationFragmentBinding calls bind on its header
 * view, so failures here surface while that fragment layout is being bound.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;

public final class LegalInformationFragmentHeaderBinding implements ViewBinding {
  /**
   * The view passed to bind, which getRoot returns; unlike in the fragment binding, no other field
   * repeats it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The four Space fields share one class, so only their IDs keep them apart. Space draws nothing,
   * so its only effect is the room it takes in the layout.
   */
  @NonNull
  public final Space legalInformationFragmentBottomLeftSpace;

  @NonNull
  public final Space legalInformationFragmentBottomRightSpace;

  /**
   * Content and title are both TextView, so a swap of their IDs in the layout would not be caught.
   */
  @NonNull
  public final TextView legalInformationFragmentHeaderContent;

  /**
   * Typed as plain View, so a widget of any class at this ID is accepted.
   */
  @NonNull
  public final View legalInformationFragmentHeaderDivider;

  @NonNull
  public final TextView legalInformationFragmentHeaderTitle;

  @NonNull
  public final Space legalInformationFragmentTopLeftSpace;

  @NonNull
  public final Space legalInformationFragmentTopRightSpace;

  private LegalInformationFragmentHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Space legalInformationFragmentBottomLeftSpace,
      @NonNull Space legalInformationFragmentBottomRightSpace,
      @NonNull TextView legalInformationFragmentHeaderContent,
      @NonNull View legalInformationFragmentHeaderDivider,
      @NonNull TextView legalInformationFragmentHeaderTitle,
      @NonNull Space legalInformationFragmentTopLeftSpace,
      @NonNull Space legalInformationFragmentTopRightSpace) {
    this.rootView = rootView;
    this.legalInformationFragmentBottomLeftSpace = legalInformationFragmentBottomLeftSpace;
    this.legalInformationFragmentBottomRightSpace = legalInformationFragmentBottomRightSpace;
    this.legalInformationFragmentHeaderContent = legalInformationFragmentHeaderContent;
    this.legalInformationFragmentHeaderDivider = legalInformationFragmentHeaderDivider;
    this.legalInformationFragmentHeaderTitle = legalInformationFragmentHeaderTitle;
    this.legalInformationFragmentTopLeftSpace = legalInformationFragmentTopLeftSpace;
    this.legalInformationFragmentTopRightSpace = legalInformationFragmentTopRightSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegalInformationFragmentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegalInformationFragmentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is attached afterwards when asked,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.legal_information_fragment_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegalInformationFragmentHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    // Checks run in this order: the two bottom spaces, content, divider, title, then the two top
    // spaces. With only the title missing, the four views before it succeed and the error names
    // legal_information_fragment_header_title.
    missingId: {
      id = R.id.legal_information_fragment_bottom_left_space;
      Space legalInformationFragmentBottomLeftSpace = rootView.findViewById(id);
      if (legalInformationFragmentBottomLeftSpace == null) break missingId;

      id = R.id.legal_information_fragment_bottom_right_space;
      Space legalInformationFragmentBottomRightSpace = rootView.findViewById(id);
      if (legalInformationFragmentBottomRightSpace == null) break missingId;

      id = R.id.legal_information_fragment_header_content;
      TextView legalInformationFragmentHeaderContent = rootView.findViewById(id);
      if (legalInformationFragmentHeaderContent == null) break missingId;

      id = R.id.legal_information_fragment_header_divider;
      View legalInformationFragmentHeaderDivider = rootView.findViewById(id);
      if (legalInformationFragmentHeaderDivider == null) break missingId;

      id = R.id.legal_information_fragment_header_title;
      TextView legalInformationFragmentHeaderTitle = rootView.findViewById(id);
      if (legalInformationFragmentHeaderTitle == null) break missingId;

      id = R.id.legal_information_fragment_top_left_space;
      Space legalInformationFragmentTopLeftSpace = rootView.findViewById(id);
      if (legalInformationFragmentTopLeftSpace == null) break missingId;

      id = R.id.legal_information_fragment_top_right_space;
      Space legalInformationFragmentTopRightSpace = rootView.findViewById(id);
      if (legalInformationFragmentTopRightSpace == null) break missingId;

      // The root is cast only here, after all lookups. A non-ConstraintLayout root with every
      // child present therefore throws ClassCastException rather than the missing-view error.
      return new LegalInformationFragmentHeaderBinding((ConstraintLayout) rootView,
          legalInformationFragmentBottomLeftSpace, legalInformationFragmentBottomRightSpace,
          legalInformationFragmentHeaderContent, legalInformationFragmentHeaderDivider,
          legalInformationFragmentHeaderTitle, legalInformationFragmentTopLeftSpace,
          legalInformationFragmentTopRightSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // When raised during LegalInformationFragmentBinding.bind, this exception passes out of that
    // call unchanged, since that method does not catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
