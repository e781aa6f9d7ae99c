/*
 * Holds typed references to the seven views of the activity_print layout, so callers do not have
 * to repeat findViewById lookups. Either inflate overload inflates the layout and hands its root
 * to bind. bind looks up every child by id in a fixed order and builds an instance only when all
 * of them are found. The first absent id aborts with an exception that names it, so an instance
 * never exists with a missing view.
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
import com.cx.tool.view.SuperFileView;
import com.cx.tool.widget.ActionBar;
import com.valrobex.base.view.PinchImageView;

public final class ActivityPrintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView copyBtn;

  @NonNull
  public final TextView exportBtn;

  @NonNull
  public final TextView modeTv;

  @NonNull
  public final TextView previewErrorTv;

  @NonNull
  public final PinchImageView showImage;

  @NonNull
  public final ActionBar t1;

  @NonNull
  public final SuperFileView tableContent;

  /**
   * This constructor is private, so bind is the only way to build an instance, and every field is
   * non-null.
   */
  private ActivityPrintBinding(@NonNull ConstraintLayout rootView, @NonNull TextView copyBtn,
      @NonNull TextView exportBtn, @NonNull TextView modeTv, @NonNull TextView previewErrorTv,
      @NonNull PinchImageView showImage, @NonNull ActionBar t1,
      @NonNull SuperFileView tableContent) {
    this.rootView = rootView;
    this.copyBtn = copyBtn;
    this.exportBtn = exportBtn;
    this.modeTv = modeTv;
    this.previewErrorTv = previewErrorTv;
    this.showImage = showImage;
    this.t1 = t1;
    this.tableContent = tableContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params, and the root is
    // attached separately below. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be named in the error.
    int id;
    // Each missing view breaks out of this block to the error code below. If both mode_tv and
    // table_content are absent, id stops at mode_tv, so the earliest missing view in lookup order
    // is the one reported.
    missingId: {
      id = R.id.copy_btn;
      TextView copyBtn = rootView.findViewById(id);
      if (copyBtn == null) {
        break missingId;
      }

      id = R.id.export_btn;
      TextView exportBtn = rootView.findViewById(id);
      if (exportBtn == null) {
        break missingId;
      }

      id = R.id.mode_tv;
      TextView modeTv = rootView.findViewById(id);
      if (modeTv == null) {
        break missingId;
      }

      id = R.id.preview_error_tv;
      TextView previewErrorTv = rootView.findViewById(id);
      if (previewErrorTv == null) {
        break missingId;
      }

      id = R.id.show_image;
      PinchImageView showImage = rootView.findViewById(id);
      if (showImage == null) {
        break missingId;
      }

      id = R.id.t1;
      ActionBar t1 = rootView.findViewById(id);
      if (t1 == null) {
        break missingId;
      }

      id = R.id.table_content;
      SuperFileView tableContent = rootView.findViewById(id);
      if (tableContent == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed. A root that is not a ConstraintLayout
      // throws ClassCastException here rather than the missing-view error.
      return new ActivityPrintBinding((ConstraintLayout) rootView, copyBtn, exportBtn, modeTv,
          previewErrorTv, showImage, t1, tableContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
