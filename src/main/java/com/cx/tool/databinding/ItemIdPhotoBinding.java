/*
 * Binds the item_id_photo layout, a ConstraintLayout holding five text views, to typed public
 * fields. The inflate overloads inflate the layout and pass its root to bind. bind finds each
 * child by id and stops at the first one that is absent, throwing with that id's resource name. A
 * binding therefore exists only when all five views were found.
 */
package com.cx.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cx.tool.R;

public final class ItemIdPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cyTv;

  @NonNull
  public final TextView idPhotoNameTv;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView xsTv;

  private ItemIdPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cyTv,
      @NonNull TextView idPhotoNameTv, @NonNull TextView tv2, @NonNull TextView tv3,
      @NonNull TextView xsTv) {
    this.rootView = rootView;
    this.cyTv = cyTv;
    this.idPhotoNameTv = idPhotoNameTv;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.xsTv = xsTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIdPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIdPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params while attachment is left to the check below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_id_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIdPhotoBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // Each failed lookup breaks out here with id left at the failing view. The check order is
    // cy_tv, id_photo_name_tv, tv2, tv3, xs_tv.
    missingId: {
      id = R.id.cy_tv;
      TextView cyTv = rootView.findViewById(id);
      if (cyTv == null) {
        break missingId;
      }

      id = R.id.id_photo_name_tv;
      TextView idPhotoNameTv = rootView.findViewById(id);
      if (idPhotoNameTv == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = rootView.findViewById(id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.xs_tv;
      TextView xsTv = rootView.findViewById(id);
      if (xsTv == null) {
        break missingId;
      }

      // The root is cast last. A root of another type throws ClassCastException instead of the
      // missing-view error.
      return new ItemIdPhotoBinding((ConstraintLayout) rootView, cyTv, idPhotoNameTv, tv2, tv3,
          xsTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
