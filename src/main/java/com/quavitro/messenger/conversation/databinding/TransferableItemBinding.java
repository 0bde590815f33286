/*
 * Binds the transferable_item layout, a ConstraintLayout row holding an avatar, a disclosure
 * image, a divider and several text views, and keeps them as final fields. Callers either inflate
 * the row or wrap an existing row view with bind. bind finds each ID under the root and builds the
 * instance only if all eight are present; otherwise it throws a NullPointerException naming the
 * first missing ID. Every field is assigned once in the private constructor.
 */
package com.quavitro.messenger.conversation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quavitro.messenger.conversation.R;

public final class TransferableItemBinding implements ViewBinding {
  /**
   * The view given to bind. It is kept apart from transferableItem, which comes from a lookup of
   * R.id.transferable_item.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * findViewById also matches the view it is called on, so if the root carries this ID, this field
   * and rootView hold the same object.
   */
  @NonNull
  public final ConstraintLayout transferableItem;

  @NonNull
  public final ImageView transferableItemAvatar;

  @NonNull
  public final ImageView transferableItemDisclosure;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View transferableItemDivider;

  @NonNull
  public final TextView transferableItemName;

  @NonNull
  public final TextView transferableItemRole;

  @NonNull
  public final TextView transferableItemSkills;

  @NonNull
  public final TextView transferableItemStatus;

  private TransferableItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout transferableItem, @NonNull ImageView transferableItemAvatar,
      @NonNull ImageView transferableItemDisclosure, @NonNull View transferableItemDivider,
      @NonNull TextView transferableItemName, @NonNull TextView transferableItemRole,
      @NonNull TextView transferableItemSkills, @NonNull TextView transferableItemStatus) {
    this.rootView = rootView;
    this.transferableItem = transferableItem;
    this.transferableItemAvatar = transferableItemAvatar;
    this.transferableItemDisclosure = transferableItemDisclosure;
    this.transferableItemDivider = transferableItemDivider;
    this.transferableItemName = transferableItemName;
    this.transferableItemRole = transferableItemRole;
    this.transferableItemSkills = transferableItemSkills;
    this.transferableItemStatus = transferableItemStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransferableItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. Inflating unattached and then calling
   * addView keeps the returned root as the row itself while parent still supplies its layout
   * params.
   */
  @NonNull
  public static TransferableItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.transferable_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransferableItemBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the return to the throw with id still set to the lookup that failed.
    // Views are checked in this fixed order, and the first absent one ends the search.
    missingId: {
      // Searched first. Because findViewById includes the root in its search, this lookup can
      // return rootView itself.
      id = R.id.transferable_item;
      ConstraintLayout transferableItem = rootView.findViewById(id);
      if (transferableItem == null) {
        break missingId;
      }

      id = R.id.transferable_item_avatar;
      ImageView transferableItemAvatar = rootView.findViewById(id);
      if (transferableItemAvatar == null) {
        break missingId;
      }

      id = R.id.transferable_item_disclosure;
      ImageView transferableItemDisclosure = rootView.findViewById(id);
      if (transferableItemDisclosure == null) {
        break missingId;
      }

      id = R.id.transferable_item_divider;
      View transferableItemDivider = rootView.findViewById(id);
      if (transferableItemDivider == null) {
        break missingId;
      }

      id = R.id.transferable_item_name;
      TextView transferableItemName = rootView.findViewById(id);
      if (transferableItemName == null) {
        break missingId;
      }

      id = R.id.transferable_item_role;
      TextView transferableItemRole = rootView.findViewById(id);
      if (transferableItemRole == null) {
        break missingId;
      }

      id = R.id.transferable_item_skills;
      TextView transferableItemSkills = rootView.findViewById(id);
      if (transferableItemSkills == null) {
        break missingId;
      }

      id = R.id.transferable_item_status;
      TextView transferableItemStatus = rootView.findViewById(id);
      if (transferableItemStatus == null) {
        break missingId;
      }

      // All eight lookups passed. The cast requires the root to be a ConstraintLayout and throws
      // ClassCastException otherwise.
      return new TransferableItemBinding((ConstraintLayout) rootView, transferableItem,
          transferableItemAvatar, transferableItemDisclosure, transferableItemDivider,
          transferableItemName, transferableItemRole, transferableItemSkills,
          transferableItemStatus);
    }
    // Converts the failed ID into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
