/*
 * Binds the activity_format_conversion layout to nine typed child fields. inflate builds the tree
 * and hands its root to bind. bind looks up each id in a fixed order and returns a holder only
 * when all succeed; otherwise it throws with the resource name of the first id it could not find.
 * The public fields are final and set once through the private constructor, and getRoot returns
 * the tree.
 */
package com.cx.tool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cx.tool.R;
import com.cx.tool.widget.ActionBar;

public final class ActivityFormatConversionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout conversionRemindLayout;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final TextView pdfToExcel;

  @NonNull
  public final TextView pdfToImg;

  @NonNull
  public final TextView pdfToPpt;

  @NonNull
  public final TextView pdfToWord;

  @NonNull
  public final ActionBar t1;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  private ActivityFormatConversionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout conversionRemindLayout, @NonNull ImageView img1,
      @NonNull TextView pdfToExcel, @NonNull TextView pdfToImg, @NonNull TextView pdfToPpt,
      @NonNull TextView pdfToWord, @NonNull ActionBar t1, @NonNull TextView tv1,
      @NonNull TextView tv2) {
    this.rootView = rootView;
    this.conversionRemindLayout = conversionRemindLayout;
    this.img1 = img1;
    this.pdfToExcel = pdfToExcel;
    this.pdfToImg = pdfToImg;
    this.pdfToPpt = pdfToPpt;
    this.pdfToWord = pdfToWord;
    this.t1 = t1;
    this.tv1 = tv1;
    this.tv2 = tv2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFormatConversionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFormatConversionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater itself; when attachToParent is true, addView
    // below attaches it, and parent then must be non-null.
    View root = inflater.inflate(R.layout.activity_format_conversion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFormatConversionBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.conversion_remind_layout;
      // This lookup is typed as ConstraintLayout and searches the whole subtree, so the view with
      // this id may sit at any depth below the root.
      ConstraintLayout conversionRemindLayout = rootView.findViewById(id);
      if (conversionRemindLayout == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView img1 = rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      // Four lookups in a row share the TextView type, so their ids alone decide which field each
      // view lands in; if pdf_to_excel is absent, pdf_to_img and later ids are never checked.
      id = R.id.pdf_to_excel;
      TextView pdfToExcel = rootView.findViewById(id);
      if (pdfToExcel == null) {
        break missingId;
      }

      id = R.id.pdf_to_img;
      TextView pdfToImg = rootView.findViewById(id);
      if (pdfToImg == null) {
        break missingId;
      }

      id = R.id.pdf_to_ppt;
      TextView pdfToPpt = rootView.findViewById(id);
      if (pdfToPpt == null) {
        break missingId;
      }

      id = R.id.pdf_to_word;
      TextView pdfToWord = rootView.findViewById(id);
      if (pdfToWord == null) {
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

      id = R.id.tv2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      // Parameter order matters: pdfToExcel, pdfToImg, pdfToPpt and pdfToWord are all TextViews,
      // so reordering them here would compile but cross-wire the fields.
      return new ActivityFormatConversionBinding((ConstraintLayout) rootView,
          conversionRemindLayout, img1, pdfToExcel, pdfToImg, pdfToPpt, pdfToWord, t1, tv1, tv2);
    }
    // With img1 absent, for example, id still holds R.id.img1, and the message carries that
    // entry's package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
