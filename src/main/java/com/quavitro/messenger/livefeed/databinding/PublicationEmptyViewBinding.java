/*
 * Binds publication_empty_view, a ConstraintLayout root with two TextViews. It is used on its own
 * through inflate, and PublicationFragmentBinding also calls bind on a subview of its tree. In
 * that case the cast and the lookups here run against that nested view, and their failures surface
 * while the outer binding is being built.
 */
package com.quavitro.messenger.livefeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.livefeed.R;

public final class PublicationEmptyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView publicationEmptyViewSubtitle;

  @NonNull
  public final TextView publicationEmptyViewTitle;

  private PublicationEmptyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView publicationEmptyViewSubtitle, @NonNull TextView publicationEmptyViewTitle) {
    this.rootView = rootView;
    this.publicationEmptyViewSubtitle = publicationEmptyViewSubtitle;
    this.publicationEmptyViewTitle = publicationEmptyViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicationEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicationEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the binding always wraps the inflated root, and adds it
    // to parent only when asked; that case needs a non-null parent.
    View root = inflater.inflate(R.layout.publication_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicationEmptyViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Subtitle is checked before title, so with both missing the message names
      // publication_empty_view_subtitle.
      id = R.id.publication_empty_view_subtitle;
      TextView publicationEmptyViewSubtitle = rootView.findViewById(id);
      if (publicationEmptyViewSubtitle == null) {
        break missingId;
      }

      id = R.id.publication_empty_view_title;
      TextView publicationEmptyViewTitle = rootView.findViewById(id);
      if (publicationEmptyViewTitle == null) {
        break missingId;
      }

      // When reached from PublicationFragmentBinding, this cast requires the included view's root
      // to be a ConstraintLayout.
      return new PublicationEmptyViewBinding((ConstraintLayout) rootView,
          publicationEmptyViewSubtitle, publicationEmptyViewTitle);
    }
    // The resources come from the passed view, so the id name is resolved against that view's
    // context.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
