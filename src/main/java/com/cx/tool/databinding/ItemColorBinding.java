/*
 * Binds the item_color layout to its ConstraintLayout root and its single ItemColorImageView
 * child. Either inflate overload ends in bind, which looks up that child and throws a
 * NullPointerException naming its id when it is absent.
 */
package com.cx.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cx.tool.R;
import com.cx.tool.view.ItemColorImageView;

public final class ItemColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ItemColorImageView itemColorIc;

  private ItemColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemColorImageView itemColorIc) {
    this.rootView = rootView;
    this.itemColorIc = itemColorIc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemColorBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.item_color_ic;
      ItemColorImageView itemColorIc = rootView.findViewById(id);
      if (itemColorIc == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Otherwise this cast throws ClassCastException after
      // the child lookup has passed.
      return new ItemColorBinding((ConstraintLayout) rootView, itemColorIc);
    }
    // This is reached only through the break when item_color_ic was not found, so id still holds
    // that one id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
