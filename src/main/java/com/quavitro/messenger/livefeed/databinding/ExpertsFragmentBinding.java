/*
 * Binds the experts_fragment layout, whose LinearLayout root contains the RecyclerView with id
 * experts_recyclerview. inflate builds it unattached and adds it to the parent if asked. bind
 * finds the list and, when it is absent, throws a NullPointerException carrying the id's resource
 * name.
 */
package com.quavitro.messenger.livefeed.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.livefeed.R;

public final class ExpertsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set only by bind after a successful lookup, so it is never null on a returned binding.
   */
  @NonNull
  public final RecyclerView expertsRecyclerview;

  private ExpertsFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView expertsRecyclerview) {
    this.rootView = rootView;
    this.expertsRecyclerview = expertsRecyclerview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpertsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpertsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the root as the return value; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.experts_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpertsFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.experts_recyclerview;
      RecyclerView expertsRecyclerview = rootView.findViewById(id);
      if (expertsRecyclerview == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new ExpertsFragmentBinding((LinearLayout) rootView, expertsRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
