/*
 * Binds the twelve required children of the activity_table_discern layout to typed final fields,
 * with the ConstraintLayout root kept apart and exposed through getRoot. inflate builds the view
 * tree and hands its root to bind. bind looks each child up by id in a fixed order and only
 * constructs the binding once all of them are found. One field is a PinchImageView from the
 * com.valrobex.base.view package, so the layout must declare that exact class for the lookup to
 * succeed.
 */
package com.cx.discern.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.cx.discern.R;
import com.valrobex.base.view.PinchImageView;

public final class ActivityTableDiscernBinding implements ViewBinding {
  /**
   * Private so the root is reached only through getRoot, in the ViewBinding manner.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView changeContentTv;

  @NonNull
  public final Guideline guide;

  /**
   * Declared as PinchImageView, so the view with id image_content must be that class or a
   * subclass.
   */
  @NonNull
  public final PinchImageView imageContent;

  @NonNull
  public final TextView moveTableTv;

  @NonNull
  public final TextView scaleTableTv;

  @NonNull
  public final FrameLayout tableContent;

  @NonNull
  public final ImageView tableDiscernBack;

  @NonNull
  public final TextView tableEndTv;

  @NonNull
  public final ImageView tableOutIv;

  @NonNull
  public final TextView tableOutTv;

  @NonNull
  public final TextView tablePreviewErrorTv;

  @NonNull
  public final RelativeLayout topFrame;

  /**
   * Only bind calls this, after each view has been found non-null, so every public field is
   * non-null for the life of the instance.
   */
  private ActivityTableDiscernBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView changeContentTv, @NonNull Guideline guide,
      @NonNull PinchImageView imageContent, @NonNull TextView moveTableTv,
      @NonNull TextView scaleTableTv, @NonNull FrameLayout tableContent,
      @NonNull ImageView tableDiscernBack, @NonNull TextView tableEndTv,
      @NonNull ImageView tableOutIv, @NonNull TextView tableOutTv,
      @NonNull TextView tablePreviewErrorTv, @NonNull RelativeLayout topFrame) {
    this.rootView = rootView;
    this.changeContentTv = changeContentTv;
    this.guide = guide;
    this.imageContent = imageContent;
    this.moveTableTv = moveTableTv;
    this.scaleTableTv = scaleTableTv;
    this.tableContent = tableContent;
    this.tableDiscernBack = tableDiscernBack;
    this.tableEndTv = tableEndTv;
    this.tableOutIv = tableOutIv;
    this.tableOutTv = tableOutTv;
    this.tablePreviewErrorTv = tablePreviewErrorTv;
    this.topFrame = topFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTableDiscernBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is created with no parent layout
    // params and is not added to any view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTableDiscernBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false. Attaching is done by hand below so that bind receives
    // the layout's own root rather than the parent. If attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_table_discern, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTableDiscernBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id of the lookup in progress, so a break leaves it pointing at the first
    // missing view for the error message below.
    missingId: {
      id = R.id.change_content_tv;
      TextView changeContentTv = rootView.findViewById(id);
      if (changeContentTv == null) {
        break missingId;
      }

      id = R.id.guide;
      Guideline guide = rootView.findViewById(id);
      if (guide == null) {
        break missingId;
      }

      // findViewById casts its result to the declared type, so a view of another class under this
      // id throws ClassCastException here rather than the missing-view error.
      id = R.id.image_content;
      PinchImageView imageContent = rootView.findViewById(id);
      if (imageContent == null) {
        break missingId;
      }

      id = R.id.move_table_tv;
      TextView moveTableTv = rootView.findViewById(id);
      if (moveTableTv == null) {
        break missingId;
      }

      id = R.id.scale_table_tv;
      TextView scaleTableTv = rootView.findViewById(id);
      if (scaleTableTv == null) {
        break missingId;
      }

      id = R.id.table_content;
      FrameLayout tableContent = rootView.findViewById(id);
      if (tableContent == null) {
        break missingId;
      }

      id = R.id.table_discern_back;
      ImageView tableDiscernBack = rootView.findViewById(id);
      if (tableDiscernBack == null) {
        break missingId;
      }

      id = R.id.table_end_tv;
      TextView tableEndTv = rootView.findViewById(id);
      if (tableEndTv == null) {
        break missingId;
      }

      id = R.id.table_out_iv;
      ImageView tableOutIv = rootView.findViewById(id);
      if (tableOutIv == null) {
        break missingId;
      }

      id = R.id.table_out_tv;
      TextView tableOutTv = rootView.findViewById(id);
      if (tableOutTv == null) {
        break missingId;
      }

      id = R.id.table_preview_error_tv;
      TextView tablePreviewErrorTv = rootView.findViewById(id);
      if (tablePreviewErrorTv == null) {
        break missingId;
      }

      id = R.id.top_frame;
      RelativeLayout topFrame = rootView.findViewById(id);
      if (topFrame == null) {
        break missingId;
      }

      // Casting the root fails with ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new ActivityTableDiscernBinding((ConstraintLayout) rootView, changeContentTv, guide,
          imageContent, moveTableTv, scaleTableTv, tableContent, tableDiscernBack, tableEndTv,
          tableOutIv, tableOutTv, tablePreviewErrorTv, topFrame);
    }
    // Reached only by a break. The id is turned into its full resource name so the
    // NullPointerException names the absent view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
