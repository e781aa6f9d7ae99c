/*
 * Holds typed references to the views of the layout_home_up_content_new layout: a ConstraintLayout
 * root containing four nested ConstraintLayouts, five ImageViews and seven TextViews. Instances
 * come from bind, which either inflate overload calls after inflating, or which a caller applies
 * to an existing root. bind looks up all sixteen children in a fixed order and builds the binding
 * only if none is missing, so every public field is non-null on a returned instance; otherwise it
 * throws an exception naming the first absent id.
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
 * A view binding class for the layout 'com.valrobex.scanner:layout/layout_home_up_content_new'.
 */
public final class LayoutHomeUpContentNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * fileSm, tableSb, wordSb and zhengJianSm are typed as ConstraintLayout, so the matching views
   * in the layout must be that class or a subclass; any other view type makes the assignment from
   * findViewById throw ClassCastException.
   */
  @NonNull
  public final ConstraintLayout fileSm;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv11;

  @NonNull
  public final ImageView iv12;

  @NonNull
  public final ImageView iv13;

  @NonNull
  public final ImageView shouZhiIv;

  @NonNull
  public final ConstraintLayout tableSb;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv11;

  @NonNull
  public final TextView tv12;

  @NonNull
  public final TextView tv13;

  @NonNull
  public final TextView tv14;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final ConstraintLayout wordSb;

  @NonNull
  public final ConstraintLayout zhengJianSm;

  /**
   * Reachable only through bind, after every argument has been checked against null.
   */
  private LayoutHomeUpContentNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fileSm, @NonNull ImageView iv1, @NonNull ImageView iv11,
      @NonNull ImageView iv12, @NonNull ImageView iv13, @NonNull ImageView shouZhiIv,
      @NonNull ConstraintLayout tableSb, @NonNull TextView tv1, @NonNull TextView tv11,
      @NonNull TextView tv12, @NonNull TextView tv13, @NonNull TextView tv14,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull ConstraintLayout wordSb,
      @NonNull ConstraintLayout zhengJianSm) {
    this.rootView = rootView;
    this.fileSm = fileSm;
    this.iv1 = iv1;
    this.iv11 = iv11;
    this.iv12 = iv12;
    this.iv13 = iv13;
    this.shouZhiIv = shouZhiIv;
    this.tableSb = tableSb;
    this.tv1 = tv1;
    this.tv11 = tv11;
    this.tv12 = tv12;
    this.tv13 = tv13;
    this.tv14 = tv14;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.wordSb = wordSb;
    this.zhengJianSm = zhengJianSm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeUpContentNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeUpContentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; parent only supplies layout params during
    // inflation, and the root is added with addView afterwards. Calling with attachToParent true
    // and a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_home_up_content_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeUpContentNewBinding bind(@NonNull View rootView) {
    // Updated before each lookup; after a break it still holds the id whose lookup returned null,
    // which the error message then reports.
    int id;
    // Each failed lookup breaks out of this block and skips the return, so the throw is reached
    // only when some view is absent. Example: if tv1_2 is missing, the lookups up to tv1_1
    // succeed, id becomes R.id.tv1_2, and the exception names that entry.
    missingId: {
      id = R.id.file_sm;
      ConstraintLayout fileSm = rootView.findViewById(id);
      if (fileSm == null) {
        break missingId;
      }

      id = R.id.iv1;
      ImageView iv1 = rootView.findViewById(id);
      if (iv1 == null) {
        break missingId;
      }

      // Ids iv1_1 to iv1_3 and tv1_1 to tv1_4 map to fields with the underscore dropped, e.g.
      // iv1_1 becomes iv11, so field names and resource ids do not match character for character.
      id = R.id.iv1_1;
      ImageView iv11 = rootView.findViewById(id);
      if (iv11 == null) {
        break missingId;
      }

      id = R.id.iv1_2;
      ImageView iv12 = rootView.findViewById(id);
      if (iv12 == null) {
        break missingId;
      }

      id = R.id.iv1_3;
      ImageView iv13 = rootView.findViewById(id);
      if (iv13 == null) {
        break missingId;
      }

      id = R.id.shou_zhi_iv;
      ImageView shouZhiIv = rootView.findViewById(id);
      if (shouZhiIv == null) {
        break missingId;
      }

      id = R.id.table_sb;
      ConstraintLayout tableSb = rootView.findViewById(id);
      if (tableSb == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv1_1;
      TextView tv11 = rootView.findViewById(id);
      if (tv11 == null) {
        break missingId;
      }

      id = R.id.tv1_2;
      TextView tv12 = rootView.findViewById(id);
      if (tv12 == null) {
        break missingId;
      }

      id = R.id.tv1_3;
      TextView tv13 = rootView.findViewById(id);
      if (tv13 == null) {
        break missingId;
      }

      id = R.id.tv1_4;
      TextView tv14 = rootView.findViewById(id);
      if (tv14 == null) {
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

      id = R.id.word_sb;
      ConstraintLayout wordSb = rootView.findViewById(id);
      if (wordSb == null) {
        break missingId;
      }

      id = R.id.zheng_jian_sm;
      ConstraintLayout zhengJianSm = rootView.findViewById(id);
      if (zhengJianSm == null) {
        break missingId;
      }

      // A root of any class other than ConstraintLayout throws ClassCastException here, only after
      // all child lookups have passed.
      return new LayoutHomeUpContentNewBinding((ConstraintLayout) rootView, fileSm, iv1, iv11, iv12,
          iv13, shouZhiIv, tableSb, tv1, tv11, tv12, tv13, tv14, tv2, tv3, wordSb, zhengJianSm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException whose message is the fixed prefix followed by the full
    // resource name of the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
