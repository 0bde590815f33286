/*
 * Binds the add/edit answer form layout. Its scrollable root holds an inner ConstraintLayout with
 * a category picker, a text input, a submit button, a loader and a group of content views. The two
 * inflate overloads build the view tree and pass its root to bind. bind resolves the six required
 * children by id in a fixed order and, on the first miss, throws a NullPointerException naming
 * that id. A returned binding therefore holds non-null references to every listed view, all
 * reached from the root.
 */
package com.quavitro.messenger.canned_answers.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.canned_answers.R;
import com.quavitro.messenger.core.components.buttons.SubmitButton;
import com.quavitro.messenger.core.components.form.ClickableInputLayout;
import com.quavitro.messenger.core.components.form.TextInputLayout;

public final class AddEditCannedAnswerFragmentBinding implements ViewBinding {
  /**
   * The scrollable root is what getRoot returns. The inner ConstraintLayout is a separate field
   * found by id.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout addEditCannedAnswerFragment;

  @NonNull
  public final ClickableInputLayout addEditCannedAnswerFragmentCategory;

  /**
   * This is a ConstraintLayout Group, a helper that applies visibility to the views it references
   * rather than a container that holds them.
   */
  @NonNull
  public final Group addEditCannedAnswerFragmentContentGroup;

  @NonNull
  public final ProgressBar addEditCannedAnswerFragmentLoader;

  @NonNull
  public final SubmitButton addEditCannedAnswerFragmentSubmitButton;

  @NonNull
  public final TextInputLayout addEditCannedAnswerFragmentTextInput;

  private AddEditCannedAnswerFragmentBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout addEditCannedAnswerFragment,
      @NonNull ClickableInputLayout addEditCannedAnswerFragmentCategory,
      @NonNull Group addEditCannedAnswerFragmentContentGroup,
      @NonNull ProgressBar addEditCannedAnswerFragmentLoader,
      @NonNull SubmitButton addEditCannedAnswerFragmentSubmitButton,
      @NonNull TextInputLayout addEditCannedAnswerFragmentTextInput) {
    this.rootView = rootView;
    this.addEditCannedAnswerFragment = addEditCannedAnswerFragment;
    this.addEditCannedAnswerFragmentCategory = addEditCannedAnswerFragmentCategory;
    this.addEditCannedAnswerFragmentContentGroup = addEditCannedAnswerFragmentContentGroup;
    this.addEditCannedAnswerFragmentLoader = addEditCannedAnswerFragmentLoader;
    this.addEditCannedAnswerFragmentSubmitButton = addEditCannedAnswerFragmentSubmitButton;
    this.addEditCannedAnswerFragmentTextInput = addEditCannedAnswerFragmentTextInput;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddEditCannedAnswerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddEditCannedAnswerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build layout params. attach stays false so the inflater returns
    // the root, which is added to the parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.add_edit_canned_answer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddEditCannedAnswerFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Unlike the activity bindings, the inner ConstraintLayout is not the root here. It is
      // searched for among the ScrollView's descendants like every other child.
      id = R.id.add_edit_canned_answer_fragment;
      ConstraintLayout addEditCannedAnswerFragment = rootView.findViewById(id);
      if (addEditCannedAnswerFragment == null) {
        break missingId;
      }

      id = R.id.add_edit_canned_answer_fragment_category;
      ClickableInputLayout addEditCannedAnswerFragmentCategory = rootView.findViewById(id);
      if (addEditCannedAnswerFragmentCategory == null) {
        break missingId;
      }

      id = R.id.add_edit_canned_answer_fragment_content_group;
      Group addEditCannedAnswerFragmentContentGroup = rootView.findViewById(id);
      if (addEditCannedAnswerFragmentContentGroup == null) {
        break missingId;
      }

      id = R.id.add_edit_canned_answer_fragment_loader;
      ProgressBar addEditCannedAnswerFragmentLoader = rootView.findViewById(id);
      if (addEditCannedAnswerFragmentLoader == null) {
        break missingId;
      }

      id = R.id.add_edit_canned_answer_fragment_submit_button;
      SubmitButton addEditCannedAnswerFragmentSubmitButton = rootView.findViewById(id);
      if (addEditCannedAnswerFragmentSubmitButton == null) {
        break missingId;
      }

      id = R.id.add_edit_canned_answer_fragment_text_input;
      TextInputLayout addEditCannedAnswerFragmentTextInput = rootView.findViewById(id);
      if (addEditCannedAnswerFragmentTextInput == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast assumes the layout's root is a
      // ScrollView and throws ClassCastException otherwise.
      return new AddEditCannedAnswerFragmentBinding((ScrollView) rootView,
          addEditCannedAnswerFragment, addEditCannedAnswerFragmentCategory,
          addEditCannedAnswerFragmentContentGroup, addEditCannedAnswerFragmentLoader,
          addEditCannedAnswerFragmentSubmitButton, addEditCannedAnswerFragmentTextInput);
    }
    // id holds whichever lookup broke first; for example, a missing loader leaves the loader id.
    // getResourceName turns that id into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
