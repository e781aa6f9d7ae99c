/*
 * Holds typed references to the views of the layout_home_bottom_content layout: a ConstraintLayout
 * root with ten TextViews and one ImageView. Callers either use an inflate overload, which
 * inflates the layout and hands the new root to bind, or call bind directly on a view that already
 * exists. bind looks up each child by id in a fixed order and builds an instance only when all
 * eleven are found, so every public field is non-null on any returned binding.
 */
package com.valrobex.scanner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valrobex.scanner.R;

/**
 * A view binding class for the layout 'com.valrobex.scanner:layout/layout_home_bottom_content'.
 */
public final class LayoutHomeBottomContentBinding implements ViewBinding {
  /**
   * The inflated or bound layout root; it is private and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView imageToPdfTv;

  @NonNull
  public final TextView imageToWordTv;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final TextView lzpXfTv;

  @NonNull
  public final TextView moreSbTv;

  @NonNull
  public final TextView moreSmTv;

  @NonNull
  public final TextView papersPhotoTv;

  @NonNull
  public final TextView pdfToolTv;

  @NonNull
  public final TextView phoneSearchProblemTv;

  @NonNull
  public final TextView phoneTranTv;

  @NonNull
  public final TextView shouXieTv;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private LayoutHomeBottomContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView imageToPdfTv, @NonNull TextView imageToWordTv, @NonNull ImageView img1,
      @NonNull TextView lzpXfTv, @NonNull TextView moreSbTv, @NonNull TextView moreSmTv,
      @NonNull TextView papersPhotoTv, @NonNull TextView pdfToolTv,
      @NonNull TextView phoneSearchProblemTv, @NonNull TextView phoneTranTv,
      @NonNull TextView shouXieTv) {
    this.rootView = rootView;
    this.imageToPdfTv = imageToPdfTv;
    this.imageToWordTv = imageToWordTv;
    this.img1 = img1;
    this.lzpXfTv = lzpXfTv;
    this.moreSbTv = moreSbTv;
    this.moreSmTv = moreSmTv;
    this.papersPhotoTv = papersPhotoTv;
    this.pdfToolTv = pdfToolTv;
    this.phoneSearchProblemTv = phoneSearchProblemTv;
    this.phoneTranTv = phoneTranTv;
    this.shouXieTv = shouXieTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeBottomContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeBottomContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true; passing parent
    // still lets the root's layout attributes be resolved against it. Attaching is done by hand
    // below, which requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_home_bottom_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so an inflated layout lacking an expected id fails exactly as a
    // direct bind would.
    return bind(root);
  }

  @NonNull
  public static LayoutHomeBottomContentBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id of the first view that was not
    // found.
    int id;
    // Breaking out of this labelled block skips the constructor call and falls through to the
    // throw below; reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.image_to_pdf_tv;
      TextView imageToPdfTv = rootView.findViewById(id);
      if (imageToPdfTv == null) {
        break missingId;
      }

      id = R.id.image_to_word_tv;
      TextView imageToWordTv = rootView.findViewById(id);
      if (imageToWordTv == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView img1 = rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.lzp_xf_tv;
      TextView lzpXfTv = rootView.findViewById(id);
      if (lzpXfTv == null) {
        break missingId;
      }

      id = R.id.more_sb_tv;
      TextView moreSbTv = rootView.findViewById(id);
      if (moreSbTv == null) {
        break missingId;
      }

      id = R.id.more_sm_tv;
      TextView moreSmTv = rootView.findViewById(id);
      if (moreSmTv == null) {
        break missingId;
      }

      id = R.id.papers_photo_tv;
      TextView papersPhotoTv = rootView.findViewById(id);
      if (papersPhotoTv == null) {
        break missingId;
      }

      id = R.id.pdf_tool_tv;
      TextView pdfToolTv = rootView.findViewById(id);
      if (pdfToolTv == null) {
        break missingId;
      }

      id = R.id.phone_search_problem_tv;
      TextView phoneSearchProblemTv = rootView.findViewById(id);
      if (phoneSearchProblemTv == null) {
        break missingId;
      }

      id = R.id.phone_tran_tv;
      TextView phoneTranTv = rootView.findViewById(id);
      if (phoneTranTv == null) {
        break missingId;
      }

      id = R.id.shou_xie_tv;
      TextView shouXieTv = rootView.findViewById(id);
      if (shouXieTv == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other class makes this cast throw
      // ClassCastException rather than the missing-view exception.
      return new LayoutHomeBottomContentBinding((ConstraintLayout) rootView, imageToPdfTv,
          imageToWordTv, img1, lzpXfTv, moreSbTv, moreSmTv, papersPhotoTv, pdfToolTv,
          phoneSearchProblemTv, phoneTranTv, shouXieTv);
    }
    // Converts the failing integer id into its full resource name, so the message names the absent
    // view instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
