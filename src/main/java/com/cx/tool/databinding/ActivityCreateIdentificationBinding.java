/*
 * Connects the activity_create_identification layout to a typed holder. The inflate overloads
 * build the tree and pass its root to bind. bind checks nine child ids in a fixed order and
 * creates the holder only when every lookup succeeds. The public fields are final and assigned
 * once in the private constructor, so callers read child views straight from them and use getRoot
 * for the tree itself.
 */
package com.cx.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.cx.tool.R;
import com.cx.tool.view.IdentificationView;
import com.cx.tool.widget.ActionBar;

public final class ActivityCreateIdentificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guileLine;

  @NonNull
  public final IdentificationView idPhotoIc;

  @NonNull
  public final LinearLayout idPhotoLayout;

  @NonNull
  public final ImageView photoBgBlueIv;

  @NonNull
  public final ImageView photoBgRedIv;

  @NonNull
  public final ImageView photoBgWhiteIv;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final ActionBar t1;

  @NonNull
  public final TextView tv1;

  private ActivityCreateIdentificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guileLine, @NonNull IdentificationView idPhotoIc,
      @NonNull LinearLayout idPhotoLayout, @NonNull ImageView photoBgBlueIv,
      @NonNull ImageView photoBgRedIv, @NonNull ImageView photoBgWhiteIv, @NonNull Button saveBtn,
      @NonNull ActionBar t1, @NonNull TextView tv1) {
    this.rootView = rootView;
    this.guileLine = guileLine;
    this.idPhotoIc = idPhotoIc;
    this.idPhotoLayout = idPhotoLayout;
    this.photoBgBlueIv = photoBgBlueIv;
    this.photoBgRedIv = photoBgRedIv;
    this.photoBgWhiteIv = photoBgWhiteIv;
    this.saveBtn = saveBtn;
    this.t1 = t1;
    this.tv1 = tv1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateIdentificationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a container; because
    // attachToParent is false, the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateIdentificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false to the inflater, so a root is never attached twice;
    // when attaching is requested, addView below does it once.
    View root = inflater.inflate(R.layout.activity_create_identification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateIdentificationBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in the listed order and the first null leaves the block, so when several ids are
    // absent only the earliest one is reported, guile_line before id_photo_ic and so on.
    missingId: {
      id = R.id.guile_line;
      Guideline guileLine = rootView.findViewById(id);
      if (guileLine == null) {
        break missingId;
      }

      id = R.id.id_photo_ic;
      // findViewById's generic result is inferred as IdentificationView; if the view with this id
      // has another class, the assignment throws ClassCastException instead of taking the
      // missing-view path.
      IdentificationView idPhotoIc = rootView.findViewById(id);
      if (idPhotoIc == null) {
        break missingId;
      }

      id = R.id.id_photo_layout;
      LinearLayout idPhotoLayout = rootView.findViewById(id);
      if (idPhotoLayout == null) {
        break missingId;
      }

      id = R.id.photo_bg_blue_iv;
      ImageView photoBgBlueIv = rootView.findViewById(id);
      if (photoBgBlueIv == null) {
        break missingId;
      }

      id = R.id.photo_bg_red_iv;
      ImageView photoBgRedIv = rootView.findViewById(id);
      if (photoBgRedIv == null) {
        break missingId;
      }

      id = R.id.photo_bg_white_iv;
      ImageView photoBgWhiteIv = rootView.findViewById(id);
      if (photoBgWhiteIv == null) {
        break missingId;
      }

      id = R.id.save_btn;
      Button saveBtn = rootView.findViewById(id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.t1;
      ActionBar t1 = rootView.findViewById(id);
      if (t1 == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; the three ImageViews share a
      // type, so swapping two of them would still compile but would fill the wrong fields.
      return new ActivityCreateIdentificationBinding((ConstraintLayout) rootView, guileLine,
          idPhotoIc, idPhotoLayout, photoBgBlueIv, photoBgRedIv, photoBgWhiteIv, saveBtn, t1, tv1);
    }
    // If photo_bg_red_iv were absent, id would still hold R.id.photo_bg_red_iv here, because the
    // following assignments were skipped, and the message would end with that entry's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
