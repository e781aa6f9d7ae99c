/*
 * Inflates or wraps the activity_pdf_tool layout, a ConstraintLayout holding seven TextViews and
 * an ActionBar, and keeps final references to all eight. Both inflate overloads delegate to bind,
 * which resolves the ids in the order listed and constructs the binding only once every lookup has
 * returned non-null. A missing id ends the lookup early and raises NullPointerException carrying
 * that id's resource name, so later ids are never checked.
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
import com.cx.tool.widget.ActionBar;

public final class ActivityPdfToolBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView pdfAdminTv;

  @NonNull
  public final TextView pdfImgTv;

  @NonNull
  public final TextView pdfLongImgTv;

  @NonNull
  public final TextView pdfPageTv;

  @NonNull
  public final TextView pdfReduceTv;

  @NonNull
  public final TextView pdfSignTv;

  @NonNull
  public final TextView pdfSyTv;

  @NonNull
  public final ActionBar t1;

  /**
   * Stores references only; all null checks happen in bind before this is called.
   */
  private ActivityPdfToolBinding(@NonNull ConstraintLayout rootView, @NonNull TextView pdfAdminTv,
      @NonNull TextView pdfImgTv, @NonNull TextView pdfLongImgTv, @NonNull TextView pdfPageTv,
      @NonNull TextView pdfReduceTv, @NonNull TextView pdfSignTv, @NonNull TextView pdfSyTv,
      @NonNull ActionBar t1) {
    this.rootView = rootView;
    this.pdfAdminTv = pdfAdminTv;
    this.pdfImgTv = pdfImgTv;
    this.pdfLongImgTv = pdfLongImgTv;
    this.pdfPageTv = pdfPageTv;
    this.pdfReduceTv = pdfReduceTv;
    this.pdfSignTv = pdfSignTv;
    this.pdfSyTv = pdfSyTv;
    this.t1 = t1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPdfToolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPdfToolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the root is added as the last child of parent, so parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.activity_pdf_tool, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search rootView and all its descendants, so rootView may be any view whose subtree
   * holds these ids, as long as it is itself a ConstraintLayout for the final cast.
   */
  @NonNull
  public static ActivityPdfToolBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.pdf_admin_tv;
      TextView pdfAdminTv = rootView.findViewById(id);
      if (pdfAdminTv == null) {
        break missingId;
      }

      id = R.id.pdf_img_tv;
      TextView pdfImgTv = rootView.findViewById(id);
      if (pdfImgTv == null) {
        break missingId;
      }

      id = R.id.pdf_long_img_tv;
      TextView pdfLongImgTv = rootView.findViewById(id);
      if (pdfLongImgTv == null) {
        break missingId;
      }

      id = R.id.pdf_page_tv;
      TextView pdfPageTv = rootView.findViewById(id);
      if (pdfPageTv == null) {
        break missingId;
      }

      id = R.id.pdf_reduce_tv;
      TextView pdfReduceTv = rootView.findViewById(id);
      if (pdfReduceTv == null) {
        break missingId;
      }

      id = R.id.pdf_sign_tv;
      TextView pdfSignTv = rootView.findViewById(id);
      if (pdfSignTv == null) {
        break missingId;
      }

      id = R.id.pdf_sy_tv;
      TextView pdfSyTv = rootView.findViewById(id);
      if (pdfSyTv == null) {
        break missingId;
      }

      // If the first view found with this id is not an ActionBar, the assignment throws
      // ClassCastException rather than taking the missing-view path.
      id = R.id.t1;
      ActionBar t1 = rootView.findViewById(id);
      if (t1 == null) {
        break missingId;
      }

      return new ActivityPdfToolBinding((ConstraintLayout) rootView, pdfAdminTv, pdfImgTv,
          pdfLongImgTv, pdfPageTv, pdfReduceTv, pdfSignTv, pdfSyTv, t1);
    }
    // Runs only after a break, when id holds the last value assigned, which is the id whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
