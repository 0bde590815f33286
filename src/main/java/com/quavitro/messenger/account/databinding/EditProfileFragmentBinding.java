/*
 * Binds the edit_profile_fragment layout: a ConstraintLayout root, an avatar upload input, four
 * TextInputLayout fields, a SubmitButton and a separate shadow view. Both inflate methods end in
 * bind, which checks the seven children by ID in declaration order. It throws a
 * NullPointerException naming the first one absent, so no field of a returned binding is null. The
 * root is exposed twice, as rootView through getRoot and as editProfileFragment, and both fields
 * hold the same object.
 */
package com.quavitro.messenger.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.account.R;
import com.quavitro.messenger.core.components.buttons.SubmitButton;
import com.quavitro.messenger.core.components.form.AvatarUploadInputLayout;
import com.quavitro.messenger.core.components.form.TextInputLayout;

public final class EditProfileFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same reference as rootView. bind assigns it from the cast root rather than from a findViewById
   * lookup, so it can never trigger the missing-ID path.
   */
  @NonNull
  public final ConstraintLayout editProfileFragment;

  @NonNull
  public final AvatarUploadInputLayout editProfileFragmentAvatarInput;

  @NonNull
  public final TextInputLayout editProfileFragmentCity;

  @NonNull
  public final TextInputLayout editProfileFragmentDescription;

  @NonNull
  public final TextInputLayout editProfileFragmentFirstName;

  @NonNull
  public final TextInputLayout editProfileFragmentLastName;

  @NonNull
  public final SubmitButton editProfileFragmentSubmitButton;

  /**
   * Declared as a plain View, so bind checks only that a view with this ID exists, not its type.
   */
  @NonNull
  public final View editProfileFragmentSubmitButtonShadow;

  /**
   * Private; bind is the only caller here and has already rejected any null child.
   */
  private EditProfileFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout editProfileFragment,
      @NonNull AvatarUploadInputLayout editProfileFragmentAvatarInput,
      @NonNull TextInputLayout editProfileFragmentCity,
      @NonNull TextInputLayout editProfileFragmentDescription,
      @NonNull TextInputLayout editProfileFragmentFirstName,
      @NonNull TextInputLayout editProfileFragmentLastName,
      @NonNull SubmitButton editProfileFragmentSubmitButton,
      @NonNull View editProfileFragmentSubmitButtonShadow) {
    this.rootView = rootView;
    this.editProfileFragment = editProfileFragment;
    this.editProfileFragmentAvatarInput = editProfileFragmentAvatarInput;
    this.editProfileFragmentCity = editProfileFragmentCity;
    this.editProfileFragmentDescription = editProfileFragmentDescription;
    this.editProfileFragmentFirstName = editProfileFragmentFirstName;
    this.editProfileFragmentLastName = editProfileFragmentLastName;
    this.editProfileFragmentSubmitButton = editProfileFragmentSubmitButton;
    this.editProfileFragmentSubmitButtonShadow = editProfileFragmentSubmitButtonShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; addView below attaches when requested and
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_profile_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditProfileFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casting before any lookup means a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-ID exception.
      ConstraintLayout editProfileFragment = (ConstraintLayout) rootView;

      // findViewById searches the root and all its descendants, so these views may sit at any
      // depth under it.
      id = R.id.edit_profile_fragment_avatar_input;
      AvatarUploadInputLayout editProfileFragmentAvatarInput = rootView.findViewById(id);
      if (editProfileFragmentAvatarInput == null) {
        break missingId;
      }

      id = R.id.edit_profile_fragment_city;
      TextInputLayout editProfileFragmentCity = rootView.findViewById(id);
      if (editProfileFragmentCity == null) {
        break missingId;
      }

      id = R.id.edit_profile_fragment_description;
      TextInputLayout editProfileFragmentDescription = rootView.findViewById(id);
      if (editProfileFragmentDescription == null) {
        break missingId;
      }

      // If description is found but first_name and last_name are both missing, the exception names
      // first_name, since the block exits at the first gap.
      id = R.id.edit_profile_fragment_first_name;
      TextInputLayout editProfileFragmentFirstName = rootView.findViewById(id);
      if (editProfileFragmentFirstName == null) {
        break missingId;
      }

      id = R.id.edit_profile_fragment_last_name;
      TextInputLayout editProfileFragmentLastName = rootView.findViewById(id);
      if (editProfileFragmentLastName == null) {
        break missingId;
      }

      id = R.id.edit_profile_fragment_submit_button;
      SubmitButton editProfileFragmentSubmitButton = rootView.findViewById(id);
      if (editProfileFragmentSubmitButton == null) {
        break missingId;
      }

      id = R.id.edit_profile_fragment_submit_button_shadow;
      View editProfileFragmentSubmitButtonShadow = rootView.findViewById(id);
      if (editProfileFragmentSubmitButtonShadow == null) {
        break missingId;
      }

      // rootView is cast again here; the result is the same object already held in
      // editProfileFragment.
      return new EditProfileFragmentBinding((ConstraintLayout) rootView, editProfileFragment,
          editProfileFragmentAvatarInput, editProfileFragmentCity, editProfileFragmentDescription,
          editProfileFragmentFirstName, editProfileFragmentLastName, editProfileFragmentSubmitButton,
          editProfileFragmentSubmitButtonShadow);
    }
    // getResourceName turns the numeric ID into its resource name, so the message shows a readable
    // name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
